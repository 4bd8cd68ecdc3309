package app.feed;

import events.EventListener;
import events.ApiResult;
import responses.ResponseEvent;

/**
 * Forwards an API result event to the sign-in helper together with the callback. The event is cast
 * to ResponseEvent, so any other type throws ClassCastException.
 */
public class VintageCallbackAdapter implements EventListener {
    public final GoogleSignInHelper owner;
    public final GoogleSignInHelper.SignInCallback callback;

    public VintageCallbackAdapter(GoogleSignInHelper owner, GoogleSignInHelper.SignInCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handle(ApiResult event) {
        owner.handleSignInResult((ResponseEvent) event, callback);
    }
}
