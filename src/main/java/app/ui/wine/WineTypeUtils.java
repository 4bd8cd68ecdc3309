/*
 * Maps a WineType to a color resource id and to display strings, all taken from
 * com.soltator.database.R.
 */
package app.ui.wine;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.soltator.database.R;
import com.soltator.databasemanager.othermodels.WineType;

public class WineTypeUtils {
    /**
     * Returns a resource id, not a color value, so callers still have to resolve it. UNKNOWN and
     * any type not listed fall back to ruby. There is no null check here, so a null wineType makes
     * the switch throw NullPointerException.
     */
    public static int getWineColor(WineType wineType) {
        switch (wineType) {
            case RED:
                return R.color.ruby_247;
            case WHITE:
                return R.color.white_wine;
            case SPARKLING:
                return R.color.sparkling_wine;
            case ROSE:
                return R.color.rose_wine;
            case DESSERT:
                return R.color.dessert_wine;
            case FORTIFIED:
                return R.color.fortified_wine;
            default:
                return R.color.ruby;
        }
    }

    /**
     * A null wineType is treated as UNKNOWN and gives the localized unknown string. Each listed
     * type maps to its localized_* wine name through the given Context.
     */
    public static String getWineTypeName(@Nullable WineType wineType, Context context) {
        if (wineType == null) {
            wineType = WineType.UNKNOWN;
        }

        switch (wineType) {
            case RED:
                return context.getString(R.string.localized_red_wine);
            case WHITE:
                return context.getString(R.string.localized_white_wine);
            case SPARKLING:
                return context.getString(R.string.localized_sparkling);
            case ROSE:
                return context.getString(R.string.localized_rose_wine);
            case DESSERT:
                return context.getString(R.string.localized_dessert_wine);
            case FORTIFIED:
                return context.getString(R.string.localized_fortified_wine);
            default:
                return context.getString(R.string.localized_unknown);
        }
    }

    /**
     * Same mapping as getWineTypeName, but it reads shorter strings through Resources, so it needs
     * no Context. Null and unlisted types also give localized_unknown.
     */
    public static String getWineTypeLabel(@Nullable WineType wineType, Resources resources) {
        if (wineType == null) {
            wineType = WineType.UNKNOWN;
        }

        switch (wineType) {
            case RED:
                return resources.getString(R.string.red);
            case WHITE:
                return resources.getString(R.string.white);
            case SPARKLING:
                return resources.getString(R.string.sparkling);
            case ROSE:
                return resources.getString(R.string.rose);
            case DESSERT:
                return resources.getString(R.string.dessert);
            case FORTIFIED:
                return resources.getString(R.string.fortified);
            default:
                return resources.getString(R.string.localized_unknown);
        }
    }
}
