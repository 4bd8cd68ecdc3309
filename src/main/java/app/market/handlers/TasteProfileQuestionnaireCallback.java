/*
 * One-method interface whose implementer receives a TasteProfileQuestionnaireActivity instance.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;

public interface TasteProfileQuestionnaireCallback {
    void onTasteProfileQuestionnaireOpened(TasteProfileQuestionnaireActivity tasteProfileQuestionnaireActivity);
}
