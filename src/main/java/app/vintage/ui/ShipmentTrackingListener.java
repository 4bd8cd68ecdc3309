/*
 * Opens shipment tracking from a dialog of an order's shipments. The index of the clicked item
 * picks a Shipment from the list, and that shipment's tracking URL goes to
 * OrderHistoryHelper.trackOrder along with the activity and order number.
 */
package app.vintage.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.Shipment;

import java.util.List;

public final class ShipmentTrackingListener implements DialogInterface.OnClickListener {

    public final FragmentActivity activity;
    public final String orderNumber;
    public final List shipments;

    public ShipmentTrackingListener(FragmentActivity activity, String orderNumber, List shipments) {
        this.activity = activity;
        this.orderNumber = orderNumber;
        this.shipments = shipments;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The list is raw, so each element is cast to Shipment. The dialog's items must be in the
        // same order as shipments, so that which is a valid index into it.
        OrderHistoryHelper.trackOrder(this.activity, this.orderNumber, ((Shipment)this.shipments.get(which)).tracking_url);
    }
}
