/*
 * Shows the last screen of the taste profile questionnaire. onAttach keeps the host as the
 * listener when it implements Listener. onViewCreated reads the "taste profile" flag and shows the
 * search group only while SignalTypeManager reports fetching. With a profile, it loads the user's
 * large wine image into the profile image and makes it clickable. Without one, it hides the image
 * group and shows the no-profile message. The search button gets its click handler in both cases.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;

import app.vintage.ui.SignalTypeManager;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.market.BandClickListener;

import app.repository.UserRepository;

import app.elbevik.ixdatix.DispatchingClickListener;

public class TasteProfileQuestionnaireCompleteFragment extends Fragment {
    public static final int $stable = 0;

    public TasteProfileQuestionnaireCompleteFragment.Listener listener;

    /**
     * Used both when there are no arguments and when the "taste profile" key is missing, so the
     * profile branch is the default.
     */
    private static final boolean DEFAULT_VALUE = true;

    public interface Listener {
        void onContinue();
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof TasteProfileQuestionnaireCompleteFragment.Listener) {
            listener = (TasteProfileQuestionnaireCompleteFragment.Listener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taste_profile_questionnaire_complete, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean hasTasteProfile = DEFAULT_VALUE;

        if (getArguments() != null) {
            hasTasteProfile = getArguments().getBoolean("taste profile", DEFAULT_VALUE);
        }

        ImageView image = view.findViewById(R.id.user_profile_image);
        Group image_group = view.findViewById(R.id.profile_image_group);
        TextView messageText = view.findViewById(R.id.message);
        Group search_group = view.findViewById(R.id.search_soltator_group);

        search_group.setVisibility(SignalTypeManager.getInstance().isFetching ? View.VISIBLE : View.GONE);

        if (hasTasteProfile) {

            // Every link from the current user to the large image URL is checked. If any is null,
            // no image is loaded, but the click listener below is still attached.
            if (UserRepository.getCurrentUser() != null && UserRepository.getCurrentUser().getWineImage() != null && UserRepository.getCurrentUser().getWineImage().getVariation_large() != null) {
                RequestCreator request = Picasso.get().load(UserRepository.getCurrentUser().getWineImage().getVariation_large());
                // Picasso first applies fit and centerCrop to the image view's laid-out size, then
                // runs the two transformations in the order added: profile first, then bordered.
                Transformation transformation = PicassoHelper.profileTransformation;
                request.transform(transformation);
                request.fit();
                request.centerCrop();
                transformation = PicassoHelper.borderedProfileTransformation;
                request.transform(transformation);
                request.into(image, null);
            }

            image.setOnClickListener(new DispatchingClickListener(this, 1));
        } else {
            // INVISIBLE keeps the group's space in the layout, so the message does not move up.
            image_group.setVisibility(View.INVISIBLE);
            messageText.setText(R.string.taste_profile_complete_message_no_profile);
        }

        View searchSoltatorButton = view.findViewById(R.id.search_soltator);
        searchSoltatorButton.setOnClickListener(new BandClickListener(this, 5));
    }
}
