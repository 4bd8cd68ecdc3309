/*
 * Lists a user's ranked wine styles, loaded for the user id and achievement type in the arguments,
 * and splits them into headed sections by rating count. Rows with more than 100 ratings are headed
 * by the style level and a winner icon, and the rest by a "top ten in" country title with a flag.
 * It builds on BaseUPPFragment's inflation and adapter setup. It then points the adapter at the
 * argument user and adds a SectionHeaderDecoration whose callbacks read the adapter's items.
 */
package com.soltator.elbevik.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.vintage.ui.PreferenceQueries;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.ViewUtils;

import adapters.TasteProfileAdapter;

import app.feed.CountryRepository;

import app.wine.AchievementType;

import decoration.SectionHeaderDecoration;

import java.util.List;

import market.WineStyleSelection;

public class AchievementsFragment extends BaseUPPFragment {
    public static final int DEFAULT_RANK = 0;
    public RecyclerView tasteProfileData;

    @Override
    public List<WineStyleSelection> loadItems(ObjectTypeId objectTypeId) {
        long userId = this.getArguments().getLong("arg_user_id");
        // Enum constants are singletons, so comparing the serialized argument by identity is
        // enough; a missing argument yields false.
        boolean isAmbassador = this.getArguments().getSerializable("ARG_ACHIEVEMENT_TYPE") == AchievementType.AMBASSADOR;
        return PreferenceQueries.listRankedWineStyles(userId, isAmbassador);
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        tasteProfileData = view.findViewById(R.id.taste_profile_data);
        // This is the adapter that the base class just attached, so super.onCreateView must run
        // first.
        final TasteProfileAdapter adapter = (TasteProfileAdapter) tasteProfileData.getAdapter();
        // Replaces the CoreApplication user id that the base set, so the rows belong to the user
        // given in the arguments.
        adapter.userId = this.getArguments().getLong("arg_user_id");
        final SectionHeaderDecoration sectionHeaderDecoration = new SectionHeaderDecoration(getResources()
                .getDimensionPixelSize(R.dimen.section_header_top_height), true, new SectionHeaderDecoration.Callbacks() {
            @Override
            public boolean isSectionStart(int position) {
                WineStyleSelection style = adapter.getItem(position);
                if (style == null || position == -1) {
                    return false;
                }

                if (position == 0) {
                    return true;
                }

                // A new section starts where an item crosses the 100 threshold
                int prevRank = adapter.getItem(position - 1).ratingsCount;
                return (prevRank > 100) != (style.ratingsCount > 100);
            }

            @Override
            public SpannableString getSectionTitle(int position) {
                final WineStyleSelection style = adapter.getItem(position);
                if (style == null) {
                    return new SpannableString("");
                }

                if(style.findStyleLevel() != null && style.ratingsCount > 100) {
                    // The last argument fixes the ratings label at 100 rather than using the row's
                    // own count.
                    return buildRatingHeader(getContext(), null, R.drawable.ic_winner_16dp, style.findStyleLevel().getName(), 100);
                } else {
                    // The two leading spaces leave index 0 free for the flag image span set below.
                    String header = "  " + getString(R.string.top_ten_in_heading, CountryRepository.getCountryName(getArguments().getString("country_code")));
                    SpannableString spannableTitle = new SpannableString(header);
                    String countryCode = getArguments().getString("country_code");
                    if (countryCode != null) {
                        Drawable countryFlag = ViewUtils.getCountryFlagDrawable(getContext(), countryCode);
                        countryFlag.setBounds(0, 0, countryFlag.getIntrinsicWidth(), countryFlag.getIntrinsicHeight());
                        spannableTitle.setSpan(new ImageSpan(countryFlag, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    return spannableTitle;
                }
            }

            public ColorSet getSectionColor(int position) {
                WineStyleSelection style = adapter.getItem(position);
                if (style != null) {
                    // The colour follows the same over-100 split as isSectionStart, so every row
                    // in a section shares one colour.
                    return style.ratingsCount > 100 ? ColorSet.GRAPEVINE : ColorSet.GOLDEN;
                }
                return ColorSet.TRANSPARENT;
            }

            public int getSectionPadding(int position) {
                return 0;
            }
        });
        tasteProfileData.addItemDecoration(sectionHeaderDecoration);

        return view;
    }
}
