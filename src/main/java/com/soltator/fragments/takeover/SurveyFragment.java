/*
 * Shows a survey takeover whose answer options come from the banner and are listed in a
 * RecyclerView. onCreateView closes the host activity if the banner-location message or the option
 * list is missing. Otherwise it renders the message, wires the shared buttons and routes each
 * answer through onBannerClicked. The shared click flow then calls performAction, which hides the
 * default option group and reveals the close button; close schedules the post-takeover report and
 * finishes.
 */
package com.soltator.fragments.takeover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.Banner;
import com.soltator.models.AnswerOption;
import com.soltator.models.BannerType;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.views.AnimationUtils;

import app.feed.ContentRenderer;
import app.feed.TakeoverHelper;

import app.wine.list.SurveyAnswerAdapter;

import java.util.List;

import soltator.web.app.R;

public class SurveyFragment extends BaseFragment {

    public ImageView topImage;
    public TextView headerMessage;
    public TextView messageText;
    public TextView closeButton;
    public Group defaultOptions;

    public TakeoverBanner banner;
    /**
     * Kept as a field because the close listener schedules it after the survey has been answered.
     */
    public Banner serverBanner;

    @Override
    public BannerType getBannerType() {
        return BannerType.SURVEY;
    }

    @Override
    public void performAction() {
        AnimationUtils.hideView(defaultOptions);
        AnimationUtils.showView(closeButton);
    }

    @Override
    public String getActionName() {
        return "Answer survey";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey, container, false);

        banner = (TakeoverBanner) getArguments().getSerializable("takeover_banner");
        serverBanner = (Banner) getArguments().getSerializable("server_banner");

        topImage = view.findViewById(R.id.top_image);
        headerMessage = view.findViewById(R.id.header_message);
        messageText = view.findViewById(R.id.message);
        RecyclerView surveyList = view.findViewById(R.id.survey_recycler_view);
        defaultOptions = view.findViewById(R.id.default_options);
        closeButton = view.findViewById(R.id.close);

        // The heading, text and top image come from the message at the banner location, not from
        // the TakeoverBanner's own fields.
        TakeoverMessage message = TakeoverHelper.findMessage(banner, MessageLocation.banner, null);
        if (message == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        if (message.top_image_url != null) {
            loadTopImage(topImage, message.top_image_url);
        }

        // Buttons are wired only after the message check has passed.
        setupButtons(view, banner, serverBanner);

        if (!TextUtils.isEmpty(message.title_message)) {
            ContentRenderer.renderMarkdownInto(headerMessage, message.title_message);
        }

        if (!TextUtils.isEmpty(message.message)) {
            ContentRenderer.renderMarkdownInto(messageText, message.message);
        }

        List<AnswerOption> options = banner.answer_options;

        // A null list closes the takeover, while an empty list still shows the screen with no
        // answers.
        if (options == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        // Any answer the adapter reports is routed through onBannerClicked, the same path as the
        // call-to-action.
        surveyList.setAdapter(new SurveyAnswerAdapter(options, this::onBannerClicked));

        closeButton.setOnClickListener(v -> {
            TakeoverHelper.schedulePostTakeover(serverBanner);
            getActivity().supportFinishAfterTransition();
        });

        return view;
    }
}
