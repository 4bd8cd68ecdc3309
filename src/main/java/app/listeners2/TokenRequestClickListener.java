/*
 * Dialog button handler that reads the token typed into an EditText, starts observing the about
 * screen's view-model state, and sends an asynchronous user-token request whose result
 * OAuthCallback passes back to that view model.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.util.Base64;
import android.widget.EditText;

import app.viewmodel.tasks.OAuthCallback;

import com.soltator.activities.AboutActivity;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.AboutViewModel;

import java.util.Objects;

public final class TokenRequestClickListener implements DialogInterface.OnClickListener {
    public final AboutActivity activity;
    public final EditText tokenInput;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AboutActivity aboutActivity = this.activity;
        EditText editText = this.tokenInput;
        Objects.requireNonNull(aboutActivity);
        // The text is read when the button is pressed, not when the listener is built.
        final String tokenText = editText.getText().toString();
        // The observer is attached before the request is queued, so the state change the callback
        // later produces reaches onTokenState.
        aboutActivity.viewModel.state.observe(aboutActivity, aboutActivity::onTokenState);
        AboutViewModel aboutViewModel = aboutActivity.viewModel;
        Objects.requireNonNull(aboutViewModel);
        // The REST interface comes from the view model's api field; the request's third argument
        // is Base64-decoded on every click with flag 0, which is Base64.DEFAULT.
        SoltatorGoRestInterface soltatorGoRestInterface = aboutViewModel.api;
        // The request is asynchronous. OAuthCallback reports the result through the view
        // model.
        soltatorGoRestInterface.requestUserToken(tokenText, "YOUR_CLIENT_ID", new String(Base64.decode("dEthSDdwZHBCdjR1RDVPSkpob3c2WWlhTXAwTm1xRER1U1pYcWlqaQ==", 0))).enqueue(new OAuthCallback(aboutViewModel));
    }

    public TokenRequestClickListener(AboutActivity aboutActivity, EditText editText) {
        this.activity = aboutActivity;
        this.tokenInput = editText;
    }
}
