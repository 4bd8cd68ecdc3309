/*
 * Turns a Wine2 from a promise into an opened help screen. It wraps the wine in a ShowDialogAction
 * and runs KnowledgeSetup at once, with codes 1 and 1 and fixed translator options.
 */
package app.support2;

import android.app.Activity;

import app.async.Promise;
import translation.TranslatorOptions;
import app.wine.model.Wine2;

public final class SupportOpener implements Promise.ValueListener {
    public final Activity activity;

    @Override
    public final void onValue(Promise resource, Object callback) {
        Activity activity = this.activity;
        Wine2 wine = (Wine2) callback;
        CaseFormLauncher.ChatFabCallback buttonTapAction = new ShowDialogAction(activity, wine);
        // onCaseResult is called directly here rather than waiting for a case result.
        CaseFormLauncher.CaseResultListener caseListener = new KnowledgeSetup(1, 1, activity, buttonTapAction);
        // The help center (knowledge) is configured for the support community URL.
        caseListener.onCaseResult(new TranslatorOptions(new TranslatorOptions.Builder("https://helpcenter.example/support")));
    }

    public SupportOpener(Activity activity) {
        this.activity = activity;
    }
}
