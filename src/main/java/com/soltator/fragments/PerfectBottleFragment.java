/*
 * Shows one bottle image. After the base class sets up the view, the URI in the
 * "bottle_shot_image" argument is loaded into the image view with Picasso. Nothing is loaded when
 * the arguments or that URI are missing.
 */
package com.soltator.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.web.app.R;

public class PerfectBottleFragment extends VintageBaseFragment {

    public PerfectBottleFragment() {
        super(R.layout.fragment_perfect_bottle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) return;
        Uri bottleShotImage = getArguments().getParcelable("bottle_shot_image");
        if(bottleShotImage == null) return;
        ImageView imageView = view.findViewById(R.id.perfect_bottle);
        // The same placeholder shows while loading and on failure, and fit() waits until the view
        // is measured so the image is scaled to sit inside it.
        RequestCreator request = Picasso.get().load(bottleShotImage);
        request.noFade();
        request.placeholder(R.drawable.bottle_placeholder);
        request.error(R.drawable.bottle_placeholder);
        request.fit();
        request.centerInside();
        request.into(imageView, null);
    }
}
