/*
 * Groups a label scan, a user vintage and a view into one object whose final fields are all set
 * once by the constructor.
 */
package app.model2;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

public class ScanViewHolder {
    public final LabelScan scan;
    public final UserVintage userVintage;
    public final View view;

    public ScanViewHolder(LabelScan scan, UserVintage userVintage, View container, View view) {
        this.scan = scan;
        this.userVintage = userVintage;
        this.view = container;
    }
}
