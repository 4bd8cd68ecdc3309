/*
 * Computes a float score asynchronously from a byte array and a string.
 */
package chat.client;

import app.async.Promise;

public interface SimilarityScorer {

    Promise<Float> computeScore(byte[] grid, String amount);
}
