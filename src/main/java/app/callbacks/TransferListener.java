/*
 * onYes takes an int source; onTransferFinished reports source type, target type and a long
 * element count.
 */
package app.callbacks;

public interface TransferListener {

	void onYes(int from);

	void onTransferFinished(String fromType, String toType, long elements);
}
