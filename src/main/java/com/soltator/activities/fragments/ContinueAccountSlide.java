package com.soltator.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.stripe.android.paymentsheet.j_2;
import com.stripe.android.paymentsheet.p_2;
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
       // The listener classes are used as they stand; the integer passed with the fragment selects
       // which handler they run.
       fbButton.setOnClickListener(new j_2(this, 8));
       googleButton.setOnClickListener(new p_2(this, 13));

       return view;
   }
}
