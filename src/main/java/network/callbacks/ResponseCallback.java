/*
 * Completion callback with two outcomes, success or error, and no payload.
 */
package network.callbacks;

public interface ResponseCallback {
   void onSuccess();

   void onError();
}
