/*
 * Lists search results as user rows, one per element of users; the row count comes from that list,
 * not from the expanded flag. Each bind fills in the name, either a ratings and followers summary
 * or a private-profile notice, and the avatar. It also sets a click handler that opens the profile
 * and the follow buttons, whose state and actions come from FriendViewHolder helpers.
 */
package app.friends;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;

import app.adapters.ActionDispatcher;

import app.tallelia.FriendViewHolder;

import sections.SectionHost;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class SearchUserAdapter extends CollapsibleAdapter<SearchUserAdapter.UserHolder> {

    /**
     * Positions map straight to indexes in this list, so any change from outside needs a matching
     * notify call; UserDiffCallback compares an old and a new list by id.
     */
    public List<SearchUser> users = new ArrayList<>();

    /**
     * Rows are bound only through this interface, so any type that implements it can be listed.
     */
    public interface SearchUser {
        String getName();
        Long getId();
        UserVisibility getVisibility();
        int getFollowersCount();
        WineImage getImage();
        UserStatistics getStatistics();
        UserRelationship getRelationship();
        int getRatingsCount();
    }

    public SearchUserAdapter(SectionHost wrapped, FragmentActivity activity) {
        super(wrapped, activity);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        SearchUser user = users.get(position);

        holder.name.setText(user.getName());
        // getQuantityString picks the plural form from the count and formats the count as its
        // argument; for example, 1 gives the singular ratings text and 12 gives the plural text
        // with "12".
        String ratingsStr = activity.getResources().getQuantityString(R.plurals.ratings_plural, user.getRatingsCount(), Integer.toString(user.getRatingsCount()));
        String followersStr = activity.getResources().getQuantityString(R.plurals.followers_plural, user.getFollowersCount(), Integer.toString(user.getFollowersCount()));

        UserVisibility userVisibility = user.getVisibility();
        UserRelationship userRelationship = user.getRelationship();

        // A missing relationship counts as no pending request.
        boolean isRequested = userRelationship != null ? userRelationship.getFollow_requested() : false;
        // A row is treated as private when a follow request is pending or the visibility is
        // authorized; for example, a public user with a pending request still shows the private
        // notice.
        boolean isPrivate = isRequested || UserVisibility.authorized.equals(userVisibility);

        if (isPrivate) {
            holder.subTitle.setText(R.string.private_profile);
            holder.followRequestButton.setBackgroundResource(R.drawable.follow_request_button_shape);
            holder.followRequestButton.setTextColor(ContextCompat.getColor(holder.followRequestButton.getContext(), R.color.smoke_light));
        } else {
            holder.subTitle.setTextColor(ContextCompat.getColor(activity, R.color.smoke_backdrop));
            holder.subTitle.setText(ratingsStr + ", " + followersStr);

            // Both branches set the button's background and text color because a recycled holder
            // keeps whatever the previous user's branch set.
            holder.followRequestButton.setBackgroundResource(R.drawable.friends_toggle_selector);
            holder.followRequestButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.follow_button));
        }

        FriendViewHolder.loadUserImage(user.getImage(), holder.image);


        //setup click listeners for binder
        holder.itemView.setOnClickListener(new UserClickListener(this, user, isPrivate));

        // Both helpers receive the same id, visibility and relationship. bindFollowButtons also
        // receives the statistics and an ActionDispatcher made from this adapter with the code 11.
        FriendViewHolder.updateFollowButtons(user.getId(), user.getVisibility(), user.getRelationship(), holder.followButton, holder.followRequestButton);
        FriendViewHolder.bindFollowButtons(user.getId(), user.getVisibility(), user.getRelationship(), user.getStatistics(), new ActionDispatcher(this, 11), holder.followButton, holder.followRequestButton);
    }

    @Override
    public int getItemCount() {
        // Overrides the base count and ignores expanded, so the section shows one row per entry in
        // users.
        return users.size();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false);
        UserHolder holder = new UserHolder(view);
        return holder;
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView subTitle;
        public final ImageView image;
        public final ToggleButton followButton;
        public final ToggleButton followRequestButton;

        public UserHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.user_image);
            name = itemView.findViewById(com.facebook.R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            followButton = itemView.findViewById(R.id.follow);
            followRequestButton = itemView.findViewById(R.id.follow_request);

        }
    }
}
