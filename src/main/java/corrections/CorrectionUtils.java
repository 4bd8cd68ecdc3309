package corrections;

import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.Date;

/**
 * Whether the user's own corrections of a scanned wine (name, year) still stand: they are
 * overridden once the user vintage was updated after them (for example matched to a vintage).
 */
public class CorrectionUtils {

    public static boolean isOverridden(UserVintage userVintage) {
        Corrections corrections = userVintage.getLocal_corrections();
        if (corrections == null) {
            return true;
        }
        Date corrected = corrections.getUpdated_at();
        Date updated = userVintage.getUpdated_at();
        return corrected != null && updated != null && updated.after(corrected);
    }
}
