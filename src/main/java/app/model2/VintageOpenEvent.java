package app.model2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Asks the camera screen to open a vintage's page: from the given activity, with the user's wine,
 * the label scan (local id) and the view the page transition starts from.
 */
public class VintageOpenEvent {
    public final FragmentActivity activity;
    public final UserVintage userVintage;
    public final long vintageId;
    public final Long labelId;
    public final View sharedView;
    public final Integer requestCode;

    public VintageOpenEvent(FragmentActivity activity, UserVintage userVintage, long vintageId, Long labelId, View sharedView, Integer requestCode) {
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintageId = vintageId;
        this.labelId = labelId;
        this.sharedView = sharedView;
        this.requestCode = requestCode;
    }
}
