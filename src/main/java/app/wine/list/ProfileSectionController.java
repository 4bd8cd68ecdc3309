/*
 * Assembles a band container from seven section adapters and drives two of them. The
 * SearchUserAdapter held in headerSection owns the user list: updateItems replaces it with a diff
 * or appends to it, and clearItems empties it. The set*Enabled methods expand or collapse the
 * NoMatchesAdapter, FollowPeopleAdapter, PopularCountryAdapter and FeaturedUsersAdapter bands.
 */
package app.wine.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import app.friends.FeaturedUsersAdapter;
import app.friends.FollowPeopleAdapter;
import app.friends.LoadingAdapter;
import app.friends.NoFriendsAdapter;
import app.friends.NoMatchesAdapter;
import app.friends.PopularCountryAdapter;
import app.friends.SearchUserAdapter;
import app.friends.UserDiffCallback;

import bands.BandContainer;

import java.util.List;

public class ProfileSectionController extends BandContainer {
    public NoFriendsAdapter basicSection;
    public NoMatchesAdapter scanSection;
    public FollowPeopleAdapter searchSection;
    public PopularCountryAdapter rateSection;
    public FeaturedUsersAdapter prefsSection;
    public SearchUserAdapter headerSection;
    public LoadingAdapter webSection;

    /**
     * bands is filled in the order the adapters are created here.
     */
    public ProfileSectionController(FragmentActivity activity, Fragment fragment) {
        basicSection = new NoFriendsAdapter(this, activity, false);
        bands.add(basicSection);
        scanSection = new NoMatchesAdapter(this, activity, false);
        bands.add(scanSection);
        searchSection = new FollowPeopleAdapter(this, activity, fragment, false);
        bands.add(searchSection);

        rateSection = new PopularCountryAdapter(this, activity, false);
        bands.add(rateSection);
        prefsSection = new FeaturedUsersAdapter(this, activity, false);
        bands.add(prefsSection);

        headerSection = new SearchUserAdapter(this, activity);
        bands.add(this.headerSection);

        webSection = new LoadingAdapter(this, activity, false);
        bands.add(webSection);
    }

    /**
     * With replace true, the caller's list object becomes the adapter's users list, and a diff
     * against the old list is dispatched with move detection on. With replace false, the new users
     * are appended to the current list and everything is refreshed.
     */
    public void updateItems(List<SearchUserAdapter.SearchUser> searchUsers, boolean replace) {
        if (replace) {
            // Swap in the new list and dispatch only the computed differences
            final SearchUserAdapter searchUserAdapter = headerSection;
            final List<SearchUserAdapter.SearchUser> oldUsers = searchUserAdapter.users;
            searchUserAdapter.users = searchUsers;
            final UserDiffCallback diffCallback = new UserDiffCallback(searchUserAdapter, oldUsers, searchUserAdapter.users);
            // The differences go to the section's rows inside the host list.
            DiffUtil.calculateDiff(diffCallback, true).dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    for (int i = 0; i < count; i++) {
                        searchUserAdapter.notifyItemInserted(position + i);
                    }
                }

                @Override
                public void onRemoved(int position, int count) {
                    // Removals are notified from the highest position down, so each notified
                    // position is still valid; position 3 with count 2 notifies 4 and then 3.
                    for (int i = count - 1; i >= 0; i--) {
                        searchUserAdapter.notifyItemRemoved(position + i);
                    }
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    // Any detected move triggers a full refresh instead of a single move
                    // notification.
                    searchUserAdapter.notifyDataSetChanged();
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    for (int i = 0; i < count; i++) {
                        searchUserAdapter.notifyItemChanged(position + i);
                    }
                }
            });
        } else {
            // Appending requires users to be a non-null list that accepts addAll.
            final SearchUserAdapter searchUserAdapter = headerSection;
            searchUserAdapter.users.addAll(searchUsers);
            searchUserAdapter.notifyDataSetChanged();
        }

    }

    public void clearItems() {
        SearchUserAdapter searchUserAdapter = headerSection;
        // A null users list is left alone, and no notification is sent.
        if (searchUserAdapter.users != null) {
            searchUserAdapter.users.clear();
            searchUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each set*Enabled method expands its band when enabled is true and collapses it otherwise.
     */
    public void setSearchEnabled(boolean enabled) {
        if (enabled) {
            this.searchSection.expand();
        } else {
            this.searchSection.collapse();
        }
    }

    public void setScanEnabled(boolean enabled) {
        if (enabled) {
            this.scanSection.expand();
        } else {
            this.scanSection.collapse();
        }
    }

    public void setRateEnabled(boolean enabled) {
        if (enabled) {
            this.rateSection.expand();
        } else {
            this.rateSection.collapse();
        }
    }

    public void setPrefsEnabled(boolean enabled) {
        if (enabled) {
            this.prefsSection.expand();
        } else {
            this.prefsSection.collapse();
        }

    }
}
