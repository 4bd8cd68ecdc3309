package app.model2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Posted when a label scan is tapped (QuickCompareFragment): the screen opens its details from the
 * tapped view.
 */
public class LabelScanDetailsEvent {
    public final FragmentActivity activity;
    public final LabelScan labelScan;
    public final UserVintage userVintage;
    public final View view;
    public final Integer position;

    public LabelScanDetailsEvent(FragmentActivity activity, LabelScan labelScan, UserVintage userVintage, View view, Integer position) {
        this.activity = activity;
        this.labelScan = labelScan;
        this.userVintage = userVintage;
        this.view = view;
        this.position = position;
    }
}
