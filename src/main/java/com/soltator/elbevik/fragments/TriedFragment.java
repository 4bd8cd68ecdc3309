/*
 * Lists the styles, regions or grapes a user has rated, grouped into sections with coloured
 * headers. loadItems chooses the PreferenceQueries query by object type for the user in the
 * "arg_user_id" argument. onDataReady adds the section header decoration when any item has at
 * least six ratings. When the signed-in user views their own non-empty style, region or grape
 * list, it also sets the adapter's browse type and refreshes the adapter. onCreateView sets the
 * empty-state texts, gives the adapter the user id and builds the decoration. The decoration's
 * callbacks derive section starts, colours and titles from each item's style level.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;

import decoration.SectionHeaderDecoration;

import app.vintage.ui.PreferenceQueries;

import java.util.List;

import market.WineStyleSelection;

public class TriedFragment extends BaseUPPFragment {
    public static final int $stable = 0;

    /**
     * Built in onCreateView, so onDataReady must run after the view exists.
     */
    public SectionHeaderDecoration sectionHeaderDecoration;

    @Override
    public void onDataReady() {
        boolean hasSixRatings;
        // The loop reads adapter.items while holding the adapter's lock. It has no break, so it
        // checks every item; for example, counts 2, 7 and 3 give true.
        synchronized (this.adapter) {
            hasSixRatings = false;
            for (WineStyleSelection item : adapter.items) {
                if (item.ratingsCount >= 6) {
                    hasSixRatings = true;
                }
            }
        }

        if (hasSixRatings) {
            // Removing before adding keeps repeated onDataReady calls from stacking duplicate
            // decorations. Removing a decoration that is not attached does nothing.
            this.recyclerView.removeItemDecoration(sectionHeaderDecoration);
            this.recyclerView.addItemDecoration(sectionHeaderDecoration);
        }

        long user_id = this.getArguments().getLong("arg_user_id");

        // The browse type is set only when the signed-in user's id equals the argument's user id
        // and the adapter has at least one item.
        if ((ObjectTypeId.STYLE.equals(this.objectType)
                || ObjectTypeId.REGION.equals(this.objectType)
                || ObjectTypeId.GRAPE.equals(this.objectType))
                && CoreApplication.getUserId() == user_id
                && this.adapter.getItems() != null && this.adapter.getItems().size() > 0) {
            adapter.browseType = objectType;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<WineStyleSelection> loadItems(ObjectTypeId objectTypeId) {

        long user_id = this.getArguments().getLong("arg_user_id");
        List<WineStyleSelection> items;

        // STYLE and REGION have their own queries; every other type, GRAPE included, gets the
        // rated grapes.
        switch (objectTypeId) {
            case STYLE:
                items = PreferenceQueries.listUserWineStyles(user_id);
                break;
            case REGION:
                items = PreferenceQueries.listUserRatedRegions(user_id);
                break;
            default:
                items = PreferenceQueries.listUserRatedGrapes(user_id);
                break;
        }
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        TextView headline = view.findViewById(R.id.empty_headline);
        TextView message = view.findViewById(R.id.empty_message);
        headline.setText(R.string.you_havent_rated_any_wine_yet);
        message.setText(R.string.remember_to_rate_the_wines_you_drink);

        // Bundle.getLong returns 0 when "arg_user_id" is missing.
        this.adapter.userId = getArguments().getLong("arg_user_id");

        sectionHeaderDecoration =
                new SectionHeaderDecoration(getResources().getDimensionPixelSize
                        (R.dimen.section_header_top_height), true, new SectionHeaderDecoration.Callbacks() {
                    // Sections get no extra padding at any position.
                    public int getSectionPadding(int position) {
                        return 0;
                    }

                    @Override
                    public boolean isSectionStart(int position) {
                        // A non-null item at position 0 always starts a section. Later items start
                        // one when their style level differs from the previous item's. If the
                        // previous item has no level, the current item starts a section only when
                        // it has a level. An item without a level after one that has a level also
                        // starts a section, because equals(null) is false.
                        WineStyleSelection selection = adapter.getItem(position);
                        if (selection != null && position != -1) {
                            if (position == 0) {
                                return true;
                            } else {
                                WineStyleSelection previousSelection = adapter.getItem(position - 1);
                                if (previousSelection == null || previousSelection.findStyleLevel() == null) {
                                    if (selection.findStyleLevel() == null) {
                                        return false;
                                    }

                                    if (selection.findStyleLevel() != null) {
                                        return true;
                                    }
                                }
                                return !previousSelection.findStyleLevel().equals(selection.findStyleLevel());
                            }
                        } else {
                            return false;
                        }
                    }

                    // Style level ids 2, 3 and 4 map to CORK, CASETTA and GRAPEVINE, and any other
                    // id maps to BARREL. A missing item or level gives TRANSPARENT, which matches
                    // the empty title.
                    public ColorSet getSectionColor(int position) {
                        WineStyleSelection selection = adapter.getItem(position);
                        if (selection != null && selection.findStyleLevel() != null) {
                            switch (selection.findStyleLevel().getId().intValue()) {
                                case 2:
                                    return ColorSet.CORK;
                                case 3:
                                    return ColorSet.CASETTA;
                                case 4:
                                    return ColorSet.GRAPEVINE;
                                default:
                                    return ColorSet.BARREL;
                            }
                        } else {
                            return ColorSet.TRANSPARENT;
                        }
                    }

                    @Override
                    public SpannableString getSectionTitle(int position) {
                        WineStyleSelection selection = adapter.getItem(position);
                        // The tint and icon follow the same level-id mapping as the colour: id 4
                        // gets no tint, and ids 3, 2 and any other id get casetta_light,
                        // cork_light and barrel_light. The level name and its ratings-count
                        // threshold complete the header. A missing item or level yields an empty
                        // title.
                        return selection != null && selection.findStyleLevel() != null ? buildRatingHeader(getContext(), selection.findStyleLevel().getId() == 4 ? null : (selection.findStyleLevel().getId() == 3 ? R.color.casetta_light : (selection.findStyleLevel().getId() == 2 ? R.color.cork_light : R.color.barrel_light)), selection.findStyleLevel().getId() == 4 ? R.drawable.ic_winner_16dp : (selection.findStyleLevel().getId() == 3 ? R.drawable.ic_honour_16 : selection.findStyleLevel().getId() == 2 ? R.drawable.ic_handpicked_16dp : R.drawable.ic_corkscrew_16dp), selection.findStyleLevel().getName(), selection.findStyleLevel().getThresholds_ratings_count()) : new SpannableString("");
                    }
                });

        return view;
    }

    @Override
    public boolean hasRatings() {
        // Always reports no ratings, whatever the adapter holds.
        return false;
    }
}
