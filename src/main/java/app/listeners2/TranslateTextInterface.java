package app.listeners2;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The translation service's text API (same service as TranslateRestInterface): translates texts
 * ([{"Text": ...}]) to one language.
 */
public interface TranslateTextInterface {
    @POST("translate?api-version=3.0")
    Call<List<Result>> translate(@Header("Authorization") String authorization, @Query("to") String to, @Body List<Map<String, String>> texts);

    /** One translated text. */
    class Result {
        public List<Text> translations;
    }

    class Text {
        public String text;
        public String to;
    }
}
