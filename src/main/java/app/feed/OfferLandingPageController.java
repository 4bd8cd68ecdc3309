/*
 * Drives a deals-subscription band. It fills an email field, validates the address on a button tap
 * or the keyboard's Send, queues a background subscribe job, plays an envelope animation and swaps
 * the form for a confirmation. bindEmailInput must run first, since it installs the listeners that
 * lead to submitEmail. checkDealsPrompt makes a blocking network call whose answer says whether
 * the band applies. The constructor chosen decides whether a post-subscribe button text, a host
 * callback and an activity are present.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.network2.SessionManager;
import workdata.WorkDataBuilder;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.core.content.res.ResourcesCompat;
import android.view.animation.DecelerateInterpolator;
import retrofit2.Response;
import androidx.work.ExistingWorkPolicy;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;
import com.soltator.views.AnimationUtils;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SubscribeDealsWorker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfferLandingPageController {
    public final AppCompatActivity activity;
    /**
     * Sent with every analytics event from this class as the Band type value.
     */
    public final String bandType;
    public final SubscribeCallback callback;
    /**
     * Address used to prefill the field in bindEmailInput. When it is null or empty, the session's
     * email is used instead.
     */
    public String email;
    public boolean subscribed;
    // Set by OffersSubscribeBand once the envelope animation has played for this band.
    public boolean bound;
    /**
     * When non-null, the button stays visible after subscribing and shows this text. When null,
     * the button is hidden.
     */
    public final String subscribedText;

    /**
     * Holds the band's input field, subscribe button, icons and confirmation text, all looked up
     * by id when the row view is created.
     */
    public static class SubscribeViewHolder extends RecyclerView.ViewHolder {
        public final Button subscribeButton;
        public final TextView confirmationText;
        public final TextInputLayoutWithEditText emailInput;
        public final ImageView offerIcon;
        public final ImageView dingIcon;

        public SubscribeViewHolder(View view) {
            super(view);

            this.emailInput = (TextInputLayoutWithEditText) view.findViewById(R.id.user_email);
            this.subscribeButton = (Button) view.findViewById(R.id.subscribe_button);
            this.offerIcon = (ImageView) view.findViewById(R.id.offer_icon);
            this.dingIcon = (ImageView) view.findViewById(R.id.ding);
            ImageView envelope_far = (ImageView) view.findViewById(R.id.envelope_front);
            ImageView envelope_back = (ImageView) view.findViewById(R.id.envelope_back);
            this.confirmationText = (TextView) view.findViewById(R.id.confirmation);
        }
    }

    /** The landing screen that hosts the band: after subscribing it opens the app's main tabs. */
    public interface SubscribeCallback {
        void openMainTabs();
    }

    /**
     * Short form for tracking and submission only. With no activity the keyboard is not dismissed,
     * and with a null subscribedText the button is hidden after submitting.
     */
    public OfferLandingPageController(String bandType) {
        this.bandType = bandType;
        this.subscribedText = null;
        this.callback = null;
        this.activity = null;
    }

    /**
     * Runs for 6 s on envelopeView, with hiddenView hidden until it ends. translationY goes 0, up 50 px at 41%,
     * down 50 px at 92%, then back to 0. Rotation swings +45, -45, +45 degrees at each quarter.
     */
    public void animateEnvelope(final View envelopeView, final View hiddenView) {
        // Keyframe fractions are of the 6000 ms duration, so the rise peaks near 2.46 s and the
        // drop at about 5.52 s. Each keyframe's interpolator shapes the segment leading into it.
        Keyframe startFrame = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe riseFrame = Keyframe.ofFloat(0.41f, -50.0f);
        riseFrame.setInterpolator(new AnticipateOvershootInterpolator());
        Keyframe dropFrame = Keyframe.ofFloat(0.92f, 50.0f);
        dropFrame.setInterpolator(new BounceInterpolator());
        Keyframe endFrame = Keyframe.ofFloat(1.0f, 0.0f);
        endFrame.setInterpolator(new DecelerateInterpolator());
        PropertyValuesHolder translation = PropertyValuesHolder.ofKeyframe("translationY", startFrame, riseFrame, dropFrame, endFrame);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.25f, 45.0f), Keyframe.ofFloat(0.5f, -45.0f), Keyframe.ofFloat(0.75f, 45.0f), Keyframe.ofFloat(1.0f, 0.0f));
        ObjectAnimator envelopeAnimator = ObjectAnimator.ofPropertyValuesHolder(envelopeView, translation, rotation);
        envelopeAnimator.setDuration(6000L);
        envelopeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                AnimationUtils.hideView(hiddenView);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AnimationUtils.showView(hiddenView);
            }
        });
        envelopeAnimator.start();
    }

    /**
     * Makes a synchronous Retrofit call, so it must run off the main thread. It looks for the
     * first notification setting of type 8. If that setting has email delivery off, the band is
     * tracked at position num (when num is given) and the method returns true. If delivery is on,
     * no such setting exists, the response is unsuccessful or anything throws, the result is
     * false.
     */
    public boolean checkDealsPrompt(Integer num) {
        try {
            Response response = SessionManager.getInstance().getApi().getUserNotificationsSettings(CoreApplication.getUserId()).execute();
            if (response.isSuccessful()) {
                Iterator it = ((List) response.body()).iterator();
                while (it.hasNext()) {
                    Notification next = (Notification) it.next();
                    if (next.getTypeId() == 8) {
                        if (!next.isDeliverEmail()) {
                            if (num != null) {
                                trackBandShown(num.intValue());
                            }
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public void bindEmailInput(final TextInputLayoutWithEditText textInputLayoutWithEditText, Button button, View confirmationView, View envelopeView, View hiddenView) {
        // The keyboard's Send action goes through EditorActionHandler to submitEmail. The button
        // gets a FormSubmitListener built with the same views.
        textInputLayoutWithEditText.getEditText().setOnEditorActionListener(new EditorActionHandler(this, button, textInputLayoutWithEditText, confirmationView, envelopeView, hiddenView));
        textInputLayoutWithEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears a shown validation error and restores the neutral color and end
                // icon that the failure path in submitEmail changed.
                textInputLayoutWithEditText.setErrorEnabled(false);
                textInputLayoutWithEditText.setSmokeColor();
                textInputLayoutWithEditText.setEndIconVisible(true);
            }
        });
        textInputLayoutWithEditText.setText(TextUtils.isEmpty(this.email) ? SessionManager.getEmail() : this.email);
        // Places the cursor after the prefilled text.
        textInputLayoutWithEditText.getEditText().setSelection(textInputLayoutWithEditText.getText().length());
        button.setOnClickListener(new FormSubmitListener(this, button, textInputLayoutWithEditText, confirmationView, envelopeView, hiddenView));
        textInputLayoutWithEditText.setSmokeColor();
    }

    public final void submitEmail(Button button, TextInputLayoutWithEditText textInputLayoutWithEditText, View confirmationView, View envelopeView, View hiddenView) {
        // Only text matching Android's EMAIL_ADDRESS pattern is submitted. An empty or malformed
        // address takes the error path below.
        if (Patterns.EMAIL_ADDRESS.matcher(textInputLayoutWithEditText.getText()).matches()) {
            String text = textInputLayoutWithEditText.getText();
            HashMap hashMap = new HashMap();
            hashMap.put("email", text);
            // Unique work with REPLACE means a new submit replaces any subscribe job still queued
            // under the same name, so at most one is pending.
            ConnectedWorker.enqueueUniqueWork("SubscribeDealsWorker", WorkDataBuilder.build(hashMap), SubscribeDealsWorker.class, ExistingWorkPolicy.REPLACE);
            animateEnvelope(envelopeView, hiddenView);
            AnimationUtils.hideView(textInputLayoutWithEditText, View.INVISIBLE);
            if (this.subscribedText != null) {
                AnimationUtils.changeText(button, this.subscribedText);
                // After subscribing, the button's click handler is replaced by a
                // SwitchingClickListener built with this controller and 0.
                button.setOnClickListener(new SwitchingClickListener(this, 0));
            } else {
                AnimationUtils.hideView(button, View.INVISIBLE);
            }
            AnimationUtils.showView(confirmationView);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", this.bandType);
            // Closing the keyboard needs an activity. Without one the step is skipped, and if
            // nothing has focus, the catch absorbs the failure.
            AppCompatActivity appCompatActivity = this.activity;
            if (appCompatActivity != null) {
                try {
                    ((InputMethodManager) appCompatActivity.getSystemService("input_method")).hideSoftInputFromWindow(appCompatActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception unused) {
                }
            }
        } else {
            // On an invalid address, the error message is shown in graphik_medium with a warning
            // icon sized to its intrinsic bounds.
            String string = textInputLayoutWithEditText.getResources().getString(R.string.please_enter_valid_email_id);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
            // The span covers the whole message.
            spannableStringBuilder.setSpan(new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(textInputLayoutWithEditText.getContext(), R.font.graphik_medium)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            try {
                Drawable warningIcon = VectorDrawableCompat.create(textInputLayoutWithEditText.getContext().getResources(), R.drawable.ic_warning_24, null);
                warningIcon.setBounds(0, 0, warningIcon.getIntrinsicWidth(), warningIcon.getIntrinsicHeight());
                textInputLayoutWithEditText.getEditText().setError(spannableStringBuilder, warningIcon);
            } catch (Exception unused2) {
                textInputLayoutWithEditText.getEditText().setError(spannableStringBuilder);
            }
            // Hiding the end icon and switching to the ruby color mark the field as failed until
            // the next edit resets it.
            textInputLayoutWithEditText.setEndIconVisible(false);
            textInputLayoutWithEditText.setRubyColor();
        }
    }

    /**
     * Logs the band as shown at the given list position.
     */
    public void trackBandShown(int position) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", this.bandType, "Position of the band", Integer.valueOf(position));
    }

    /**
     * Full form used by a hosting screen. It supplies the post-subscribe button text, the host
     * callback, and the activity whose keyboard is closed after submitting.
     */
    public OfferLandingPageController(String bandType, String subscribedText, SubscribeCallback subscribeCallback, AppCompatActivity appCompatActivity) {
        this.bandType = bandType;
        this.subscribedText = subscribedText;
        this.callback = subscribeCallback;
        this.activity = appCompatActivity;
    }
}
