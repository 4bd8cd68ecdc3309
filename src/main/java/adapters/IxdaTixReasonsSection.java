/*
 * Band container that lays out an optional header followed by a list of reasons; with a null or
 * empty reasons list it adds no bands at all.
 */
package adapters;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.IxdaTixReason;

import java.util.List;

import app.checkout.ui.HeaderAdapter;
import app.market.IxdaTixReasonAdapter;
import bands.BandContainer;

public class IxdaTixReasonsSection extends BandContainer {

    public IxdaTixReasonsSection(AppCompatActivity activity, String title, String subtitle, List<IxdaTixReason> reasons, IxdaTixReasonListener listener, boolean showSubtitle, boolean showMoreInfo) {
        /** Sanity */
        if (reasons == null || reasons.isEmpty()) {
            return;
        }

        /** Title and Subtitle */
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title)) {
            // The header band is added only when the title is non-empty; the subtitle is passed
            // through as given.
            HeaderAdapter headerAdapter = new HeaderAdapter(this, title, subtitle);
            bands.add(headerAdapter);
        }

        /** Whole You Reasons List */
        IxdaTixReasonAdapter reasonAdapter = new IxdaTixReasonAdapter(this, activity, reasons, listener, showSubtitle, showMoreInfo);
        // Added after the header so the reasons appear beneath it.
        bands.add(reasonAdapter);
    }

    /**
     * Marker type with no methods; the instance is only handed on to the reason adapter.
     */
    public interface IxdaTixReasonListener {

    }
}
