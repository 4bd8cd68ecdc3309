package com.soltator.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltator.activities.ProductShowcaseAdapter;
import com.soltator.fragments.ContinueAccountBaseSlide;

import soltator.web.app.R;

/**
 * Sign-up page that allows the users to quickly sign up with Google or Facebook
 */
public class ContinueAccountSlide extends ContinueAccountBaseSlide {
   public static final int INITIAL_STATE = 0;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = super.onCreateView(inflater, container, savedInstanceState);

       // Both buttons come from the view the base slide inflates, so its layout must contain these
       // two ids or the lookups return null.
       Button fbButton = view.findViewById(R.id.continue_with_facebook);
       Button googleButton = view.findViewById(R.id.continue_with_google);
       // Both taps go to the showcase screen through the adapter's slide listener.
       fbButton.setOnClickListener(v -> ProductShowcaseAdapter.listener.onFacebookClicked());
       googleButton.setOnClickListener(v -> ProductShowcaseAdapter.listener.onGoogleClicked());

       return view;
   }
}
