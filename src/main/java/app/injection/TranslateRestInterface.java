package app.injection;

import com.soltator.restmanager.jsonModels.Language;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The translation service's API: the languages it can translate.
 */
public interface TranslateRestInterface {
    @GET("languages?api-version=3.0&scope=translation")
    Call<Language> getLanguagesForTranslate(@Header("Authorization") String authorization);
}
