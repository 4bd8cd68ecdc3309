/*
 * Shows a single row for one label scan, choosing its view holder from the scan's match and upload
 * status and binding it with the scan and the user vintage. onCreateViewHolder picks one of four
 * holder types and onBindViewHolder casts whichever was made to LabelScanViewHolder, so that cast
 * succeeds only if each of those holder types is one.
 */
package app.wine.sections;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.wine.FailedWineViewHolder;
import app.ui.wine.LabelScanViewHolder;
import app.ui.wine.NotAWineViewHolder;
import app.ui.wine.QueuedWineViewHolder;
import app.ui.wine.UnusableWineViewHolder;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import sections.SectionAdapter;
import sections.SectionHost;

public class LabelScanAdapter extends SectionAdapter {

    public final AppCompatActivity activity;
    public final UserVintage userVintage;
    public final LabelScan labelScan;

    public LabelScanAdapter(@NonNull SectionHost host, UserVintage userVintage, LabelScan labelScan, AppCompatActivity activity) {
        super(host);
        this.userVintage = userVintage;
        this.labelScan = labelScan;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // A failed match or a failed upload takes precedence over every other status; for example,
        // an upload marked Failed with match status NotWine still gets the failed view.
        if (MatchStatus.Failed.equals(labelScan.getMatch_status()) ||
                UploadStatus.Failed.equals(labelScan.getUpload_status())) {
            return new FailedWineViewHolder(parent, activity);
        } else if (MatchStatus.NotWine.equals(labelScan.getMatch_status())) {
            return new NotAWineViewHolder(parent, activity);
        } else if (MatchStatus.None.equals(labelScan.getMatch_status()) ||
                MatchStatus.Unusable.equals(labelScan.getMatch_status()) ||
                MatchStatus.UnusableBlurry.equals(labelScan.getMatch_status()) ||
                MatchStatus.UnusableDark.equals(labelScan.getMatch_status())) {
            // None and all three unusable variants share the same unusable view.
            return new UnusableWineViewHolder(parent, activity);
        } else {
            // Every remaining match status falls through to the queued view.
            return new QueuedWineViewHolder(parent, activity);
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one row, whatever the scan's state.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelScanViewHolder labelViewHolder = (LabelScanViewHolder) holder;
        labelViewHolder.bind(labelScan, userVintage);
    }
}
