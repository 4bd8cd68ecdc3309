/*
 * Drives a ViewPager2 of tasting tabs and creates a fragment for each tab type, with arguments
 * built from the object type and user. Only refreshTabs rebuilds the tab list: it puts an
 * achievements tab first when ranked styles exist, then tried, liked and disliked. The list starts
 * empty, so refreshTabs must run before the pager shows anything. Item ids are enum ordinals,
 * which keep each tab's fragment identity fixed when the achievements tab appears or disappears
 * and shifts positions. Reads and writes of the list synchronize on the adapter.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.fragments.AchievementsFragment;
import com.soltator.elbevik.fragments.DislikeFragment;
import com.soltator.elbevik.fragments.LikeFragment;
import com.soltator.elbevik.fragments.TriedFragment;

import app.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

public abstract class TastingPagerAdapter extends FragmentStateAdapter {

    public final ObjectTypeId objectType;

    /**
     * Tabs currently shown, in display order. The capacity of 4 matches the four tab types.
     */
    public final List<TastingTabType> tabs = new ArrayList<>(4);

    public TastingPagerAdapter(FragmentActivity activity, ObjectTypeId objectType) {
        super(activity);
        this.objectType = objectType;
    }

    @Override
    public int getItemCount() {
        synchronized (this) {
            return this.tabs.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Using the ordinal instead of the position gives each tab a fixed id. For example, LIKE
        // is 2 whether it sits at position 1 or 2.
        return getTabType(position).ordinal();
    }

    @Override
    public boolean containsItem(long itemId) {
        // FragmentStateAdapter requires this alongside an overridden getItemId, so it can tell
        // which saved fragments still belong to a listed tab.
        synchronized (this) {
            for (TastingTabType tab : this.tabs) {
                if (tab.ordinal() == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public Fragment createFragment(int position) {
        final TastingTabType tabType = getTabType(position);

        switch (tabType) {
            case ACHIEVEMENTS: {
                // The country code is null when there is no current user. The achievements tab
                // always requests the style object type, not this adapter's type.
                String countryCode = UserRepository.getCurrentUser() != null ? UserRepository.getCurrentUser().getAddress().country : null;
                long userId = CoreApplication.getUserId();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object_type_id", ObjectTypeId.STYLE);
                bundle.putSerializable("country_code", countryCode);
                bundle.putLong("arg_user_id", userId);
                Fragment fragment = new AchievementsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case TRIED: {
                long userId = CoreApplication.getUserId();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object_type_id", this.objectType);
                bundle.putLong("arg_user_id", userId);
                Fragment fragment = new TriedFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case LIKE: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("object_type_id", this.objectType);
                Fragment fragment = new LikeFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            // Any unmatched type falls back to the dislike fragment.
            case DISLIKE:
            default: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("object_type_id", this.objectType);
                Fragment fragment = new DislikeFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.getItemId();
    }

    /**
     * Returns -1 when the tab is not currently listed, such as ACHIEVEMENTS when there are no
     * ranked styles.
     */
    public int indexOfTab(TastingTabType tab) {
        synchronized (this) {
            for (int i = 0; i < this.tabs.size(); i++) {
                if (tab.equals(this.tabs.get(i))) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Throws for a position outside the current list.
     */
    public TastingTabType getTabType(int position) {
        synchronized (this) {
            return this.tabs.get(position);
        }
    }

    public String getTabTitle(int position) {
        synchronized (this) {
            // Any exception, such as from an out-of-range position, yields an empty title instead
            // of propagating.
            try {
                TastingTabType tab = this.tabs.get(position);
                switch (tab) {
                    case ACHIEVEMENTS:
                        return "Achievements";
                    case TRIED:
                        return "Tried";
                    case LIKE:
                        return "Liked";
                    case DISLIKE:
                        return "Disliked";
                }
            } catch (Exception ignored) {
            }
            return "";
        }
    }

    public abstract String getTitle(TastingTabType tabType);

    public abstract String getSubtitle(TastingTabType tabType);

    /**
     * Only rebuilds the list. The RecyclerView must be notified afterwards for the pager to pick
     * up the change.
     */
    public void refreshTabs() {
        synchronized (this) {
            this.tabs.clear();
            if (StylePreferenceHeader.hasRankedStyles()) {
                this.tabs.add(TastingTabType.ACHIEVEMENTS);
            }
            this.tabs.add(TastingTabType.TRIED);
            this.tabs.add(TastingTabType.LIKE);
            this.tabs.add(TastingTabType.DISLIKE);
        }
    }

    public enum TastingTabType {
        ACHIEVEMENTS,
        TRIED,
        LIKE,
        DISLIKE
    }
}
