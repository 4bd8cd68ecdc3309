package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import soltator.web.app.R;

/**
 * Translation of a review (the translation service, served by the stand-in): the languages it
 * translates are loaded as the app starts, and a review's translate button opens the translation
 * screen, which shows the note in the phone's language.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void translateReview_languagesLoadedAtStart_noteShownInThePhonesLanguage() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        AppProcess.launchMain(context);
        AppProcess.await(() -> supported() != null);
        assertTrue(supported().contains("fr"));

        // What a French review's translate button (ReviewViewHolder) opens.
        Intent translate = new Intent(context, TranslationActivity.class);
        translate.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", "Belle robe rubis, tanins soyeux");
        translate.putExtra("BUNDLE_KEY_FROM", "fr");
        TranslationActivity screen = AppProcess.opened(Robolectric.buildActivity(TranslationActivity.class, translate).setup());
        AppProcess.await(() -> screen.translatedText.getText().length() > 0);
        // The stand-in can't translate: it marks the text with the language asked for, the phone's.
        assertEquals("[en] Belle robe rubis, tanins soyeux", screen.translatedText.getText().toString());
        assertEquals(String.format(screen.getString(R.string.translated_from_language_by), "French"), screen.translatedFrom.getText().toString());
    }

    @Test
    public void translateReview_noConnection_progressHidden_andSaysSo() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // The phone can't reach the translation service.
        AppProcess.server.stop();
        Intent translate = new Intent(context, TranslationActivity.class).putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", "Belle robe rubis");
        TranslationActivity screen = AppProcess.opened(Robolectric.buildActivity(TranslationActivity.class, translate).setup());
        AppProcess.await(() -> screen.translatedText.getText().length() > 0);
        assertEquals(screen.getString(R.string.something_went_wrong_please_try_again_later), screen.translatedText.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    private static Set<String> supported() {
        return CoreApplication.instance.getPreferences().getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", null);
    }
}
