/*
 * Defines the top row for a label scan that is still waiting to be identified. bind shows an
 * identify button only while the device is online. A tap opens the wine list for changing the wine
 * and passes along the local ids that are present.
 */
package app.ui.wine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import settings.NetworkUtils;

import soltator.web.app.R;

public class QueuedWineViewHolder extends LabelScanViewHolder {
    public final View identifyWineButton;

    public QueuedWineViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.queuedwine_top, parent, false), activity);
        identifyWineButton = itemView.findViewById(R.id.identify_wine_button);
    }

    @Override
    public void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        // Online state is read once per bind, so the button does not update if connectivity
        // changes while the row stays on screen.
        if (!NetworkUtils.isOnline()) {
            identifyWineButton.setEnabled(false);
            identifyWineButton.setVisibility(View.GONE);
        } else {
            identifyWineButton.setEnabled(true);
            identifyWineButton.setVisibility(View.VISIBLE);
        }
        // The listener is set even while the button is hidden, and it captures this bind's
        // arguments.
        identifyWineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), WineListForChangeWine.class);
                // Each extra is added only when its object is present; the list screen gets
                // whichever local ids exist, and the result returns under request code 5.
                if (userVintage != null) {
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                }

                if (labelScan != null) {
                    intent.putExtra("local_label_id", labelScan.getLocal_id());
                }
                ((Activity) itemView.getContext()).startActivityForResult(intent, 5);
            }
        });
    }
}
