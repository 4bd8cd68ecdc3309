package corrections;

import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Whether the corrections a user made to a scanned wine still stand in for the wine's own data.
 */
public class CorrectionUtils {

    /**
     * True when the user vintage was updated from the server after its local corrections were
     * made, so the vintage's own name and year are shown instead of the corrected ones.
     */
    public static boolean isOverridden(UserVintage userVintage) {
        Corrections corrections = userVintage.getLocal_corrections();
        return corrections != null && corrections.getUpdated_at() != null && userVintage.getUpdated_at() != null
                && !userVintage.getUpdated_at().before(corrections.getUpdated_at());
    }
}
