/*
 * Shows a user's wines as RecyclerView rows drawn by VintageRowBinder, each row opening its wine's
 * details on tap and, when the item has an activity, exposing like and comment controls. Items
 * arrive through addItems, which appends them and refreshes the whole list. onBindViewHolder
 * stores each item as the row view's tag and the click handlers read it back through
 * getItemBackend, so a row must have been bound before its clicks resolve to an item.
 */
package app.wine.list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import app.feed.AnalyticsScreen;
import app.launch.VintageRowBinder;
import app.feed.VintageDetailsLauncher;
import app.listeners.ClickHandler;
import app.repository.UserRepository;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class UserVintageAdapter extends RecyclerView.Adapter<FeedItemViewHolder> {

    public final FragmentActivity activity;
    public final AnalyticsScreen listType;
    public final long userId;
    /**
     * Starts empty and only grows, because addItems appends rather than replaces.
     */
    public List<UserVintageUnifiedBackend> items = new ArrayList<>();
    public UserVintageUnified.ActionType actionType;
    public Fragment parentFragment;

    public UserVintageAdapter(FragmentActivity activity, AnalyticsScreen listType, long userId) {
        this.activity = activity;
        this.listType = listType;
        this.userId = userId;
    }

    public void addItems(List<UserVintageUnifiedBackend> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public String getListTitle() {
        String winesListTitle = null;
        // Picks a title by listType's ordinal; any ordinal other than 14, 15 or 16 leaves the
        // title null.
        switch (listType.ordinal()) {
            case 14:
            case 16:
                winesListTitle = "User reviews";
                break;
            case 15:
                winesListTitle = "User wishlist";
                break;
        }
        return winesListTitle;
    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public FeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_list_item, parent, false);
        final FeedItemViewHolder viewHolder = new FeedItemViewHolder(view);
        // Attached once per holder, the listener resolves the item at click time from the view's
        // tag, so a recycled holder opens whichever wine it currently shows.
        viewHolder.itemView.setOnClickListener(v -> {
            // A row opens its wine's page.
            VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
            launcher.setVintageId(getItemBackend(viewHolder).vintage.getId());
            launcher.sharedView = viewHolder.wineImage;
            launcher.fromScreen = listType;
            launcher.openVintageDetails();
        });
        // Cellar icons are hidden and the wishlist toggle shown on every row; the toggle's handler
        // is given this adapter and the holder.
        viewHolder.cellarAddIcon.setVisibility(View.GONE);
        viewHolder.cellarRemoveIcon.setVisibility(View.GONE);
        viewHolder.wishlistToggle.setVisibility(View.VISIBLE);
        viewHolder.wishlistToggle.setOnClickListener(new app.listeners2.ClickHandler(this, viewHolder, 7));

        return viewHolder;
    }

    public UserVintageUnifiedBackend getItemBackend(FeedItemViewHolder viewHolder) {
        return (UserVintageUnifiedBackend) viewHolder.itemView.getTag();
    }

    public boolean isNotBlocked() {
        // True whenever userId differs from the signed-in user's id.
        return !UserRepository.isCurrentUserId(userId);
    }

    public final boolean isUserPrivate() {
        // Loads the signed-in user from the local database; a missing user or missing visibility
        // counts as not private, and only a visibility of none counts as private.
        final User currentUser = DatabaseHelper.getUserDao2().load(CoreApplication.getUserId());
        return currentUser != null && currentUser.getVisibility() != null && currentUser.getVisibility().equals(UserVisibility.none);
    }

    /**
     * Opens the comments of the activity the item came in.
     */
    public final void openComments(UserVintageUnifiedBackend item) {
        Intent intent = new Intent(activity, CommentFeedActivity.class);
        // The comments screen receives the item's activityId, which ReviewCallback can fill in
        // after a review response.
        intent.putExtra("activity_id", item.activityId);
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final FeedItemViewHolder viewHolder, int position) {
        // Each bind first resets every optional part of the row, including the toggle image, edit
        // button, action image and its listener, personal section and social container, so nothing
        // from a previous item survives recycling.
        UserVintageUnifiedBackend item = items.get(position);
        viewHolder.itemView.setTag(item);
        VintageRowBinder.bind(viewHolder, item, false, actionType, null, false);
        viewHolder.toggleImage.setVisibility(View.GONE);
        // Lifting the max-line cap lets review and personal notes show in full instead of being
        // cut off.
        viewHolder.reviewNote.setLines(-1);
        viewHolder.reviewNote.setMaxLines(Integer.MAX_VALUE);
        viewHolder.personalNote.setLines(-1);
        viewHolder.personalNote.setMaxLines(Integer.MAX_VALUE);
        viewHolder.editButton.setVisibility(View.GONE);
        viewHolder.actionImage.setVisibility(View.GONE);
        viewHolder.actionImage.setOnClickListener(null);
        viewHolder.personalInfoSection.setVisibility(View.GONE);
        viewHolder.reviewLikesAndCommentsContainer.setVisibility(View.GONE);


        // An activityId of 0 or less leaves the row without the personal section or like and
        // comment controls.
        if (item.activityId > 0) {
            viewHolder.personalInfoSection.setVisibility(View.VISIBLE);
            viewHolder.personalInfoSection.setOnClickListener(view -> openComments(item));
            viewHolder.actionType.setText("");
            viewHolder.actionTime.setText("");
            viewHolder.reviewLikesAndCommentsContainer.setVisibility(View.VISIBLE);
            viewHolder.reviewLikeToggle.setOnClickListener(new ClickHandler(this, item, 3));
            viewHolder.reviewCommentToggle.setOnClickListener(view -> openComments(item));
        }

        // The like toggle is checked when like_id is positive or exactly -1; null, 0 and other
        // negatives leave it unchecked, so like_id 42 checks it and like_id 0 does not.
        Long like_id = item.userContext != null ? item.userContext.getLike_id() : null;
        boolean likeChecked = like_id != null && (like_id > 0 || like_id == -1);
        viewHolder.reviewLikeToggle.setChecked(likeChecked);
    }

}
