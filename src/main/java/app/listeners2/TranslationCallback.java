/*
 * Callback contract that hands a TranslationActivity to the implementer.
 */
package app.listeners2;

import com.soltator.activities.TranslationActivity;

public interface TranslationCallback {
    void onTranslation(TranslationActivity translationActivity);
}
