/*
 * Shows a fixed list of users in a RecyclerView, with each row a FriendViewHolder. Rows are
 * inflated from itemLayoutId and bound with the hosting activity, the user and the user's bio.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.User;

import java.util.ArrayList;
import java.util.List;

import app.tallelia.FriendViewHolder;

import soltator.web.app.R;

public class UserListAdapter extends RecyclerView.Adapter {

    public FragmentActivity activity;
    /**
     * The field is final and never null, so its contents change in place and the adapter must be
     * notified afterwards.
     */
    public final List<User> users = new ArrayList<>();

    /**
     * Read in onCreateViewHolder, so changing it affects only rows created after the change.
     */
    public int itemLayoutId = R.layout.find_friend_user_item;

    public UserListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
        final User user = users.get(position);
        // A follow change redraws the list.
        friendViewHolder.bindUser(activity, this::notifyDataSetChanged, user, user.getBio());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);

        return new FriendViewHolder(v);
    }
}
