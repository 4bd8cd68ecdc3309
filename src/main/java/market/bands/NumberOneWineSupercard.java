/*
 * Supercard for the top-ranked wine in the user's region, titled with the state name for US users
 * and with the country name in every other case.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.elbevik.R;

import sections.AdapterContext;
import app.explore.SuperCardType;

import java.util.Locale;

public class NumberOneWineSupercard extends SuperCardAdapter {

    public NumberOneWineSupercard(AdapterContext ctx, FragmentActivity activity) {
        super(ctx, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_NUMBER_ONE_WINE;
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.supercard_headline_number_one_wine);
    }

    @Override
    public String getTitle() {
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        // Only the exact lowercase "us" code selects the state path; any other stored code goes to
        // the country branch.
        if ("us".equals(countryCode)) {
            return Address.getStateName(CoreApplication.instance.getPreferences().getString("pref_key_state", ""), activity.getResources());
        } else {
            // Building the Locale from the app language and the stored country code makes
            // getDisplayCountry name the country in that language, for example "Frankreich" for
            // language "de" and country "fr"; an empty code gives an empty title.
            Locale currentDeviceLocale = new Locale(CoreApplication.locale.getLanguage(), countryCode);
            return currentDeviceLocale.getDisplayCountry();
        }
    }
}
