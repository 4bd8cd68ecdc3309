/*
 * Binds top stories into a RecyclerView through the adapter-delegates library, claiming every item
 * it is asked about. onBindViewHolder tags the row with its story and looks up the user vintage of
 * the story's first activity on a worker thread. It then hands the result to bindStory on the UI
 * thread. bindStory clears the row and fills in the wine name, label image, rating, and the user's
 * alias and picture. It also sets the click behaviour by the number of activities. openCommentFeed
 * starts the comment feed for the first activity.
 */
package app.wine.list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ImageUriResolver;
import app.feed.ImageUrlHelper;
import app.listeners2.ClickDispatcher;
import app.listeners2.ClickHandler;

import com.google.android.material.chip.Chip;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.TopStory;
import com.soltator.views.FriendsView;
import com.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import soltator.database.DatabaseHelper;

public class TopStoryAdapterDelegate extends AdapterDelegate<List<TopStory>> {
    public TopStoryActionListener listener;
    public final FragmentActivity activity;
    public LayoutInflater inflater;


    public interface TopStoryActionListener {
    }


    public TopStoryAdapterDelegate(
            FragmentActivity activity, TopStoryActionListener listener) {

        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(@NonNull List<TopStory> item, int position) {
        // Returning true for every position makes this delegate take every item it is asked about.
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull List<TopStory> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        TopStoryViewHolder viewHolder = ((TopStoryViewHolder) holder);

        // activityItems must have at least one entry, because the query below reads the first
        // activity's object id.
        final TopStory topStory = items.get(position);

        // Look up the user vintage of the story's first activity and hand it to the callback
        final org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        org.greenrobot.greendao.query.WhereCondition condition = UserVintageDao.Properties.Id.eq(topStory.activityItems.get(0).getObject_id());
        // The query matches user vintages whose id equals that object id; unique() returns null
        // when no row matches.
        queryBuilder.where(condition, new org.greenrobot.greendao.query.WhereCondition[0]);
        // The query runs on a background thread and the result is bound on the main thread; a
        // result that arrives after the holder was bound to another story is dropped.
        viewHolder.itemView.setTag(topStory);
        new Thread(() -> {
            UserVintage userVintage = (UserVintage) queryBuilder.unique();
            activity.runOnUiThread(() -> {
                // This is a reference comparison, so a rebind to any other story object, even an
                // equal one, discards the result.
                if (viewHolder.itemView.getTag() == topStory) {
                    bindStory(topStory, viewHolder, userVintage);
                }
            });
        }).start();
    }

    /**
     * Shows the story's wine, rating and user. A story of several activities opens their list, a
     * story of one activity its comments.
     */
    public final void bindStory(TopStory topStory, TopStoryViewHolder viewHolder, UserVintage userVintage) {
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // story's click action.
        viewHolder.itemView.setOnClickListener(topStory.activityItems.size() > 1 ? new ClickDispatcher(this, topStory, 1) : new ClickHandler(this, topStory, 2));
        viewHolder.titleView.setText("");
        // Pending Picasso loads are cancelled and the images cleared first. A late download for an
        // earlier story then cannot land in this row, and a missing vintage leaves the row blank.
        Picasso.get().cancelRequest(viewHolder.labelImage);
        viewHolder.labelImage.setImageDrawable(null);
        viewHolder.ratingChip.setText("");
        viewHolder.aliasView.setText("");
        Picasso.get().cancelRequest(viewHolder.userImage);
        viewHolder.userImage.setImageDrawable(null);
        // With no matching user vintage the row stays cleared but keeps the click listener set
        // above.
        if (userVintage == null) {
            return;
        }
        if (userVintage.getLocal_vintage() != null) {
            viewHolder.titleView.setText(userVintage.getLocal_vintage().getName());
            Picasso.get().load(ImageUriResolver.getLabelUri(userVintage.getLocal_vintage())).into(viewHolder.labelImage);
        }
        Review review = userVintage.getLocal_review();
        // A missing review leaves the rating chip empty.
        viewHolder.ratingChip.setText(review != null ? TextUtils.getRatingString(review.getRating()) : "");
        // The user is loaded by id on the calling thread, which here is the UI thread; a missing
        // user leaves the alias and picture blank.
        User user = DatabaseHelper.getUserDao2().load(userVintage.getUser_id());
        if (user != null) {
            viewHolder.aliasView.setText(user.getAlias());
            // The picture is requested only when an image id exists, and Picasso loads the value
            // ImageUrlHelper.normalizeUrl returns for it.
            if (!android.text.TextUtils.isEmpty(user.getImage_id())) {
                Picasso.get().load(ImageUrlHelper.normalizeUrl(user.getImage_id())).into(viewHolder.userImage);
            }
        }
    }

    public final void openCommentFeed(TopStory topStory) {
        final Activity vintageActivity = topStory.activityItems.get(0);

        final Intent intent = new Intent();
        // The target activity is named by class string, and it receives the first activity's id
        // under the extra key activity_id.
        intent.setClassName(activity, "com.soltator.activities.CommentFeedActivity");
        intent.putExtra("activity_id", vintageActivity.getId());
        activity.startActivity(intent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The row is inflated with the parent but not attached, so it gets the RecyclerView's
        // layout params.
        return new TopStoryViewHolder(inflater.inflate(R.layout.top_story_item, parent, false));
    }


    public static class TopStoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView aliasView;
        public final ImageView labelImage;
        public final Chip ratingChip;
        public final ImageView userImage;
        public final ImageView badgeImage;
        public final FriendsView friendsView;

        public TopStoryViewHolder(View itemView) {
            super(itemView);

            aliasView = itemView.findViewById(R.id.alias);
            titleView = itemView.findViewById(R.id.title);
            ratingChip = itemView.findViewById(R.id.rating);
            labelImage = itemView.findViewById(R.id.label);
            userImage = itemView.findViewById(R.id.user);
            badgeImage = itemView.findViewById(R.id.badge);
            friendsView = itemView.findViewById(R.id.friends_view);
        }
    }
}
