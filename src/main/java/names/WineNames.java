package names;

import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.feed.ImageUriResolver;
import corrections.CorrectionUtils;

/**
 * The names a scanned wine is shown under: the user's own corrections while they stand, else the
 * matched vintage's.
 */
public class WineNames {

    /** Never null: an empty string when neither a correction nor a vintage names the winery. */
    public static String getWineryName(UserVintage userVintage) {
        if (!CorrectionUtils.isOverridden(userVintage) && !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {
            return userVintage.getLocal_corrections().getWinery_name();
        }
        return userVintage.getLocal_vintage() != null ? ImageUriResolver.getWineryName(userVintage.getLocal_vintage()) : "";
    }
}
