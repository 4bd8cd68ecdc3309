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

import app.adapters.MainThreadScheduler;

import com.google.android.material.chip.Chip;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.TopStory;
import com.soltator.views.FriendsView;

import java.util.List;

import feed.TopStoryQueryCallback;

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
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull List<TopStory> items, int i, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        TopStoryViewHolder viewHolder = ((TopStoryViewHolder) holder);

        final TopStory topStory = items.get(i);

        // Look up the user vintage of the story's first activity and hand it to the callback
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // Only the first activity item is used; a story with an empty activityItems list throws
        // IndexOutOfBoundsException here.
        org.greenrobot.greendao.query.WhereCondition condition = UserVintageDao.Properties.Id.eq(topStory.activityItems.get(0).getObject_id());
        queryBuilder.where(condition, new org.greenrobot.greendao.query.WhereCondition[0]);
        m00.d_2 query = queryBuilder.o();
        // The query runs on a background scheduler and the callback is delivered on the main
        // thread, so it may arrive after the holder has been recycled for another position.
        query.e(new m00.c_2(query))
                .b(q10.a_2.a())
                .c(MainThreadScheduler.INSTANCE)
                .d(new TopStoryQueryCallback(this, topStory, viewHolder));
    }

    public final void openCommentFeed(TopStory topStory) {
        // Same first-item assumption as in binding: an empty activityItems list throws here.
        final Activity vintageActivity = topStory.activityItems.get(0);

        final Intent intent = new Intent();
        // The target is named by string, so a rename of that activity class fails only at runtime.
        intent.setClassName(activity, "com.soltator.activities.CommentFeedActivity");
        intent.putExtra("activity_id", vintageActivity.getId());
        activity.startActivity(intent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so layout params resolve.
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
