/*
 * enqueueCancellation packs a purchase order id and a cancellation token into work data and
 * enqueues a worker unique to that order. performWork reads both back and sends an update marking
 * the order Cancelled with cancellation type id 5. It then posts a StatusHolder with that status
 * on the default EventBus. An IOException leads to retry.
 */
package com.soltator.workers;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.Status;

import workdata.WorkDataBuilder;

import java.io.IOException;
import java.util.HashMap;

import app.model2.StatusHolder;

import app.network2.SessionManager;

public class PayPalCancellationWorker extends ConnectedWorker {

	public static void enqueueCancellation(String purchaseOrderId, String cancellationToken) {

		final HashMap<String, Object> inputValues = new HashMap<>();
		inputValues.put("purchase_order_id", purchaseOrderId);
		inputValues.put("cancellation_token", cancellationToken);
		final Data workInputData = WorkDataBuilder.build(inputValues);

		// The order id is part of the unique name, so cancellations for different orders run side
		// by side. A repeat for the same order replaces the earlier unfinished one.
		enqueueUniqueWork("PayPalCancellationWorker" + purchaseOrderId, workInputData, PayPalCancellationWorker.class, ExistingWorkPolicy.REPLACE);
	}

	public PayPalCancellationWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	@Override
	public Result performWork() {

		String purchaseOrderId = getInputData().getString("purchase_order_id");
		String cancellationToken = getInputData().getString("cancellation_token");

		try {

			PurchaseOrderCancelBody body = new PurchaseOrderCancelBody();

			// The chained assignment sets the body's status and keeps the same value for the event
			// posted below.
			Status status = body.status = Status.Cancelled;
			body.cancellation_type_id = 5;

			// The response is not inspected, so the event below is posted after any call that
			// completes, whatever its HTTP status.
			SessionManager.getInstance().getApi().updatePurchaseOrder(purchaseOrderId, cancellationToken, body).execute();

			EventBus.getDefault().post(new StatusHolder(purchaseOrderId, status));

		} catch (IOException e) {
			Log.e("PayPalCancellationWorker", "IOException", e);
			return Result.retry();
		}
		return Result.Success.success();
	}

}
