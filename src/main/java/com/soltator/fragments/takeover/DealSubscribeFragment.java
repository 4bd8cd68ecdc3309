/*
 * Runs a deal-subscription takeover in which the user enters an email address and signs up.
 * onCreateView keeps references to the form views, wires the shared buttons, renders the banner
 * heading and pre-fills the account email; the field's text is saved across recreation. A tap on
 * the call-to-action is validated here before the shared click handling, which attaches the email
 * to the server banner and then calls performAction. performAction swaps the form for a success or
 * a confirm message, depending on whether the submitted email differs from the account email, and
 * leaves only the close button.
 */
package com.soltator.fragments.takeover;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerAction;
import com.soltator.jsonModels.BannerPayload;
import com.soltator.models.BannerType;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.views.AnimationUtils;

import app.feed.ContentRenderer;
import app.feed.TakeoverHelper;

import app.network2.SessionManager;

import soltator.web.app.R;

public class DealSubscribeFragment extends BaseFragment {

    public EditText emailField;
    public TextView signupButton;
    public TextView skipButton;
    public TextView closeButton;
    public TextView headerMessage;
    public TextView headerSuccess;
    public TextView headerConfirmation;
    public TextView errorMessage;
    /**
     * Takeover configuration from the arguments; performAction reads its messages, so onCreateView
     * must set it first.
     */
    public TakeoverBanner banner;

    @Override
    public BannerType getBannerType() {
        return BannerType.DEAL_SUBSCRIBE;
    }

    @Override
    public void performAction() {
        String accountEmail = SessionManager.getEmail();
        String submittedEmail = getEmail();
        boolean newSignup = accountEmail == null || !accountEmail.equals(submittedEmail);

        MessageLocation location = newSignup ? MessageLocation.confirm : MessageLocation.success;

        String header = null;
        String confirmation = null;

        TakeoverMessage newSignupConfig = TakeoverHelper.findMessage(banner, location, null);
        if (newSignupConfig != null) {
            header = newSignupConfig.header;
        }

        // The regular header is hidden only when a replacement header exists, so a missing config
        // leaves the original heading showing.
        if (!TextUtils.isEmpty(header)) {
            headerMessage.setVisibility(View.GONE);
            ContentRenderer.renderMarkdownInto(headerSuccess, header);
            headerSuccess.setVisibility(View.VISIBLE);
        }

        newSignupConfig = TakeoverHelper.findMessage(banner, location, null);
        if (newSignupConfig != null) {
            confirmation = newSignupConfig.text;
        }

        if (!TextUtils.isEmpty(confirmation)) {
            ContentRenderer.renderMarkdownInto(headerConfirmation, confirmation);
            headerConfirmation.setVisibility(View.VISIBLE);
        }

        // The form and skip button are hidden in every case, leaving close as the only way out.
        emailField.setVisibility(View.GONE);
        signupButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public String getActionName() {
        return "Sign up";
    }

    @Override
    public Banner markClicked(Banner banner) {
        banner.action = BannerAction.click;
        BannerPayload payload = new BannerPayload();
        // The payload carries the address exactly as typed, which onBannerClicked has already
        // matched against the email pattern.
        payload.email = getEmail();
        banner.payload = payload;
        return banner;
    }

    @Override
    public void onBannerClicked(Banner serverResponse) {
        String email = getEmail();
        // An invalid address stops here with an error shown, so nothing is marked, scheduled or
        // tracked; a valid one also hides any earlier error.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            super.onBannerClicked(serverResponse);
            AnimationUtils.hideView(errorMessage);
        } else {
            errorMessage.setText(R.string.error_email);
            AnimationUtils.showView(errorMessage);
        }
    }

    public final String getEmail() {
        return emailField.getText().toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_subscribe, container, false);

        banner = (TakeoverBanner) getArguments().getSerializable("takeover_banner");
        Banner serverResponse = (Banner) getArguments().getSerializable("server_banner");

        ImageView topImage = view.findViewById(R.id.top_image);
        headerMessage = view.findViewById(R.id.header_message);
        headerSuccess = view.findViewById(R.id.header_success);
        headerConfirmation = view.findViewById(R.id.header_confirmation);
        errorMessage = view.findViewById(R.id.error_message);
        signupButton = view.findViewById(R.id.signup);
        skipButton = view.findViewById(R.id.skip);
        closeButton = view.findViewById(R.id.close);
        emailField = view.findViewById(R.id.email);

        setupButtons(view, banner, serverResponse);

        if (banner.top_image_url != null) {
            loadTopImage(topImage, banner.top_image_url);
        }

        TakeoverMessage message = TakeoverHelper.findMessage(banner, MessageLocation.banner, null);

        String heading = message != null ? message.text : null;
        if (!TextUtils.isEmpty(heading)) {
            ContentRenderer.renderMarkdownInto(headerMessage, heading);
        }

        // The saved text only decides whether to pre-fill. When the user had typed something, the
        // field keeps its own restored state; otherwise the account email, if any, is filled in.
        String enteredEmail = savedInstanceState != null ? savedInstanceState.getString("entered email") : null;
        if (TextUtils.isEmpty(enteredEmail)) {
            String accountEmail = SessionManager.getEmail();
            if (accountEmail != null) {
                emailField.setText(accountEmail);
            }
        }

        closeButton.setOnClickListener(v -> {
            getActivity().supportFinishAfterTransition();
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored so onCreateView can tell a user-entered value apart from an empty field and avoid
        // overwriting it with the account email.
        outState.putString("entered email", emailField.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
