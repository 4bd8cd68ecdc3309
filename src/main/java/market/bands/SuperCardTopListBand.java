/*
 * Super card for the number-one wine, titled by the user's saved location.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.elbevik.R;

import app.explore.SuperCardType;
import sections.AdapterContext;

import java.util.Locale;

public class SuperCardTopListBand extends SuperCardAdapter {

    public SuperCardTopListBand(AdapterContext adapterContext, FragmentActivity activity) {
            super(adapterContext, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_TOPLIST;
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.supercard_headline_number_one_wine);
    }

    @Override
    public String getTitle() {
        // For the US the title is the state name taken from the saved state preference; for any
        // other country it is the country's display name, for example France for code fr under an
        // English default locale.
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        if ("us".equals(countryCode)) {
            return Address.getStateName(CoreApplication.instance.getPreferences().getString("pref_key_state", ""), activity.getResources());
        } else {
            Locale locale = new Locale(CoreApplication.locale.getLanguage(), countryCode);
            return locale.getDisplayCountry();
        }
    }
}
