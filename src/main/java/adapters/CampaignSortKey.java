/*
 * Turns a merchandizing campaign into an int sort key. Each known section gets its own band of ten
 * thousand, and the location index is added inside that band. For example, TOP index 2 gives 10002
 * and BELOW_SUPERCARDS index 0 gives 40000.
 */
package adapters;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;

import java.util.function.ToIntFunction;

// Orders campaigns by section first, then by their index within the section.
public final class CampaignSortKey implements ToIntFunction {

    public static final CampaignSortKey INSTANCE = new CampaignSortKey();

    @Override
    public final int applyAsInt(Object campaign) {
        MerchandizingConfig.Location location = ((MerchandizingCampaign) campaign).config.location;
        if (MerchandizingConfig.Section.TOP.equals(location.getSection())) {
            return location.index + 10000;
        }
        if (MerchandizingConfig.Section.ABOVE_SUPERCARDS.equals(location.getSection())) {
            return location.index + 20000;
        }
        if (MerchandizingConfig.Section.IN_SUPERCARDS.equals(location.getSection())) {
            return location.index + 30000;
        }
        if (MerchandizingConfig.Section.BELOW_SUPERCARDS.equals(location.getSection())) {
            return location.index + 40000;
        }
        // Any other section, including a null one, keys to 0 and sorts ahead of every known
        // section.
        return 0;
    }
}
