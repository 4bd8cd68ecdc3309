/*
 * Builds the taste summary card for a wine from two lists: flavour groups with their top keywords
 * and mention counts, and structure bars such as tannin and acidity. Both lists read one
 * TasteState taken from the host activity's tasteData, and binding writes back into it. Creating
 * the holder fills the flavour list and, when there is no crowd structure, sums a review count
 * from the flavour keywords. Binding then picks the user's own structure or the crowd structure,
 * fills the structure list and stores the result in state.currentStructure. Structure bars animate
 * from the previous structure's values, and each position animates at most once per state.
 */
package app.solbenor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.dispatch.ActionRunnable;
import app.listeners2.ClickHandler;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.views.TextUtils;

import androidx.core.content.ContextCompat;

import sections.SectionHost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.core.content.res.ResourcesCompat;

import soltator.web.app.R;

public class TasteCharacteristicsSection extends ToggleCountAdapter {

    public TasteSectionCallbacks host;
    public TasteState state;
    public final Context context;
    /**
     * Read by FlavorAdapter.getItemCount: while this is false, at most three flavours are listed.
     */
    public boolean expanded;
    /**
     * Keyword mentions summed when the holder is created. Used as the review count only when no
     * crowd structure exists.
     */
    public int ratingCount = 0;

    public TasteCharacteristicsSection(@NonNull SectionHost sectionHost, Context context, TasteSectionCallbacks host) {
        super(sectionHost);
        this.context = context;
        this.host = host;
        // The host must be the wine page (SolbeNorActivity). The shared taste state is read from
        // its tasteData, and any other host fails with a ClassCastException.
        this.state = ((VintageDetailsActivity) host).tasteData.tasteState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        TasteViewHolder tasteViewHolder = new TasteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.taste_characteristics_summary, parent, false));

        // With no flavours, the flavour list, its heading and the show-more control stay hidden as
        // TasteViewHolder left them.
        if (state.characteristics.flavor != null && !state.characteristics.flavor.isEmpty()) {
            tasteViewHolder.flavorList.setVisibility(View.VISIBLE);
            tasteViewHolder.whatPeopleTalkAbout.setVisibility(View.VISIBLE);
            List<Flavor> flavor = state.characteristics.flavor;
            FlavorAdapter fa = new FlavorAdapter(context, state.characteristics.flavor);
            tasteViewHolder.flavorList.setAdapter(fa);
            // More than three flavours means the collapsed list hides some, so show-more is
            // offered and the card starts collapsed.
            if (flavor.size() > 3) {
                tasteViewHolder.showMore.setVisibility(View.VISIBLE);
                expanded = false;
                tasteViewHolder.showMore.setOnClickListener(new ViewClickHandler(this, tasteViewHolder, fa, 0));
            }

            // Trace: two flavours whose primary keywords have counts 4, 2 and 1 give ratingCount
            // 7, which is later shown as based on 7 reviews.
            if (state.characteristics.structure == null) {
                this.ratingCount = 0;
                for (Flavor aFlavor : state.characteristics.flavor) {
                    if (aFlavor.primary_keywords != null) {
                        for (FlavorKeyword p : aFlavor.primary_keywords) {
                            this.ratingCount += p.count;
                        }
                    }
                }
            }
        }

        // The host is cast again to get the wine id for the analytics event.
        Analytics.getInstance().track(AnalyticsEvent.TASTE_SUMMARY_CARD_SHOW, "wine_id", ((VintageDetailsActivity) host).getWineId());
        return tasteViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TasteViewHolder tasteViewHolder = (TasteViewHolder) holder;

        // A user structure shows the action button; failing that, a crowd structure shows the edit
        // button. With neither, both keep the hidden state set when the holder was built.
        if (state.structure != null) {
            tasteViewHolder.editButton.setVisibility(View.GONE);
            tasteViewHolder.actionButton.setVisibility(View.VISIBLE);
        } else if (state.characteristics.structure != null) {
            tasteViewHolder.editButton.setVisibility(View.VISIBLE);
            tasteViewHolder.actionButton.setVisibility(View.GONE);
        }

        List<Pair<StructureDimension, Float>> currentStructure = null;
        boolean animate = true;
        // The user's own structure is used only when hasUserInput is also set. This is the only
        // case that leaves animate true.
        if (state.hasUserInput && state.structure != null) {
            currentStructure = buildStructurePairs(state.structure);
            tasteViewHolder.basedOnUserReviews.setVisibility(View.VISIBLE);
            tasteViewHolder.basedOnUserReviews.setText(context.getString(R.string.based_on_your_input));
        } else {
            if (state.characteristics.structure != null) {
                currentStructure = buildStructurePairs(state.characteristics.structure);
                // The crowd count label appears only for a positive calculated_structure_count; a
                // null or zero count leaves it invisible.
                if (state.characteristics.structure.calculated_structure_count != null && state.characteristics.structure.calculated_structure_count > 0) {
                    tasteViewHolder.basedOnUserReviews.setVisibility(View.VISIBLE);
                    tasteViewHolder.basedOnUserReviews.setText(context.getString(R.string.based_on_x_user_reviews, state.characteristics.structure.calculated_structure_count));
                }
            } else if (ratingCount > 0) {
                // Fallback label using the keyword sum, for when there is no crowd structure at
                // all.
                tasteViewHolder.basedOnUserReviews.setVisibility(View.VISIBLE);
                tasteViewHolder.basedOnUserReviews.setText(context.getString(R.string.based_on_x_user_reviews, ratingCount));
            }
            animate = false;
        }

        // A null or empty structure leaves the structure list hidden. Otherwise a new adapter is
        // set on every bind.
        if (currentStructure != null && !currentStructure.isEmpty()) {
            tasteViewHolder.structureList.setVisibility(View.VISIBLE);
            StructureAdapter sa = new StructureAdapter(context, currentStructure);
            sa.animate = animate;
            tasteViewHolder.structureList.setAdapter(sa);
        }

        // Stored even when null, so the state matches what this bind displayed.
        state.currentStructure = currentStructure;

        // Edit opens the host's taste editor with false. The action button passes the displayed
        // pairs to a ClickHandler with code 12.
        tasteViewHolder.editButton.setOnClickListener(v -> ((VintageDetailsActivity) host).openTasteEditor(false));
        tasteViewHolder.actionButton.setOnClickListener(new ClickHandler(this, currentStructure, 12));
    }

    // Wraps the text in bold HTML markup using the resolved color
    public static String colorize(TasteCharacteristicsSection section, Context context, @ColorRes int colorResId, String text) {
        // The mask drops the alpha byte before formatting; for example, an opaque colour
        // 0xFF8B0000 yields the hex text 8b0000.
        return "<b><font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, colorResId) & 0x00ffffff) + "\">" + text + "</font></b>";
    }

    /**
     * Collects the non-null dimensions in a fixed order: intensity, tannin, sweetness, acidity,
     * fizziness. A structure with only tannin and acidity gives two pairs, at positions 0 and 1. A
     * null structure gives an empty list. StructureAdapter matches previous values by position, so
     * this order matters.
     */
    public final List<Pair<StructureDimension, Float>> buildStructurePairs(TasteCharacteristics.Structure structure) {
        List<Pair<StructureDimension, Float>> currentStructure = new ArrayList<>();
        if (structure != null) {
            if (structure.intensity != null) {
                currentStructure.add(new Pair<>(StructureDimension.INTENSITY, structure.intensity));
            }
            if (structure.tannin != null) {
                currentStructure.add(new Pair<>(StructureDimension.TANNIN, structure.tannin));
            }
            if (structure.sweetness != null) {
                currentStructure.add(new Pair<>(StructureDimension.SWEETNESS, structure.sweetness));
            }
            if (structure.acidity != null) {
                currentStructure.add(new Pair<>(StructureDimension.ACIDITY, structure.acidity));
            }
            if (structure.fizziness != null) {
                currentStructure.add(new Pair<>(StructureDimension.FIZZINESS, structure.fizziness));
            }
        }

        return currentStructure;
    }

    /**
     * Marker type only; the constructor still requires the host to be a VintageDetailsActivity.
     */
    public interface TasteSectionCallbacks {}

    public static class TasteViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView flavorList;
        public final RecyclerView structureList;
        public final TextView basedOnUserReviews;
        public View editButton;
        public View actionButton;
        public View whatPeopleTalkAbout;
        public View showMore;

        public TasteViewHolder(@NonNull View itemView) {
            super(itemView);
            basedOnUserReviews = itemView.findViewById(R.id.based_on_user_reviews);
            // INVISIBLE rather than GONE keeps the label's space reserved while it has no text.
            basedOnUserReviews.setVisibility(View.INVISIBLE);
            structureList = itemView.findViewById(R.id.recycler_view_structure);
            // Every optional part starts hidden, and binding shows only the parts that have data.
            structureList.setVisibility(View.GONE);
            structureList.setNestedScrollingEnabled(false);
            editButton = itemView.findViewById(R.id.edit);
            editButton.setVisibility(View.GONE);
            actionButton = itemView.findViewById(R.id.action);
            actionButton.setVisibility(View.GONE);
            flavorList = itemView.findViewById(R.id.recycler_view_flavor);
            flavorList.setVisibility(View.GONE);
            flavorList.setNestedScrollingEnabled(false);
            whatPeopleTalkAbout = itemView.findViewById(R.id.what_people_talk_about);
            whatPeopleTalkAbout.setVisibility(View.GONE);
            showMore = itemView.findViewById(R.id.show_more);
            showMore.setVisibility(View.GONE);
        }
    }

    public class FlavorAdapter extends RecyclerView.Adapter<FlavorAdapter.FlavorViewHolder> {

        public Context context;
        public List<Flavor> flavors;

        public FlavorAdapter(Context context, List<Flavor> flavors) {
            this.context = context;
            this.flavors = flavors;
        }

        @NonNull
        @Override
        public FlavorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FlavorViewHolder(LayoutInflater.from(context).inflate(R.layout.taste_characteristic_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FlavorViewHolder h, int position) {
            // Reset first because rows are reused; the first row never gets a divider.
            h.divider.setVisibility(View.VISIBLE);
            if (position == 0) {
                h.divider.setVisibility(View.GONE);
            }

            StringBuilder keywordsBuilder = new StringBuilder("");
            boolean append = true;
            Flavor f = flavors.get(position);
            int flavorScore = 0;
            if (f.primary_keywords != null) {
                // Every keyword count adds to flavorScore, but only the first three names are
                // joined. For example, cherry, plum, oak, vanilla gives "cherry, plum, oak" with
                // no trailing comma, because appending stops at index min(3, size) - 1.
                for (int i = 0; i < f.primary_keywords.size(); i++) {
                    FlavorKeyword kw = f.primary_keywords.get(i);
                    flavorScore += kw.count;
                    if (append) {
                        keywordsBuilder.append(kw.name);
                        if (i != Math.min(3, f.primary_keywords.size()) - 1) {
                            keywordsBuilder.append(", ");
                        } else {
                            append = false;
                        }
                    }
                }
            }
            h.keywords.setText("");
            // The first letter is upper-cased, giving "Cherry, plum, oak". Text of one character
            // or less is left blank.
            if (keywordsBuilder.length() > 1) {
                h.keywords.setText(Character.toString(Character.toUpperCase(keywordsBuilder.charAt(0))) + keywordsBuilder.toString().substring(1));
            }

            // Cleared before filling, so a reused row drops the previous flavour's icon and text.
            h.image.setImageDrawable(null);
            h.group.setText(null);
            if (f.group != null) {
                h.image.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), f.group.getDrawableResourceId(), null));
                // A score of 1 uses the singular string and a score above 1 the counted one; 0
                // leaves the group text empty. The group name is shown in the group's own colour.
                if (flavorScore == 1) {
                    h.group.setText(TextUtils.getFormattedText(context.getString(R.string.one_mention_of_x_notes, colorize(TasteCharacteristicsSection.this, context, f.group.getColorResourceId(), context.getString(f.group.getStringResourceId())))));
                } else if (flavorScore > 1) {
                    h.group.setText(TextUtils.getFormattedText(context.getString(R.string.x_mentions_of_y_notes, flavorScore, colorize(TasteCharacteristicsSection.this, context, f.group.getColorResourceId(), context.getString(f.group.getStringResourceId())))));
                }
            }
            // Every flavour row opens the same reviews screen for the host's vintage id.
            h.itemView.setOnClickListener(v -> context.startActivity(new android.content.Intent(context, com.soltator.activities.ReviewsByTasteActivity.class).putExtra("VINTAGE_ID", ((VintageDetailsActivity) host).vintageId)));
        }

        @Override
        public int getItemCount() {
            // Collapsed, 5 flavours give 3 rows; expanded, all 5 rows.
            return !expanded ? Math.min(3, flavors.size()) : flavors.size();
        }

        public class FlavorViewHolder extends RecyclerView.ViewHolder {
            public final View divider;
            public final ImageView image;
            public final TextView keywords;
            public final TextView group;

            public FlavorViewHolder(@NonNull View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.divider);
                image = itemView.findViewById(R.id.image_view);
                keywords = itemView.findViewById(R.id.keywords);
                group = itemView.findViewById(R.id.group);
            }
        }
    }

    public class StructureAdapter extends RecyclerView.Adapter<StructureAdapter.StructureViewHolder> {

        public boolean animate = false;
        public Context context;
        public List<Pair<StructureDimension, Float>> structurePairs;

        public StructureAdapter(Context context, List<Pair<StructureDimension, Float>> structure) {
            this.context = context;
            this.structurePairs = structure;
        }

        @NonNull
        @Override
        public StructureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StructureViewHolder(LayoutInflater.from(context).inflate(R.layout.structure_dimension_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StructureViewHolder holder, int position) {
            Pair<StructureDimension, Float> pair = structurePairs.get(position);
            Pair<StructureDimension, Float> oldPair = null;
            try {
                // previousStructure may be null or shorter than the current list. The exception is
                // swallowed and oldPair stays null.
                oldPair = state.previousStructure.get(position);
            } catch (Exception ignore) {
            }
            // Values map to progress as value*100-100, so 2.5 becomes 150. With no previous pair
            // the animation starts from 200.
            int oldRange = oldPair != null ? (int) ((oldPair.second * 100) - 100) : 200;
            holder.title.setText(pair.first.getStringResourceId1());
            holder.subtitle.setText(pair.first.getStringResourceId2());
            int targetProgress = (int) ((pair.second * 100) - 100);
            // Reset before the branch below, so a reused bar does not keep the previous row's
            // value.
            holder.seekBar.setProgress(200);
            // A position animates only the first time it is bound while animations are enabled.
            // Later binds, and all binds with animations off, jump straight to the target.
            if (state.animatedPositions.contains(position) || !state.animationsEnabled) {
                holder.seekBar.setProgress(targetProgress);
            } else if (state.animationsEnabled) {
                state.animatedPositions.add(position);
                ObjectAnimator animation = ObjectAnimator.ofInt(holder.seekBar, "progress", oldRange, targetProgress);
                // 5 ms per progress step, so going from 200 to a target of 150 lasts 250 ms.
                animation.setDuration(Math.abs(oldRange - targetProgress) * 5);
                animation.start();
            }
        }

        @Override
        public int getItemCount() {
            return structurePairs != null ? structurePairs.size() : 0;
        }

        public class StructureViewHolder extends RecyclerView.ViewHolder {

            public static final int INITIAL_PROGRESS = 0;
            public final TextView title;
            public final TextView subtitle;
            public final SeekBar seekBar;
            /** The adapter this row belongs to (its seek bar is drawn from the adapter's state). */
            public final StructureAdapter owner = StructureAdapter.this;

            public StructureViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.text1);
                subtitle = itemView.findViewById(com.facebook.R.id.text2);
                seekBar = itemView.findViewById(R.id.seek_bar);
                // CONSUME returns true for every touch, so the user cannot drag the bar; it only
                // displays values.
                seekBar.setOnTouchListener(ModeTouchListener.CONSUME);
                // Posted to the bar, so ActionRunnable with code 11 runs later on the UI thread,
                // after this constructor returns.
                seekBar.post(new ActionRunnable(this, 11));
            }
        }

    }

    /**
     * One object, read from the host's tasteData in the section constructor. The section and its
     * adapters read and change its fields in place.
     */
    public static class TasteState {
        public TasteCharacteristics.Structure structure;
        public List<Pair<StructureDimension, Float>> currentStructure;
        public List<Pair<StructureDimension, Float>> previousStructure;
        /**
         * Defaults to true, so the user structure is used whenever state.structure is set, unless
         * this flag is cleared.
         */
        public boolean hasUserInput = true;
        public TasteCharacteristics characteristics;
        /**
         * Positions that have already animated. Entries are only added here, so each bar animates
         * once for the life of this state.
         */
        public Set<Integer> animatedPositions = new HashSet<>();
        public boolean animationsEnabled;
    }

    /**
     * Looks the item up through MenuBuilder, so the menu must be of that type. A null menu or a
     * missing item does nothing.
     */
    public final void showMenuItem(Menu menu, int itemId) {
        if (menu != null) {
            MenuItem item = ((MenuBuilder) menu).findItem(itemId);
            if (item != null) {
                item.setVisible(true);
            }
        }
    }
}
