/*
 * Binds a one-row taste profile card. A two-chip group switches a preferences list between a like
 * adapter and a dislike adapter, and a stardust bubble moves under the checked chip. When either
 * adapter has items the preferences group is shown. Otherwise a set-preferences prompt appears,
 * with replacement text when the onboarding campaign cannot show. updateChips writes one entry per
 * object type into each adapter's preferences map and then notifies both adapters and the band.
 * The set-preferences button starts with a placeholder icon, which is replaced by a logo bitmap
 * when a logo URL is stored.
 */
package app.market;

import sections.SectionHost;
import sections.SectionAdapter;
import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.views.StardustTextureView;
import com.soltator.views.Util;

import adapters.TastingPagerAdapter;
import adventure.AdventureAdapter;
import adapters.IxdaTixPreferenceAdapter;
import app.click.ProfileUpdateRunnable;
import app.vintage.ui.OnboardingCampaign;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TasteProfileBand extends SectionAdapter {
    /**
     * Passed unchanged to both preference adapters.
     */
    public final long tasteId;
    public final IxdaTixPreferenceAdapter likeAdapter;
    public final IxdaTixPreferenceAdapter dislikeAdapter;
    public final Activity activity;
    // The profile's adventure lists (UserProfileFragment.updateAdventureLists): adventures not yet
    // started in clubAdapter, the visible (active and completed) ones in adventureAdapter; an
    // adapter is null until a view shows that list.
    public List<UserAdventure> adventures = new ArrayList<>();
    public List<UserAdventure> otherAdventures = new ArrayList<>();
    public AdventureAdapter clubAdapter;
    public AdventureAdapter adventureAdapter;

    public TasteProfileBand(SectionHost host, Activity activity, long estimatedId) {
        super(host);
        this.activity = activity;
        tasteId = estimatedId;
        // The two adapters share the id and the help-topic string and differ only in tab type.
        likeAdapter = new IxdaTixPreferenceAdapter(activity, tasteId, TastingPagerAdapter.TastingTabType.LIKE, "FAQ - What\u2019s my taste profile");
        dislikeAdapter = new IxdaTixPreferenceAdapter(activity, tasteId, TastingPagerAdapter.TastingTabType.DISLIKE, "FAQ - What\u2019s my taste profile");
    }

    @Override
    public int getItemCount() {
        // The band always has exactly one row.
        return 1;
    }

    /** Rebinds the band after its adventure lists changed. */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public String getScreenName() {
        throw null;
    }

    public int getLayoutRes() {
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates whatever getLayoutRes returns. The holder's casts require that layout to
        // contain the expected view types at its ids.
        TasteProfileViewHolder baseViewHolder = new TasteProfileViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(getLayoutRes(), parent, false));

        // Shows the liked or disliked preferences for the checked chip
        baseViewHolder.chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == baseViewHolder.likeChip.getId()) {
                baseViewHolder.preferencesList.setAdapter(likeAdapter);
                moveBubbleTo(baseViewHolder.stardustView, baseViewHolder.likeChip);
            } else {
                baseViewHolder.preferencesList.setAdapter(dislikeAdapter);
                moveBubbleTo(baseViewHolder.stardustView, baseViewHolder.dislikeChip);
            }
        });

        // The like chip is checked in a posted task, after the view is attached. If the chip was
        // not already checked, this fires the listener above, which sets the like adapter again
        // and moves the bubble.
        baseViewHolder.itemView.post(() -> baseViewHolder.chipGroup.check(baseViewHolder.likeChip.getId()));

        // Set right away as well, so the list already has an adapter before the posted check runs.
        baseViewHolder.preferencesList.setAdapter(likeAdapter);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(
                ContextCompat.getDrawable(activity, R.drawable.smoke_bright_backdrop_divider));
        baseViewHolder.preferencesList.addItemDecoration(dividerDecoration);

        // Posted so that the chip's window location and size are measured before the bubble is
        // placed.
        baseViewHolder.stardustView.post(() -> {
            moveBubbleTo(baseViewHolder.stardustView, baseViewHolder.likeChip);
        });

        String logoUrl = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        // The placeholder is set first, so the button has an icon when no logo URL is stored or
        // the image load fails.
        baseViewHolder.setPreferencesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_placeholder_round_32, 0, 0, 0);
        if (logoUrl != null) {
            LogoBitmapCallback target = new LogoBitmapCallback(this, baseViewHolder);
            // The requested size is 32dp converted to pixels. The request is posted to the
            // button's queue through ProfileUpdateRunnable.
            final int sizeInPx = Util.dpToPx(activity, 32f);
            baseViewHolder.setPreferencesButton.post(new ProfileUpdateRunnable(logoUrl, sizeInPx, target));
        }

        // The listener gets this band and code 1.
        baseViewHolder.setPreferencesButton.setOnClickListener(new BandClickListener(this, 1));

        return baseViewHolder;
    }

    /**
     * Puts the bubble at the chip's horizontal centre in window coordinates, at a fixed 85dp down,
     * and passes half the chip's width and height as size arguments. Example: a chip at x 100 that
     * is 80 wide gives a centre of 140.
     */
    public final void moveBubbleTo(StardustTextureView stardustTextureView, View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        int center = location[0] + view.getWidth() / 2;
        int y = Util.dpToPx(activity, 85.0F);
        stardustTextureView.moveTo(new Point(center, y), view.getWidth() / 2, view.getHeight() / 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TasteProfileViewHolder holder = (TasteProfileViewHolder) viewHolder;

        // The list shows if either adapter has entries. The bubble is placed again under the
        // dislike chip if that chip is checked, and under the like chip in every other case.
        if (likeAdapter.getItemCount() > 0 || dislikeAdapter.getItemCount() > 0) {
            holder.preferencesGroup.setVisibility(View.VISIBLE);
            holder.setPreferencesGroup.setVisibility(View.GONE);
            holder.preferencesList.post(() -> moveBubbleTo(holder.stardustView,
                    holder.chipGroup.getCheckedChipId() == holder.dislikeChip.getId() ? holder.dislikeChip : holder.likeChip));
        } else {
            // The prompt texts are replaced only when the campaign cannot show. Otherwise the
            // texts from the layout stay.
            if (!OnboardingCampaign.canShowCampaign()) {
                holder.tellUsText.setText(R.string.wine_club_you_unique_taste);
                holder.tasteText.setText(R.string.wine_club_you_unique_taste_message);
            }
            holder.preferencesGroup.setVisibility(View.GONE);
            holder.setPreferencesGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each liked or disliked style, region and grape becomes one entry keyed by its type in the
     * matching adapter. A null object removes that type's entry. A count above zero sets the
     * item's count flag, and a count above one adds a plus-more suffix.
     */
    public void updateChips(
            WineStyle likedStyle,
            int likedStyleCount,
            WineStyle dislikedStyle,
            int dislikedStyleCount,
            Region likedRegion,
            int likedRegionCount,
            Region dislikedRegion,
            int dislikedRegionCount,
            Grape likedGrape,
            int likedGrapeCount,
            Grape dislikedGrape,
            int dislikedGrapeCount) {
        setChipEntry(
                likedStyle != null ? likedStyle.getName() : null,
                likedStyleCount > 0,
                getPlusMoreText(likedStyleCount, ObjectTypeId.STYLE),
                ObjectTypeId.STYLE,
                true);
        setChipEntry(
                dislikedStyle != null ? dislikedStyle.getName() : null,
                dislikedStyleCount > 0,
                getPlusMoreText(dislikedStyleCount, ObjectTypeId.STYLE),
                ObjectTypeId.STYLE,
                false);
        setChipEntry(
                likedRegion != null ? likedRegion.getName() : null,
                likedRegionCount > 0,
                getPlusMoreText(likedRegionCount, ObjectTypeId.REGION),
                ObjectTypeId.REGION,
                true);
        setChipEntry(
                dislikedRegion != null ? dislikedRegion.getName() : null,
                dislikedRegionCount > 0,
                getPlusMoreText(dislikedRegionCount, ObjectTypeId.REGION),
                ObjectTypeId.REGION,
                false);
        setChipEntry(
                likedGrape != null ? likedGrape.getName() : null,
                likedGrapeCount > 0,
                getPlusMoreText(likedGrapeCount, ObjectTypeId.GRAPE),
                ObjectTypeId.GRAPE,
                true);
        setChipEntry(
                dislikedGrape != null ? dislikedGrape.getName() : null,
                dislikedGrapeCount > 0,
                getPlusMoreText(dislikedGrapeCount, ObjectTypeId.GRAPE),
                ObjectTypeId.GRAPE,
                false);
        // Both loading flags are cleared before the counts are read, so the counts are taken with
        // loading off.
        likeAdapter.loading = false;
        dislikeAdapter.loading = false;
        boolean hadLikedItems = likeAdapter.getItemCount() != 0;
        boolean hadDislikedItems = dislikeAdapter.getItemCount() != 0;
        // Each adapter's flag is then set from the other one: the like list is marked loading when
        // the dislike list has items, and the dislike list when the like list has items.
        likeAdapter.loading = hadDislikedItems;
        dislikeAdapter.loading = hadLikedItems;
        likeAdapter.notifyDataSetChanged();
        dislikeAdapter.notifyDataSetChanged();
        // The band is rebound so that onBindViewHolder decides again between the list and the
        // prompt.
        notifyDataSetChanged();
    }

    /**
     * A null text removes the entry for that type. Otherwise the entry for that type is replaced,
     * so each adapter holds at most one entry per type.
     */
    public final void setChipEntry(
            String text,
            boolean countToDisplay,
            String suffix,
            ObjectTypeId type,
            boolean like) {
        IxdaTixPreferenceAdapter adapter = like ? likeAdapter : dislikeAdapter;
        IxdaTixPreferenceAdapter.PreferenceItem preferenceItem =
                text != null
                        ? new IxdaTixPreferenceAdapter.PreferenceItem(
                                text, countToDisplay, suffix, type)
                        : null;

        if (preferenceItem == null) {
            // The loop stops right after removing the entry, so iteration does not continue over
            // the changed map.
            for (Map.Entry<ObjectTypeId, IxdaTixPreferenceAdapter.PreferenceItem> object :
                    adapter.preferences.entrySet()) {
                if (object.getKey() == type) {
                    adapter.preferences.remove(object.getKey());
                    break;
                }
            }
        } else {
            adapter.preferences.put(type, preferenceItem);
        }
    }

    public final String getPlusMoreText(int moreItemCount, ObjectTypeId objectTypeId) {
        // The first item is counted out, so a count of 1 or less gives null, and a count of 4
        // gives the plural text for 3 more.
        moreItemCount = Math.max(0, moreItemCount - 1);
        if (moreItemCount == 0) {
            return null;
        }

        int resourceId;
        // Any type other than region or grape uses the styles plural.
        switch (objectTypeId) {
            case REGION:
                resourceId = R.plurals.plus_x_more_regions;
                break;
            case GRAPE:
                resourceId = R.plurals.plus_x_more_grapes;
                break;
            case STYLE:
            default:
                resourceId = R.plurals.plus_x_more_styles;
                break;
        }

        // The count is used both to pick the plural form and as the format argument.
        return activity.getResources().getQuantityString(resourceId, moreItemCount, moreItemCount);
    }

    public static class TasteProfileViewHolder extends RecyclerView.ViewHolder {
        public final ChipGroup chipGroup;
        public final StardustTextureView stardustView;
        public final Chip likeChip;
        public final Chip dislikeChip;
        public final RecyclerView preferencesList;
        public final Button setPreferencesButton;
        public final Group preferencesGroup;
        public final Group setPreferencesGroup;
        public final TextView tellUsText;
        public final TextView tasteText;

        public TasteProfileViewHolder(View itemView) {
            super(itemView);
            chipGroup = (ChipGroup) itemView.findViewById(R.id.chip_group);
            stardustView = (StardustTextureView) itemView.findViewById(R.id.chip_group_stardust);
            likeChip = (Chip) itemView.findViewById(R.id.like);
            dislikeChip = (Chip) itemView.findViewById(R.id.dislike);
            preferencesList = (RecyclerView) itemView.findViewById(R.id.wine_preferences);
            setPreferencesButton = (Button) itemView.findViewById(R.id.set_preferences);
            preferencesGroup = (Group) itemView.findViewById(R.id.works_for_you_preferences_group);
            setPreferencesGroup =
                    (Group) itemView.findViewById(R.id.works_for_you_set_preferences_group);
            tellUsText = (TextView) itemView.findViewById(R.id.tell_us);
            tasteText = (TextView) itemView.findViewById(R.id.your_taste);
        }
    }
}
