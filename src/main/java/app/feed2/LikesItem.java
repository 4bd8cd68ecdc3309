/*
 * Renders one feed row that lists who liked an activity item, as a marked-up sentence in a
 * SpannableTextView. The likes list is filled from outside, and getItemCount reports one row while
 * the list holds any entry and none when it is empty. Binding builds the names string from the
 * likes and the item's statistics, wraps it in the liked_it string, and attaches a
 * TagClickListener to the text view.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class LikesItem extends FeedAdapter {
    public ActivityItem item;
    /**
     * Order matters: the first four entries are named in this order, and any entries beyond them
     * are folded into a count.
     */
    public List<LikeBasic> likes = new ArrayList<>();

    public LikesItem(SectionHost host, FragmentActivity activity, ActivityItem item) {
        super(host, activity);

        this.item = item;
    }

    public void bindLikes(LikesViewHolder holder) {
        holder.likesTextView.setClickable(true);
        TagClickListener tcl = new TagClickListener(this);
        holder.likesTextView.setOnTextClickedListener(tcl);

        // Each like adds its name tag plus a separator chosen from its index and the list size.
        String likerNames = "";
        for (int i = 0; i < likes.size(); i++) {
            LikeBasic likeBasic = likes.get(i);

            String name;
            // A like with id 0, or from another user, is shown by alias with a user_id attribute
            // holding that user's id; only a non-zero like from the current user shows as the
            // localized word for you.
            if (likeBasic.id == 0 || likeBasic.user.getId() != CoreApplication.getUserId()) {
                name = "<big-name user_id='" + likeBasic.user.getId() + "'>" + likeBasic.user.getAlias() + "</big-name>";
            } else {
                name = "<big-name>" + activity.getString(R.string.you) + "</big-name>";
            }

            // The separators give: 1 like 'A'; 2 likes 'A & B'; 3 likes 'A, B & C'; 4 likes 'A, B,
            // C & D'; more than 4 likes 'A, B, C, D' followed by the others clause.
            if (i == 0 || likes.size() == 1) {
                likerNames += name;
            } else if (i == 1 && likes.size() == 2) {
                likerNames = likerNames + "<book-light-13> & </book-light-13>" + name;
            } else if (i == 2 && likes.size() == 3) {
                likerNames = likerNames + "<book-light-13> & </book-light-13>" + name;
            } else if (i == 3 && likes.size() == 4) {
                likerNames = likerNames + "<book-light-13> & </book-light-13>" + name;
            } else if (i <= 3) {
                likerNames = likerNames + ", " + name;
            } else if (likes.size() > 4) {
                int likeCount;

                if (item.statistics != null) {
                    likeCount = item.statistics.getLikes_count();
                } else {
                    likeCount = likes.size();
                }

                // The others count takes the larger of the server total and the loaded list, so it
                // never drops below the list size; e.g. 7 loaded likes with a total of 10 gives 10
                // - 4 = 6 others, and with no statistics 7 - 4 = 3.
                likeCount = likeCount > likes.size() ? likeCount : likes.size();

                likerNames += "<book-light-13> & </book-light-13><big-name user_id='others'>" + (likeCount - 4) + " " + activity.getString(R.string.others) + " </big-name>";
                // Stop after the others clause so that no later entry is appended.
                break;
            }
        }

        holder.likesTextView.setText(activity.getString(R.string.liked_it, likerNames));

    }

    @Override
    public LikesViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_comment_like_info, parent, false);
        return new LikesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (likes.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLikes((LikesViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindLikes((LikesViewHolder) holder);
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup group, View view) {
        return null;
    }

    public static class LikesViewHolder extends FeedViewHolder {

        public final SpannableTextView likesTextView;

        public LikesViewHolder(View view) {
            super(view);

            likesTextView = (SpannableTextView) view.findViewById(R.id.likes_text_view);
        }
    }

}
