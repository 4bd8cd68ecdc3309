/*
 * Static entry points that open support screens from an activity. They pass help-portal options or
 * a case form to support components that take the activity and a follow-up action.
 */
package app.feed;

import android.app.Activity;
import android.text.TextUtils;

import app.explore.WineFactsHelper;
import app.request.SearchRequest;
import app.support2.ChatLauncher;
import app.support2.KnowledgeSetup;
import app.support2.CaseFormLauncher;
import translation.TranslatorOptions;
import app.tasks.ActivityBoundCallback;
import scheduling.LoginCallback;

import java.util.List;

public class SupportLauncher {
    /**
     * Looks up an id for the error type and does nothing when it is null or empty. Otherwise it
     * builds a search request from the id, wraps it in a LoginCallback (code 7) inside an
     * ActivityBoundCallback, and hands that callback the portal options.
     */
    public static void openSupportForError(Activity activity, int errorType) {
        String salesforceId = WineFactsHelper.getSalesforceId(errorType);
        if (!TextUtils.isEmpty(salesforceId)) {
            List<String> supportedLanguages = CaseFormLauncher.SUPPORTED_LANGUAGES;
            SearchRequest.SearchRequestBuilder builder = new SearchRequest.SearchRequestBuilder(salesforceId);
            SearchRequest request = new SearchRequest(builder);
            LoginCallback callback = new LoginCallback(request, activity, 7);
            ActivityBoundCallback knowledgeBaseCallback = new ActivityBoundCallback(activity, callback);
            knowledgeBaseCallback.onCaseResult(new TranslatorOptions(new TranslatorOptions.Builder("https://help-portal.example/support")));
        }
    }

    public static void openSupportHome(Activity activity) {
        // Opens the case form with a null first argument and a new ChatLauncher.
        CaseFormLauncher.showCaseForm(null, activity, new ChatLauncher());
    }

    /**
     * Does the same as openSupportWithRange(activity, 1, 1).
     */
    public static void openSupportChat(Activity activity) {
        List<String> supportedLanguages = CaseFormLauncher.SUPPORTED_LANGUAGES;
        ActivityAction action = new ActivityAction(activity);
        KnowledgeSetup knowledgeSetup = new KnowledgeSetup(1, 1, activity, action);
        // The help center (knowledge) is configured for the support portal URL.
        knowledgeSetup.onCaseResult(new TranslatorOptions(new TranslatorOptions.Builder("https://help-portal.example/support")));
    }

    /**
     * Both values go unchanged to KnowledgeSetup together with an ActivityAction bound to the
     * activity.
     */
    public static void openSupportWithRange(Activity activity, int value1, int value2) {
        List<String> supportedLanguages = CaseFormLauncher.SUPPORTED_LANGUAGES;
        ActivityAction action = new ActivityAction(activity);
        KnowledgeSetup knowledgeSetup = new KnowledgeSetup(value1, value2, activity, action);
        knowledgeSetup.onCaseResult(new TranslatorOptions(new TranslatorOptions.Builder("https://help-portal.example/support")));
    }
}
