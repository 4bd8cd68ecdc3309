/*
 * Shows a paged list of users and, while a page is loading, one extra loading row at the end.
 * setStatus records the load state, and getItemCount and getItemViewType add and place the loading
 * row from it. onCreateViewHolder builds a plain loader row for type 0 and a FriendViewHolder for
 * type 1. DIFF_CALLBACK lets the paging library match users by id and compare their contents with
 * equals.
 */
package app.wine.list;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.User;

import androidx.paging.PagedListAdapter;

import app.tallelia.FriendViewHolder;
import app.users.LoadState;
import scheduling.DelegatingListener;

import soltator.web.app.R;

public class UserPagingAdapter extends PagedListAdapter<User, RecyclerView.ViewHolder> {

    public final FragmentActivity activity;
    public LoadState loadState;

    public static final DiffUtil.ItemCallback<User> DIFF_CALLBACK = new DiffUtil.ItemCallback<User>() {
        @Override
        public boolean areItemsTheSame(User u1, User u2) {
            return u1.getId().equals(u2.getId());
        }

        @Override
        public boolean areContentsTheSame(User u1, User u2) {
            return u1.equals(u2);
        }
    };

    public UserPagingAdapter(FragmentActivity activity) {
        super(DIFF_CALLBACK);
        this.activity = activity;
    }

    /**
     * The load state of the pages; while RUNNING a loading row shows at the end.
     */
    public void setStatus(LoadState status) {
        this.loadState = status;
        // A full refresh is used because the row count changes by one when the loader appears or
        // goes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 20 loaded users while RUNNING give 21 rows, the last being the loader; any
        // other state gives 20.
        return super.getItemCount() + (LoadState.RUNNING.equals(loadState) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount already includes the loader, so the last position is the loader row:
        // position 20 in the example above.
        if (LoadState.RUNNING.equals(loadState) && position == getItemCount() - 1) // show loader at the end
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final User user;
        if (holder instanceof FriendViewHolder) {
            // getItem can return null for a placeholder that is not loaded yet, and such a row
            // stays unbound. The loader row is not a FriendViewHolder and is skipped.
            user = getItem(position);
            if (user != null) {
                ((FriendViewHolder) holder).bindUser(activity, new DelegatingListener(this, 9), user, user.getBio());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the loading row, which needs no binding.
        if (viewType != 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_results_loading, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_friend_user_item_full_width, parent, false);
            return new FriendViewHolder(v);
        }
    }
}
