/*
 * Forwards the soft keyboard's Send action from the email field to
 * OfferLandingPageController.submitEmail. It passes along the button and views it was built with,
 * so pressing Send does the same work as tapping the subscribe button.
 */
package app.feed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.soltator.views.TextInputLayoutWithEditText;

import java.util.Objects;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final OfferLandingPageController owner;
    public final Button button;
    public final TextInputLayoutWithEditText emailInput;
    public final View confirmationView;
    public final View envelopeView;
    public final View hiddenView;

    public EditorActionHandler(OfferLandingPageController offerLandingPageController, Button button, TextInputLayoutWithEditText textInputLayoutWithEditText, View confirmationView, View envelopeView, View hiddenView) {
        this.owner = offerLandingPageController;
        this.button = button;
        this.emailInput = textInputLayoutWithEditText;
        this.confirmationView = confirmationView;
        this.envelopeView = envelopeView;
        this.hiddenView = hiddenView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        OfferLandingPageController offerLandingPageController = this.owner;
        Button button = this.button;
        TextInputLayoutWithEditText textInputLayoutWithEditText = this.emailInput;
        View confirmationView = this.confirmationView;
        View envelopeView = this.envelopeView;
        View hiddenView = this.hiddenView;
        // Throws NullPointerException before any other check if the handler was built without a
        // controller.
        Objects.requireNonNull(offerLandingPageController);
        // Any other IME action returns false so the editor keeps its default handling. Send
        // returns true after submitting, which marks the event as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        offerLandingPageController.submitEmail(button, textInputLayoutWithEditText, confirmationView, envelopeView, hiddenView);
        return true;
    }
}
