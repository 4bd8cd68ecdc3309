package com.soltator.wine_adventure.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.databinding.FragmentPritaroBinding;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.models.PritaroType;
import com.squareup.picasso.Picasso;

import app.market.BandClickListener;
import soltator.web.app.R;

/**
 * One page of PritaroActivity: the adventure a challenge was just done for, that challenge and the
 * adventure's progress. Go opens the adventure; dismiss closes the pages as done (BandClickListener
 * kind 7). Arguments (AdventurePagerAdapter): ARG_WINE_USER_ADVENTURE, ARG_CHALLENGE,
 * "pritaro type", "index", "total", "fab".
 */
public class PritaroFragment extends Fragment {

    public FragmentPritaroBinding binding;
    public UserAdventure userAdventure;
    public Challenge challenge;
    public PritaroType pritaroType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPritaroBinding.inflate(inflater, container, false);
        Bundle arguments = requireArguments();
        userAdventure = (UserAdventure) arguments.getSerializable("ARG_WINE_USER_ADVENTURE");
        challenge = (Challenge) arguments.getSerializable("ARG_CHALLENGE");
        pritaroType = (PritaroType) arguments.getSerializable("pritaro type");
        Adventure adventure = userAdventure != null ? userAdventure.getAdventure() : null;
        if (adventure != null) {
            binding.header.setText(adventure.name);
            if (adventure.image != null && !TextUtils.isEmpty(adventure.image.badge)) {
                Picasso.get().load(adventure.image.badge).into(binding.badge);
            }
            if (adventure.challengesCount != null && adventure.challengesCount > 0) {
                binding.circularProgressIndicator.setPercentage(100f * userAdventure.getCompletedProgress() / adventure.challengesCount);
            }
        }
        if (challenge != null) {
            binding.subheader.setText(challenge.description);
        }
        binding.unlockedImage.setVisibility(PritaroType.Type_2.equals(pritaroType) ? View.VISIBLE : View.GONE);
        binding.go.setText(R.string.adventure_continue);
        binding.go.setOnClickListener(v -> {
            if (adventure != null) {
                Intent intent = new Intent(requireContext(), WineAdventureActivity.class);
                intent.putExtra("ARG_ADVENTURE_ID", adventure.id);
                startActivity(intent);
            }
            requireActivity().setResult(android.app.Activity.RESULT_OK);
            requireActivity().finish();
        });
        binding.dismiss.setOnClickListener(new BandClickListener(this, 7));
        return binding.getRoot();
    }
}
