package app.tasks;

import android.app.Activity;

import app.support2.CaseFormLauncher;
import app.support2.DetailOpener;
import translation.TranslatorOptions;
import translation.TranslatorProvider;

/**
 * Opens support for one knowledge article (SupportLauncher.openSupportForError): once the knowledge
 * configuration for the portal is known, loads the knowledge client for the activity and hands it
 * to a DetailOpener with the holder of the article search and the activity.
 */
public final class ActivityBoundCallback implements CaseFormLauncher.CaseResultListener {
    public final Activity activity;
    public final CaseFormLauncher.ChatConfigMarker holder;

    public ActivityBoundCallback(Activity activity, CaseFormLauncher.ChatConfigMarker holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onCaseResult(TranslatorOptions config) {
        new TranslatorProvider(config).load(activity).addValueListener(new DetailOpener(holder));
    }
}
