/*
 * Starts an editorial lookup for the saved country. It builds a Firebase path ending in that
 * country code and attaches a one-shot EditorialLoadCallback with no editorial id, so the callback
 * picks by country and state.
 */
package app.vintage.ui;

import app.feed.AppConfigManager;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.MarketEditorial;

public class EditorialRepository {

    public static EditorialRepository instance;

    // Receivers are cast to FilterFragmentHolder to deliver the loaded editorial.
    public interface EditorialResultListener {
        void onEditorialLoaded(MarketEditorial editorial);
    }

    public void fetchEditorials(EditorialResultListener listener) {
        String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", null);

        // A missing country preference is concatenated as the text "null".
        String editorialsRef = "market_editorial/versions/4/" + countryCode;

        AppConfigManager.getInstance()
                .getDatabaseReference(editorialsRef)
                .addListenerForSingleValueEvent(new EditorialLoadCallback(this, null, countryCode, listener));

    }

}
