/*
 * Retrofit callback for a shipments request. It stores the result on IxdaTixManagementActivity and
 * refreshes the subscription section when there are shipments. Success and failure both hide the
 * progress bar first.
 */
package app.market.handlers;

import com.soltator.jsonModels.Shipments;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;

import sections.SectionAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShipmentsCallback implements Callback<Shipments> {
    public final IxdaTixManagementActivity activity;

    public ShipmentsCallback(IxdaTixManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Shipments> call, Response<Shipments> response) {
        this.activity.progressBar.hide();
        // A response with an error status leaves the earlier shipments in place; a successful one
        // replaces them, and its body can be null.
        if (response.isSuccessful()) {
            IxdaTixManagementActivity activity = this.activity;
            activity.shipments = response.body();
            if (activity.hasShipments()) {
                // The refresh happens only when hasShipments() reports data and the section
                // already exists; otherwise no redraw is requested.
                SectionAdapter sectionAdapter = this.activity.adapter.subscriptionSection;
                if (sectionAdapter != null) {
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * On failure the progress bar is hidden so the screen does not keep spinning.
     */
    @Override
    public void onFailure(Call<Shipments> call, Throwable t) {
        this.activity.progressBar.hide();
    }
}
