/*
 * Routes a user to live chat or to a case form once a promise delivers a LabeledIndex. Its index
 * is resolved to a band, and the band picks which router method runs with the stored settings,
 * path and Activity.
 */
package app.support2;

import android.app.Activity;

import app.async.Promise;
import util.BandTypeResolver;
import chat.client.ChatSettings;
import livechat.model.LabeledIndex;

public final class AuthRouter implements Promise.ValueListener {
    public final CaseFormLauncher.ChatStartListener router;
    public final ChatSettings target;
    public final Activity activity;
    public final String path;

    @Override
    public final void onValue(Promise resource, Object callback) {
        CaseFormLauncher.ChatStartListener router = this.router;
        ChatSettings target = this.target;
        Activity activity = this.activity;
        String path = this.path;
        LabeledIndex auth = (LabeledIndex)callback;
        int band = BandTypeResolver.resolve(auth.getIndex());
        // Bands 0 and 2 both fall through to startCase, and band 1 starts chat; any other band,
        // e.g. 3, returns without routing.
        if (band != 0) {
            if (band == 1) {
                router.startChat(target, activity);
                return;
            }
            if (band != 2) {
                return;
            }
        }
        router.startCase(path, activity);
    }

    public AuthRouter(CaseFormLauncher.ChatStartListener router, ChatSettings target, Activity activity, String path) {
        this.router = router;
        this.target = target;
        this.activity = activity;
        this.path = path;
    }
}
