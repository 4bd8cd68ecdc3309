package app.listeners2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.soltator.CoreApplication;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ui.SwitchRunnable;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * TranslationActivity2's background job: gets a translation token (the stored one while it is
 * younger than 8 minutes, as LoadBingSupportedLanguageWorker keeps it), translates the
 * BUNDLE_KEY_TEXT_TO_TRANSLATE text to the device language and shows it (SwitchRunnable kind 5).
 * A failed token or translation request hides the progress and says so instead.
 */
public class TranslateTextTask implements Runnable {
    public final TranslationActivity2 activity;

    public TranslateTextTask(TranslationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String text = activity.getIntent().getStringExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            String accessToken = CoreApplication.instance.getPreferences().getString("PREF_KEY_BING_ACCESS_TOKEN", null);
            long lastTokenCall = CoreApplication.instance.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", 0L);
            if (accessToken == null || System.currentTimeMillis() - lastTokenCall > TimeUnit.MINUTES.toMillis(8)) {
                Response<String> tokenResponse = activity.TokenRestService.issueToken().execute();
                if (!tokenResponse.isSuccessful() || TextUtils.isEmpty(tokenResponse.body())) {
                    showFailure();
                    return;
                }
                accessToken = tokenResponse.body();
                CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_BING_ACCESS_TOKEN", accessToken)
                        .putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis()).apply();
            }
            Response<List<TranslateTextInterface.Result>> response = activity.TranslateTextService
                    .translate("Bearer " + accessToken, Locale.getDefault().getLanguage(), Collections.singletonList(Collections.singletonMap("Text", text)))
                    .execute();
            List<TranslateTextInterface.Result> results = response.body();
            if (!response.isSuccessful() || results == null || results.isEmpty() || results.get(0).translations == null || results.get(0).translations.isEmpty()) {
                showFailure();
                return;
            }
            // SwitchRunnable kind 5 hides the progress and shows the text with its BUNDLE_KEY_FROM language.
            activity.runOnUiThread(new SwitchRunnable(activity, results.get(0).translations.get(0).text, 5));
        } catch (Exception e) {
            Log.e("TranslationActivity", "translation failed", e);
            showFailure();
        }
    }

    private void showFailure() {
        activity.runOnUiThread(() -> {
            activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            activity.translatedText.setText(R.string.something_went_wrong_please_try_again_later);
        });
    }
}
