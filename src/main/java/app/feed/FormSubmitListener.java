/*
 * Click listener that forwards each click to handler.submitEmail with the button, input and three
 * views captured at construction; the clicked view is not used.
 */
package app.feed;

import android.view.View;
import android.widget.Button;

import com.soltator.views.TextInputLayoutWithEditText;

public final class FormSubmitListener implements View.OnClickListener {

    public final OfferLandingPageController handler;
    public final Button button;
    public final TextInputLayoutWithEditText input;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    @Override
    public final void onClick(View view) {
        handler.submitEmail(button, input, firstView, secondView, thirdView);
    }

    public FormSubmitListener(OfferLandingPageController handler, Button button, TextInputLayoutWithEditText input, View firstView, View secondView, View thirdView) {
        this.handler = handler;
        this.button = button;
        this.input = input;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }
}
