/*
 * Confirms a payment for the purchase order id taken from the input data. On success it posts a
 * StatusHolder with the status the server returns. Otherwise it logs the error body and posts
 * Unknown. An IOException leads to retry.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;

import java.io.IOException;


import app.model2.StatusHolder;

import app.network2.SessionManager;

public class PayPalConfirmationWorker extends ConnectedWorker {

	public PayPalConfirmationWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	@Override
	public Result performWork() {

		String purchaseOrderId = getInputData().getString("purchase_order_id");

		try {
			final Response<PurchaseOrderFull> apiResponse = SessionManager.getInstance()
					.getApi()
					.confirmPayPalPayment(purchaseOrderId, new Object())
					.execute();
			if(apiResponse.isSuccessful()){
				final PurchaseOrderFull purchaseOrder = apiResponse.body();
				// The status comes from the returned order, so the event reflects the server's
				// view rather than an assumed one.
				postEvent(new StatusHolder(purchaseOrderId, purchaseOrder.status));
			} else {
				// Reading the error body with string() can itself throw an IOException. That
				// exception is caught below and also leads to retry.
				Log.e("PayPalConfirmationWorker", apiResponse.errorBody().string());
				postEvent(new StatusHolder(purchaseOrderId, Status.Unknown));
			}
		} catch (IOException e) {
			Log.e("PayPalConfirmationWorker", "IOException", e);
			return Result.retry();
		}
		return Result.Success.success();
	}

}
