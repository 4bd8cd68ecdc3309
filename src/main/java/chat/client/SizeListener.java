/*
 * Reports a total against an uploaded count, and separate progress values.
 */
package chat.client;

public interface SizeListener {

    void onSizeChanged(int total, int uploaded);

    void onProgress(int data);
}
