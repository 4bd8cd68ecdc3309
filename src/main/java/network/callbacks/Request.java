/*
 * Controls the lifecycle and retry count of a network request and reports its result to a
 * ResponseCallback.
 */
package network.callbacks;

import java.io.IOException;

public interface Request {
   void start();

   void pause();

   void cancel();

   void enqueue(ResponseCallback callback) throws IOException;

   void setRetryCount(int retryCount);
}
