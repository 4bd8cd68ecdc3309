/*
 * Callback that reports progress as any number of untyped values, or reports an error.
 */
package network.callbacks;

public interface TaskCallback {
   void onProgress(Object... args);

   void onError();
}
