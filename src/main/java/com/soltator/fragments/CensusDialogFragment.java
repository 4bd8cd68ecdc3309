package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.soltator.CoreApplication;
import com.soltator.models.CensusSegmentConfig;
import com.soltator.views.databinding.CensusDialogBinding;

import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import app.wine.list.MultiActionClickListener;

/**
 * The in-app census survey: the segment's headline and message, a button that opens the survey
 * (MultiActionClickListener kind 2) and one that snoozes it.
 */
public class CensusDialogFragment extends DialogFragment {

    public static final String ARG_CONFIG = "census_config";
    public static final String ARG_GROUP = "census_group";

    public CensusSegmentConfig config;
    /** The segment the user is in, sent to the survey as the user_group header. */
    public String group;

    public static CensusDialogFragment newInstance(CensusSegmentConfig config, String group) {
        CensusDialogFragment fragment = new CensusDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        args.putString(ARG_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (CensusSegmentConfig) requireArguments().getSerializable(ARG_CONFIG);
        group = requireArguments().getString(ARG_GROUP);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CensusDialogBinding binding = CensusDialogBinding.inflate(inflater, container, false);
        binding.censusHeadline.setText(config.headline);
        binding.censusText.setText(config.message);
        binding.censusPositiveButton.setText(config.action_button);
        binding.censusPositiveButton.setOnClickListener(new MultiActionClickListener(this, requireActivity(), config, 2));
        binding.censusNegativeButton.setOnClickListener(v -> {
            snoozeForDays(30);
            trackSurveyAction("dismiss");
            dismiss();
        });
        trackSurveyAction("show");
        return binding.getRoot();
    }

    /** The survey is not offered again (CensusSurveyManager.showSurvey) for that many days. */
    public void snoozeForDays(int days) {
        CoreApplication.instance.getPreferences().edit()
                .putLong("census next displayable", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days))
                .apply();
    }

    public void trackSurveyAction(String action) {
        Analytics.getInstance().logEvent("Census survey " + group + ": " + action);
    }
}
