/*
 * Links the pre-chat activity's lifecycle to a pending result. On attach of a PreChatActivity, it
 * installs itself and the effect pipeline on the activity's view and holds that view. On detach,
 * it releases the view and drops the presenter stored under key 6. finish(chat) resolves the
 * pending callback and notifies each SessionLifecycle listener. It then clears the held view and
 * callback, so a repeated finish resolves nothing. Construction filters the builder's parameter
 * list.
 */
package dorveno;

import android.app.Activity;
import android.content.Context;

import com.salesforce.android.chat.ui.internal.prechat.PreChatActivity;
import com.salesforce.android.chat.ui.internal.prechat.PreChatView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.async.Deferred;
import app.functional.WeakValueHolder;
import app.lifecycle.BatteryConfig;
import app.session.SessionLifecycle;
import livechat.dorveno.DorveNoField;
import livechat.model.ChatParameter;
import livechat.model.LegacyChatParameter;
import app.appstate.AppStateMonitor;
import app.pipeline.EffectPipeline;

public class DorveNoLifecycle implements AppStateMonitor.DetachListener, AppStateMonitor.AttachListener {

    public final List<ChatParameter> items;
    public final Context context;
    public final BatteryConfig router;
    public final EffectPipeline presenterHolder;
    public Deferred<Boolean> callback;
    public WeakValueHolder<PreChatView> activityHolder;
    public AppStateMonitor flow;

    /**
     * A copy-on-write set lets listeners be added or removed while finish iterates over them.
     */
    public Set<SessionLifecycle> listeners = new CopyOnWriteArraySet<>();

    public DorveNoLifecycle(DorveNoBuilder builder) {
        List<ChatParameter> builderItems = builder.items;
        // Only DorveNoField and LegacyChatParameter items are kept; any other parameter type is
        // dropped silently.
        List<ChatParameter> items = new ArrayList<>();
        //noinspection Convert2streamapi
        for (ChatParameter item : builderItems) {
            if (item instanceof DorveNoField || item instanceof LegacyChatParameter) {
                items.add(item);
            }
        }
        this.items = items;
        this.context = builder.context;
        this.router = builder.router;
        this.presenterHolder = builder.presenterHolder;

        this.activityHolder = builder.activityHolder;
        this.flow = builder.flow;
    }

    public void finish(Boolean chat) {
        PreChatView activity = activityHolder.get();
        // Resolution and notification need both a pending callback and a live view. True maps to
        // onStop on each listener, false to onStart. Otherwise only the clearing below runs.
        if (callback != null && activity != null) {
            activity.tracker = null;
            callback.setValue(chat);
            for (SessionLifecycle listener : listeners) {
                if (chat) {
                    listener.onStop();
                } else {
                    listener.onStart();
                }
            }
        }
        // Runs whether or not anything was resolved, so after finish the view holder is empty and
        // callback is null.
        activityHolder.clear();
        callback = null;
    }

    @Override
    public void onActivityDetached(Activity activity) {
        if (activity instanceof PreChatActivity) {
            PreChatActivity dorveNoActivity = (PreChatActivity) activity;
            // clearIfSame releases the held view only if it belongs to this activity, leaving a
            // newer activity's view in place.
            activityHolder.clearIfSame(dorveNoActivity.view);
            // Drops the presenter registered under key 6, the key DorveNoPresenterBuilder returns.
            presenterHolder.remove(6);
        }
    }

    @Override
    public void onActivityAttached(Activity activity) {
        if (activity instanceof PreChatActivity) {
            PreChatActivity dorveNoActivity = (PreChatActivity) activity;
            PreChatView view = dorveNoActivity.view;
            view.tracker = this;
            view.effects = presenterHolder;
            // Replaces the holder with a fresh one wrapping this activity's view, which finish
            // later reads.
            this.activityHolder = new WeakValueHolder<>(dorveNoActivity.view);
        }
    }

    public static class DorveNoBuilder {
        public List<ChatParameter> items;
        public Context context;
        public BatteryConfig router;
        public EffectPipeline presenterHolder;
        public WeakValueHolder<PreChatView> activityHolder;
        public AppStateMonitor flow;
    }
}
