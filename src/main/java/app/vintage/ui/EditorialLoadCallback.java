/*
 * Loads one market editorial from a Firebase snapshot and reports it to an
 * EditorialResultListener. The snapshot is read as a list, cut down to "article" entries, and one
 * is picked: by editorialId when given, otherwise by the US state or as the first entry. A US pick
 * must still list the user's state. The pick's low-res image is prefetched before the listener
 * hears of it. Each failed path reports null instead, so the listener is called once per delivered
 * event.
 */
package app.vintage.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import app.feed.AppConfigManager;
import app.network2.SessionManager;

import com.soltator.restmanager.jsonModels.MarketEditorial;



import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;


import java.util.List;

public class EditorialLoadCallback implements ValueEventListener {

    /**
     * When null, the editorial is chosen by country and state; otherwise only an article with this
     * id can be chosen.
     */
    public final Long editorialId;
    public final String countryCode;
    public final EditorialRepository.EditorialResultListener listener;

    public EditorialLoadCallback(EditorialRepository editorialRepository, Long editorialId, String countryCode, EditorialRepository.EditorialResultListener listener) {
        this.editorialId = editorialId;
        this.countryCode = countryCode;
        this.listener = listener;
    }

    @Override
    public void onCancelled(DatabaseError aError) {
        // A cancelled read is reported like an empty result, so callers handle only one "nothing"
        // case.
        listener.onEditorialLoaded(null);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The anonymous subclass keeps the generic List type at runtime, which Firebase needs to
        // deserialize a typed list.
        GenericTypeIndicator<List<MarketEditorial>> typeToken = new GenericTypeIndicator<List<MarketEditorial>>() {};
        List<MarketEditorial> editorials = AppConfigManager.getInstance().fromRecordType(dataSnapshot, typeToken);

        MarketEditorial selected = null;
        if (editorials != null && !editorials.isEmpty()) {
            // Removes every non-article in place; i-- stops the element shifted into slot i from
            // being skipped. Null entries are removed as well.
            for (int i = 0; i < editorials.size(); i++) {
                MarketEditorial editorial = editorials.get(i);
                if (editorial == null || !"article".equals(editorial.type)) {
                    editorials.remove(i);
                    i--;
                }
            }

            if (!editorials.isEmpty()) {
                // Without an id, a US user gets the first article whose states list contains the
                // session state code (e.g. states ["CA","NY"] with "NY" matches); any other
                // country takes the first article.
                if (editorialId == null) {
                    if ("us".equalsIgnoreCase(countryCode)) {
                        String stateCode = SessionManager.getInstance().getStateCode();
                        for (MarketEditorial editorial : editorials) {
                            if (editorial.states != null && editorial.states.contains(stateCode)) {
                                selected = editorial;
                                break;
                            }
                        }
                    } else {
                        selected = editorials.get(0);
                    }
                } else {
                    // Long.equals compares values; if no article has the id, selected stays null
                    // and null is reported.
                    for (MarketEditorial editorial : editorials) {
                        if (editorialId.equals(editorial.id)) {
                            selected = editorial;
                            break;
                        }
                    }
                }

                if (selected != null) {

                    // An article found by id is also rejected in the US when it has a states list
                    // without the user's state; a null states list counts as every state.
                    if ("us".equalsIgnoreCase(countryCode)) {
                        String stateCode = SessionManager.getStateCode();
                        if (selected.states != null && !selected.states.contains(stateCode)) {
                            listener.onEditorialLoaded(null);
                            return;
                        }
                    }

                    final MarketEditorial finalSelected = selected;
                    // The listener waits for the prefetch and fires on success and error alike, so
                    // a failed image never blocks the editorial.
                    Picasso.get()
                            .load(selected.image.low_res)
                            .fetch(new Callback() {
                                @Override
                                public void onError(Exception e) {
                                    listener.onEditorialLoaded(finalSelected);
                                }

                                @Override
                                public void onSuccess() {
                                    listener.onEditorialLoaded(finalSelected);
                                }
                            });

                    // Returning here skips the null report below; the result arrives later from
                    // the Picasso callback.
                    return;
                }
            }
        }

        // Reached for a null or empty list, a list with no articles, or no matching article.
        listener.onEditorialLoaded(null);
    }
}
