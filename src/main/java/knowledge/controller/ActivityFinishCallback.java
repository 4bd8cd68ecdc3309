/*
 * Finishes the activity it is given, then empties the session's activity callback so the session
 * stops holding a finished activity.
 */
package knowledge.controller;

import androidx.appcompat.app.AppCompatActivity;

import app.functional.ValueConsumer;

public class ActivityFinishCallback implements ValueConsumer {
    public final KnowledgeSession session;

    public ActivityFinishCallback(KnowledgeSession session) {
        this.session = session;
    }

    @Override
    public void accept(final Object value) {
        AppCompatActivity activity = (AppCompatActivity) value;
        activity.finish();
        session.activityCallback.clear();
    }
}
