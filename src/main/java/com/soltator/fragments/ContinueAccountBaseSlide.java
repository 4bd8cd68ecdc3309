package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltator.activities.ProductShowcaseAdapter;

import soltator.web.app.R;

/**
 * The showcase's sign-up page: the sign-up buttons. Email sign-up is handled here; subclasses wire
 * the social network buttons.
 */
public class ContinueAccountBaseSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.continue_account_slide, container, false);
        view.findViewById(R.id.continue_with_email).setOnClickListener(v -> ProductShowcaseAdapter.listener.onEmailClicked());
        return view;
    }
}
