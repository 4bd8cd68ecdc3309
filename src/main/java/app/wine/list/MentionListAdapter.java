/*
 * Shows users to pick for a mention, either as 20 placeholder rows while loading or as one row per
 * user with alias and round avatar. setUsers replaces the list and, when not loading, dispatches a
 * DiffUtil result so only changed rows update. Taps on a user row go to the UserClickListener with
 * the user at that row.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ImageUrlHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.jsonModels.BasicUser;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.databinding.ItemMentionBinding;
import com.soltator.views.databinding.ItemMentionInProgressBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MentionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setUsers copies the caller's list into it rather than keeping the
     * caller's list.
     */
    public final List<BasicUser> users = new ArrayList<>();
    public final UserClickListener listener;
    /**
     * While true, getItemCount reports 20 and every row uses the placeholder view type, whatever
     * users holds.
     */
    public boolean loading;
    // Set by MentionsFragment while several users can be picked.
    public boolean multiSelect;

    public MentionListAdapter(UserClickListener listener) {
        this.listener = listener;
    }

    public void setUsers(List<BasicUser> users) {

        // The snapshot is taken before clearing so that the diff callback can still read the old
        // rows.
        final List<BasicUser> oldUsers = new ArrayList<>(this.users);

        this.users.clear();
        if (users != null) this.users.addAll(users);

        // While loading, no change is dispatched, but the list contents are still replaced and
        // stay hidden behind the placeholders.
        if (!loading) {
            // The diff is calculated on the calling thread with move detection on, then applied to
            // this adapter.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldUsers.size();
                }

                @Override
                public int getNewListSize() {
                    return MentionListAdapter.this.users.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // This is an identity comparison, so an equal user in a new object counts as a
                    // different item and gives a remove plus an insert rather than a change.
                    return oldUsers.get(oldItemPosition) == MentionListAdapter.this.users.get(newItemPosition);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    BasicUser oldUser = oldUsers.get(oldItemPosition);
                    BasicUser newUser = MentionListAdapter.this.users.get(newItemPosition);
                    // A null alias on both sides counts as equal.
                    if (!Objects.equals(oldUser.alias, newUser.alias))
                        return false;
                    // Image locations are compared only when at least one side has one; two users
                    // without images pass this step.
                    if (oldUser.image != null && oldUser.image.getLocation() != null || newUser.image != null && newUser.image.getLocation() != null) {
                        if (!oldUser.image.getLocation().equals(newUser.image.getLocation()))
                            return false;
                    }
                    return true;
                }
            }, true).dispatchUpdatesTo(this);
        }
    }

    @Override
    public int getItemCount() {
        // For example, loading with 5 users gives 20 rows, and not loading gives 5.
        return loading ? 20 : users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public final ItemMentionBinding binding;

        public UserViewHolder(ItemMentionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class InProgressViewHolder extends RecyclerView.ViewHolder {
        public InProgressViewHolder(ItemMentionInProgressBinding binding) {
            super(binding.getRoot());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the placeholder and type 1 is the user row; onCreateViewHolder and
        // onBindViewHolder test the same numbers.
        return loading ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows need no binding.
        if (holder.getItemViewType() == 1) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            BasicUser user = users.get(position);
            viewHolder.binding.alias.setText(user.alias);
            // Users without an image location get the bundled round placeholder, which also
            // replaces an avatar left on a recycled row.
            if (user.image != null && user.image.getLocation() != null) {
                RequestCreator request = Picasso.get()
                        .load(ImageUrlHelper.normalizeUrl(user.image.getLocation()));
                request.noFade();
                request.centerCrop();
                request.transform(PicassoHelper.borderedProfileTransformation);
                request.into(viewHolder.binding.userImage, null);
            } else
                viewHolder.binding.userImage.setImageResource(R.drawable.ic_user_placeholder_round);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new InProgressViewHolder(ItemMentionInProgressBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                    false));
        } else {
            UserViewHolder userViewHolder = new UserViewHolder(ItemMentionBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                    false));
            // A tapped user goes to the listener.
            userViewHolder.itemView.setOnClickListener(view -> {
                // The position is read at tap time, not when the holder is created, so it follows
                // inserts and moves; NO_POSITION appears, for example, while the row is being
                // removed.
                int position = userViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) listener.onUserClicked(users.get(position));
            });
            viewHolder = userViewHolder;
        }

        return viewHolder;
    }

    public interface UserClickListener {
        void onUserClicked(BasicUser user);
    }
}
