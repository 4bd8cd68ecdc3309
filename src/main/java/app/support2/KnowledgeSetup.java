/*
 * Builds and starts the knowledge content once translator options arrive. The two stored codes
 * become category names, a ContentBuilder is assembled with a ChatFabController logger, an
 * initialization event is tracked, and the translator is loaded for the Activity. The loaded
 * result is mapped into content, then handed both to the content callback and, through
 * CallbackForwarder, to the stored chat FAB callback.
 */
package app.support2;

import android.app.Activity;

import app.analytics.AnalyticsTracker;
import app.async.Promise;
import categories.CategoryCodes;
import knowledge.ContentBuilder;
import knowledge.ContentCallback;
import knowledge.ContentListener;
import knowledge.ContentParams;
import translation.TranslatorOptions;
import translation.TranslatorProvider;

public final class KnowledgeSetup implements CaseFormLauncher.CaseResultListener {
    public final int countryCode;
    public final int languageCode;
    public final Activity activity;
    public final CaseFormLauncher.ChatFabCallback callback;

    @Override
    public final void onCaseResult(TranslatorOptions config) {
        int scrollPositionY = countryCode;
        int categoryId = languageCode;
        Activity activity = KnowledgeSetup.this.activity;
        CaseFormLauncher.ChatFabCallback result = callback;

        // countryCode feeds groupName and languageCode feeds name, whatever the local variable
        // names suggest.
        String className = CategoryCodes.groupName(scrollPositionY);
        String screenName = CategoryCodes.name(categoryId);
        ContentParams params = new ContentParams(config, className, screenName);
        ContentBuilder contentBuilder = new ContentBuilder(params);
        ChatFabController contentLogger = new ChatFabController();
        // The help screen's chat and case buttons, added before the knowledge UI loads.
        contentBuilder.loggers.add(contentLogger);
        // The event reports the options' model name and the two names as stored in params, plus
        // false for both provider flags.
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_INITIALIZE_CLIENT",
                "KNOWLEDGE_UI_DATA_COMMUNITY_URL", contentBuilder.params.options.modelName,
                "KNOWLEDGE_UI_DATA_CATEGORY_GROUP_NAME", contentBuilder.params.languageName,
                "KNOWLEDGE_UI_DATA_ROOT_CATEGORY_NAME", contentBuilder.params.countryName,
                "KNOWLEDGE_UI_DATA_IS_CORE_CLIENT_PROVIDED", false,
                "KNOWLEDGE_UI_DATA_IS_IMAGE_PROVIDER_PRESENT", false);
        TranslatorProvider provider = new TranslatorProvider(contentBuilder.params.options);
        Promise cl = provider.load(activity).map(new ContentListener(contentBuilder));
        // Both listeners are registered on the same mapped promise, in this order, so each
        // receives the same mapped value.
        cl.addValueListener(new ContentCallback(contentBuilder));
        cl.addValueListener(new CallbackForwarder(result));
    }

    public KnowledgeSetup(int countryCode, int languageCode, Activity activity, CaseFormLauncher.ChatFabCallback callback) {
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.activity = activity;
        this.callback = callback;
    }
}
