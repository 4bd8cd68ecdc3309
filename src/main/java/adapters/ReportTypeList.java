/*
 * Builds a report-reason screen as a band container: a header asking why the user is reporting,
 * followed by a list of report types that hands choices to the given listener.
 */
package adapters;

import androidx.appcompat.app.AppCompatActivity;

import bands.BandContainer;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.elbevik.R;
import app.checkout.ui.HeaderAdapter;
import app.market.UgcReportTypeAdapter;

import java.util.List;

public class ReportTypeList extends BandContainer {

    public interface ReportTypeListener {

    }

    public ReportTypeList(AppCompatActivity activity, List<UGCReportType> items, ReportTypeListener listener) {
        // The header is added first, so it comes before the type list.
        HeaderAdapter headerAdapter = new HeaderAdapter(this, activity.getString(R.string.why_are_you_reporting_this), null);
        bands.add(headerAdapter);
        UgcReportTypeAdapter adapter = new UgcReportTypeAdapter(this, activity, items, listener);
        bands.add(adapter);
    }
}
