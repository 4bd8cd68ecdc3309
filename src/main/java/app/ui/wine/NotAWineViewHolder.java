/*
 * Defines the top row shown for a label scan that is not a wine. The row offers a camera retake
 * and a button that either removes the wine from the user's wines or asks to add it. The
 * constructor inflates the layout and looks up the buttons once. bind sets visibility, text and
 * click listeners from the current scan and user vintage on every call, so a reused holder never
 * keeps the previous item's setup. Both dialogs are shown under the same fragment tag, and any
 * dialog already shown under that tag is removed first.
 */
package app.ui.wine;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.winedetails.NonVintageLabelActivity;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public class NotAWineViewHolder extends LabelScanViewHolder {
    public final AppCompatActivity hostActivity;
    public final View retakeButton;
    public final View removeFromMyWinesButton;
    public final TextView removeText;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the activity
     * is kept for permission checks and for starting the retake screen.
     */
    public NotAWineViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.notawine_top, parent, false), activity);
        hostActivity = activity;
        retakeButton = itemView.findViewById(R.id.retake);
        removeFromMyWinesButton = itemView.findViewById(R.id.remove_from_my_wines);
        removeText = (TextView) itemView.findViewById(R.id.remove_text);
    }

    @Override
    public void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        // Retake is offered only when camera permission is already granted and a user vintage
        // exists; otherwise the button is hidden.
        if (ContextCompat.checkSelfPermission(hostActivity, permission.CAMERA) == PackageManager.PERMISSION_GRANTED && userVintage != null) {
            retakeButton.setVisibility(View.VISIBLE);
            retakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked again at tap time, because it can be revoked between
                    // binding and the click; a tap without permission does nothing.
                    if (ContextCompat.checkSelfPermission(hostActivity, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Writes the user vintage into the inherited scan field (not the labelScan
                        // argument) and persists it before the camera screen opens, which then
                        // finds the scan by its local id.
                        scan.setUserVintage(userVintage);
                        scan.update();
                        Intent intent = new Intent(hostActivity, CaptureCameraActivityForRetake.class);
                        intent.putExtra("local_label_id", scan.getLocal_id());
                        // The result comes back to the host activity's onActivityResult under
                        // request code 3333.
                        hostActivity.startActivityForResult(intent, 3333);
                    }
                }
            });
        } else {
            retakeButton.setVisibility(View.GONE);
        }

        // With a user vintage the button reads "remove" and asks for confirmation; without one it
        // reads "add".
        if (userVintage != null) {
            removeText.setText(R.string.remove_from_my_wines);
            removeFromMyWinesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's context must be a NonVintageLabelActivity, or this cast throws on
                    // click.
                    final NonVintageLabelActivity labelActivity = (NonVintageLabelActivity) itemView.getContext();
                    FragmentTransaction ft = labelActivity.getSupportFragmentManager().beginTransaction();
                    // A dialog already shown under "notificationDialog" is removed in the same
                    // transaction, so at most one such dialog is on screen.
                    Fragment prev = labelActivity.getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // Adding to the back stack lets Back dismiss the dialog by popping this
                    // transaction.
                    ft.addToBackStack(null);

                    // The last argument is the activity's REMOVE_FROM_MY_WINES constant; the add
                    // dialog below passes 0 in that place.
                    DialogFragment dialogFragment = QuestionDialogFragment.newInstance(labelActivity.getString(R.string.remove_from_my_wines_confirm_text),
                            null,
                            labelActivity.getString(R.string.remove),
                            labelActivity.getString(R.string.cancel),
                            NonVintageLabelActivity.REMOVE_FROM_MY_WINES);
                    dialogFragment.show(ft, "notificationDialog");
                }
            });
        } else {
            removeText.setText(R.string.add_to_my_wines);
            // Adding is wired only when the scan has a server id or a vintage id, or its match
            // status is None.
            if (scan != null && (scan.getId() != null || scan.getVintage_id() != null || MatchStatus.None.equals(scan.getMatch_status()))) {
                removeFromMyWinesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FragmentActivity fragmentActivity = (FragmentActivity) itemView.getContext();
                        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                        Fragment prev = ((FragmentActivity) itemView.getContext()).getSupportFragmentManager().findFragmentByTag("notificationDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        DialogFragment dialogFragment = QuestionDialogFragment.newInstance(
                                itemView.getResources().getString(R.string.add_from_my_wines_confirm_text),
                                null,
                                itemView.getResources().getString(R.string.add_wine_text),
                                itemView.getResources().getString(R.string.cancel),
                                0);
                        dialogFragment.show(ft, "notificationDialog");
                    }
                });
            } else {
                // Clears the listener from earlier binds, so a reused holder does not keep an add
                // action for a scan that doesn't qualify.
                removeFromMyWinesButton.setOnClickListener(null);
            }
        }
    }
}
