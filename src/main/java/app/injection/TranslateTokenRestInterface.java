package app.injection;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * The translation service's token API: a short-lived access token, as plain text.
 */
public interface TranslateTokenRestInterface {
    @POST("sts/v1.0/issueToken")
    Call<String> issueToken();
}
