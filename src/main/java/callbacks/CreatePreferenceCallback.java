package callbacks;

import android.util.Log;

import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the wine type weights the questionnaire sends (createWinePreference). The
 * questionnaire has already moved to its next page, so nothing is shown: a failed save is logged.
 */
public class CreatePreferenceCallback implements Callback<WinePreferenceProfileBackend> {
    public final TasteProfileQuestionnaireActivity activity;

    public CreatePreferenceCallback(TasteProfileQuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<WinePreferenceProfileBackend> call, Response<WinePreferenceProfileBackend> response) {
        if (!response.isSuccessful()) {
            Log.w("TasteProfileQuestionnaire", "wine preference not saved: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<WinePreferenceProfileBackend> call, Throwable t) {
        Log.w("TasteProfileQuestionnaire", "wine preference not saved", t);
    }
}
