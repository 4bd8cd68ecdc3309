package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltator.views.databinding.FragmentSoltatorLogoGameBinding;

import app.listeners2.CheckedChangeListener;

/**
 * The logo game: the logo bounces around its view (a tap throws it up), and the switch turns
 * gravity on or off (CheckedChangeListener).
 */
public class SoltatorLogoGameFragment extends Fragment {
    private FragmentSoltatorLogoGameBinding binding;

    public FragmentSoltatorLogoGameBinding getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSoltatorLogoGameBinding.inflate(inflater, container, false);
        binding.gravitySwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
