package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import adapters.GrapeTastingPagerAdapter;
import adapters.RegionPreferenceHeader;
import adapters.StylePreferenceHeader;
import adapters.TastingPagerAdapter;
import app.ui.listeners.ProfileClickListener;

/**
 * The user's taste preferences: a chip per kind (styles, regions, grapes) and a pager of that
 * kind's tried/like/dislike tabs; the button searches for one more of the checked kind.
 */
public class UserPreferenceActivity extends BaseActivity {

    /** Set once a search (request code 10) came back with a change. */
    public static boolean preferencesChanged;

    public Binding binding;
    public ChipGroup chipGroup;
    public TastingPagerAdapter styleItems;
    public TastingPagerAdapter options;
    public TastingPagerAdapter grapes;

    /** The views of activity_user_preference. */
    /** The holder a browse tap is handed (SwitchingClickListener kind 7 opens the browser of the shown tab). */
    public static final class PageChangeCallback {
        public final UserPreferenceActivity activity;

        public PageChangeCallback(UserPreferenceActivity activity) {
            this.activity = activity;
        }
    }

    public static final class Binding {
        public final ViewPager2 viewPager;
        // Callers name the one add button three ways.
        public final Button actionButton;
        public final Button addButton;
        public final TextView actionText;
        // The screen's root layout (UserPreferenceColorListener animates its background).
        public final android.view.View container;

        public Binding(Activity activity) {
            this.viewPager = activity.findViewById(R.id.view_pager);
            this.actionButton = activity.findViewById(R.id.action_button);
            this.addButton = this.actionButton;
            this.actionText = this.actionButton;
            this.container = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        binding = new Binding(this);
        chipGroup = findViewById(R.id.chip_group);

        styleItems = new StylePreferenceHeader(this);
        options = new RegionPreferenceHeader(this);
        grapes = new GrapeTastingPagerAdapter(this);

        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.styles) {
                showItems(styleItems);
                binding.actionButton.setText(R.string.add_a_style);
            } else if (checkedId == R.id.regions) {
                showItems(options);
                binding.actionButton.setText(R.string.add_a_region);
            } else if (checkedId == R.id.grapes) {
                showItems(grapes);
                binding.actionButton.setText(R.string.add_a_grape);
            }
        });
        binding.actionButton.setOnClickListener(new ProfileClickListener(this, 26));
        selectTab(R.id.styles);
    }

    public void selectTab(int chipId) {
        chipGroup.check(chipId);
    }

    public void selectOption(int chipId) {
        selectTab(chipId);
    }

    public void showItems(TastingPagerAdapter items) {
        items.refreshTabs();
        if (binding.viewPager.getAdapter() != items) {
            binding.viewPager.setAdapter(items);
        } else {
            items.notifyDataSetChanged();
        }
    }

    public void showOptions(TastingPagerAdapter items) {
        showItems(items);
    }

    /** Tracking name of the kind whose chip has this id. */
    public String getCheckedTab(int chipId) {
        if (chipId == R.id.regions) {
            return "Regions";
        } else if (chipId == R.id.grapes) {
            return "Grapes";
        }
        return "Styles";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            preferencesChanged = true;
            showItems((TastingPagerAdapter) binding.viewPager.getAdapter());
        }
    }
}
