/*
 * Taste band for grape preferences: the label comes from the grape row loaded by objectId, and the
 * bubble colour scheme comes from the color code of the inherited grape deepdive.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.views.BubblesTextureView;

import sections.AdapterContext;
import soltator.database.DatabaseHelper;

public class GrapeFilterItem extends TasteBand {

    public GrapeFilterItem(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity, TastePreferenceType.GRAPE);
    }

    @Override
    public String getPreferenceName() {
        // Looks the grape up by the inherited objectId on every call; when no row is found the
        // name is an empty string, not null.
        final Grape grape = DatabaseHelper.getGrapeDao2().load(objectId);
        if (grape != null) {
            return grape.getName();
        }

        return "";
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        GrapeDeepdive deepdive = grape;
        if (deepdive != null) {
            // Color code 2 gives CASH, 3 and 4 both give RUBY, 5 gives CASETTA and any other code
            // GOLDEN; with no deepdive at all, RUBY is used.
            switch (deepdive.color) {
                case 2:
                    return BubblesTextureView.Scheme.CASH;
                case 3:
                case 4:
                    return BubblesTextureView.Scheme.RUBY;
                case 5:
                    return BubblesTextureView.Scheme.CASETTA;
                default:
                    return BubblesTextureView.Scheme.GOLDEN;
            }
        }

        return BubblesTextureView.Scheme.RUBY;
    }
}
