/*
 * Listener for a changed similarity scorer and for request status updates.
 */
package chat.client;

import livechat.model.RequestStatus;

public interface ConnectionListener {

    void onScoreChanged(SimilarityScorer scorer);

    void onStatusChanged(RequestStatus userState);
}
