/*
 * Retrofit callback that stores a fetched CountryManager on a vintage details activity. If an
 * editor note section exists, the manager is attached to it and the note is shown again. Failures
 * are ignored.
 */
package app.listeners2;

import app.solbenor.EditorNoteSection;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.jsonModels.CountryManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryManagerCallback implements Callback<CountryManager> {

    public final VintageDetailsActivity activity;

    public CountryManagerCallback(final VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CountryManager> call, Response<CountryManager> response) {
        if (response.isSuccessful()) {
            // The body is saved on the activity whether or not a section exists.
            final CountryManager countryManager = this.activity.countryManager = response.body();

            final EditorNoteSection editorNoteSection = activity.editorNoteSection;

            if (editorNoteSection != null) {
                // The expert flag and the manager are set before showEditorNote, so the note is
                // shown with both.
                editorNoteSection.expertBound.set(true);
                editorNoteSection.countryManager = countryManager;
                activity.showEditorNote(activity.editorNoteSection);
            }
        }
    }

    @Override
    public void onFailure(Call<CountryManager> call, Throwable th) {
    }
}
