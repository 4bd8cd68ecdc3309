/*
 * Saves the vintages of one order, then calls the optional listener on whichever thread runs this
 * task.
 */
package app.vintage.ui;

import com.soltator.jsonModels.PurchaseOrder;

import app.feed.ImageUriResolver;

public class OrderVintageTask implements Runnable {
	public final PurchaseOrder order;
	public final OrderHistoryHelper.CompletionListener listener;

	public OrderVintageTask(PurchaseOrder order, OrderHistoryHelper.CompletionListener listener) {
		this.order = order;
		this.listener = listener;
	}

	@Override
	public void run() {
		ImageUriResolver.saveAllVintages(OrderHistoryHelper.getOrderVintages(order));
		if (listener != null) {
			listener.onComplete();
		}
	}
}
