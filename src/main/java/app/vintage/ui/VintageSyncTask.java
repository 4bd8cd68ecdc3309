/*
 * Saves the vintages of a list of orders through addVintagesFromOrders, then calls the optional
 * listener on the thread running the task.
 */
package app.vintage.ui;

import java.util.List;


public class VintageSyncTask implements Runnable {
	public final List orders;
	public final OrderHistoryHelper.CompletionListener listener;

	public VintageSyncTask(List orders, OrderHistoryHelper.CompletionListener listener) {
		this.orders = orders;
		this.listener = listener;
	}

	@Override
	public void run() {
		OrderHistoryHelper.addVintagesFromOrders(orders);

		if (listener != null) {
			listener.onComplete();
		}
	}
}
