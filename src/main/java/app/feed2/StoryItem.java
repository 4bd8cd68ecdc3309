/*
 * Binds the story rows of the feed, each taken from the feed item at a position and loaded, with
 * its author, from the local database. A bind shows or hides the image, pending marker, actions,
 * title, time and note, and resets each part so that a recycled holder shows nothing of an earlier
 * story. On the current user's own story, an overflow menu deletes it locally and queues the
 * deletion as background work; other authors' titles open their profile. Taps on the image or note
 * open the comments page of the item at the holder's current position.
 */
package app.feed2;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserStoryWorker;
import app.explore.DisplayMode;
import app.feed.ImageUrlHelper;
import app.feed.MentionHelper;
import sections.SectionHost;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;
import soltator.database.DatabaseHelper;

public class StoryItem extends FeedAdapter {
    public static final int VIEW_TYPE = 0;
    /**
     * Passed to TextUtils.getTime to format each row's timestamp.
     */
    public final DisplayMode timeFormat;
    /**
     * Handed to PicassoHelper.loadBlurredImage whenever a story image has a placeholder.
     */
    public final PicassoHelper.BlurCallback blurCallback;

    public StoryItem(SectionHost host, FragmentActivity activity, PicassoHelper.BlurCallback blurCallback, DisplayMode timeFormat) {
        super(host, activity);

        this.blurCallback = blurCallback;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        this.timeFormat = timeFormat;
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup group, View view) {
        LayoutInflater.from(group.getContext()).inflate(R.layout.feed_item_story, group, true);

        StoryViewHolder holder = new StoryViewHolder(view);
        holder.shareView.setVisibility(View.GONE);
        // The click handlers read the holder's position at click time rather than capturing a bind
        // position, so they still find the right item after rows move.
        holder.note.setOnClickListener(v -> fullNoteClicked(holder));
        holder.image.setOnClickListener(v -> {
            imageClicked(holder);
        });
        // When a listener is set, the image gets width 0 and wrap-content height; the same
        // condition makes bindStory show the full note instead of the short one.
        if (listener != null) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = 0;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.image.setLayoutParams(params);
        }
        return holder;
    }

    public void bindStory(StoryViewHolder holder, int position) {
        // The base bind runs first; everything below sets this holder's story-specific parts.
        super.onBindViewHolder(holder, position);

        // The feed entry's object_id is the key used to load the story from the local database.
        ActivityItemBase item = getItem(position);

        // If the story is not in the local database, the bind returns early and the row is
        // hidden, so that the holder's previous contents are not shown.
        Story story = DatabaseHelper.getStoryDao2().load(item.object_id);
        if (story == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (story.getWineImage() != null && story.getWineImage().getLocation() != null) {
            // Local file URLs are used as they are; any other URL is normalized first. The image
            // is blurred up from its placeholder where one exists, else loaded as it is.
            String urlToUse = story.getWineImage().getLocation().contains("file://") ? story.getWineImage().getLocation() : ImageUrlHelper.normalizeUrl(story.getWineImage().getLocation());
            if (story.getWineImage().getPlaceholder() != null) {
                PicassoHelper.loadBlurredImage(story.getWineImage().getPlaceholder().toString(), urlToUse, holder.image, blurCallback);
            } else {
                Picasso.get().load(urlToUse).into(holder.image);
            }
        } else {
            // No image: a recycled holder must not keep the previous story's.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        User user = DatabaseHelper.getUserDao2().load(story.getUserId());
        // A negative story id shows the pending marker in place of the like, comment and overflow
        // controls, while any other id shows the controls and hides the marker. The author block
        // below sets the overflow button's visibility again.
        if (story.getId() < 0) {
            holder.likeToggle.setVisibility(View.GONE);
            holder.commentView.setVisibility(View.GONE);
            holder.pending.setVisibility(View.VISIBLE);
            holder.overflowButton.setVisibility(View.GONE);
        } else {
            holder.likeToggle.setVisibility(View.VISIBLE);
            holder.commentView.setVisibility(View.VISIBLE);
            holder.pending.setVisibility(View.GONE);
            holder.overflowButton.setVisibility(View.VISIBLE);
        }

        bindUserAvatar(activity, user, null, holder.featuredBadge, holder.userImage);

        Resources resources = activity.getResources();
        if (user != null && user.getId() != null) {
            String storyTitle;
            // Only the current user's own story gets the delete menu; a story by anyone else gets
            // a clickable title that opens its author's profile through UserClickListener code 0.
            boolean itsMe = (user.getId() == CoreApplication.getUserId());
            if (!itsMe) {
                storyTitle = resources.getString(R.string.feed_user_story_title, user.getAlias());
                holder.title.setClickable(true);
                holder.title.setOnTextClickedListener(new UserClickListener(this, user, 0));
                holder.overflowButton.setVisibility(View.GONE);
            } else {
                storyTitle = resources.getString(R.string.feed_you_story_title);
                holder.title.setClickable(false);
                holder.title.setOnTextClickedListener(null);

                // A new menu is made on each bind, so its handler always refers to the story and
                // item of this bind.
                PopupMenu popupMenu = new PopupMenu(activity, holder.overflowButton, 0);
                popupMenu.getMenuInflater().inflate(R.menu.story_actions, popupMenu.getMenu());
                // The menu's one action deletes the story: here at once, on the server as background work.
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    // The unique work name is built from the story id and uses the KEEP policy, so
                    // a second delete of the same story while the first job is still pending
                    // queues no new job.
                    ConnectedWorker.enqueueUniqueWork("DeleteUserStoryWorker" + story.getId(),
                            new Data.Builder().putLong("story_id", story.getId()).build(), DeleteUserStoryWorker.class, ExistingWorkPolicy.KEEP);
                    DatabaseHelper.getStoryDao2().delete(story);
                    // The item is taken out of the feed list and the whole list is redrawn, so the
                    // row disappears at once.
                    items.remove(item);
                    notifyDataSetChanged();
                    return true;
                });
                holder.overflowButton.setOnClickListener(v -> popupMenu.show());
                holder.overflowButton.setVisibility(View.VISIBLE);
            }

            holder.title.setText(storyTitle);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.overflowButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the title's space, so a row with an unknown author
            // keeps the same layout.
            holder.title.setVisibility(View.INVISIBLE);
            holder.title.setClickable(false);
            holder.title.setOnTextClickedListener(null);
        }

        if (item.occurred_at != null) {
            String time = TextUtils.getTime(item.occurred_at, CoreApplication.locale, holder.actionTime.getContext(), timeFormat);
            holder.actionTime.setText(time);
        } else {
            // Cleared rather than left alone, so a recycled holder never shows another item's
            // time.
            holder.actionTime.setText("");
        }

        // All three note views are hidden first; an empty or null text leaves them hidden, and
        // otherwise the container and exactly one of the two note views are shown.
        holder.noteContainer.setVisibility(View.GONE);
        holder.note.setVisibility(View.GONE);
        holder.fullNote.setVisibility(View.GONE);
        if (!android.text.TextUtils.isEmpty(story.getText())) {
            holder.noteContainer.setVisibility(View.VISIBLE);
            if (listener != null) {
                holder.fullNote.setVisibility(View.VISIBLE);
                holder.fullNote.setText(story.getText());
                // setMentionText is given the view after its text is set, so it acts on this
                // story's text.
                MentionHelper.getInstance().setMentionText(holder.fullNote, showLinks);
            } else {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(story.getText());
                MentionHelper.getInstance().setMentionText(holder.note, showLinks);
            }

        }

    }

    /** The short note and the image open the story's page, with its full note and comments. */
    public void fullNoteClicked(StoryViewHolder holder) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The adapter position is passed through getFeedPosition before the item is looked up, so
        // the lookup uses the index that method returns rather than the raw RecyclerView position.
        openComments(activity, getItem(getFeedPosition(holder.getAdapterPosition())).id);
    }

    public void imageClicked(StoryViewHolder holder) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        openComments(activity, getItem(getFeedPosition(holder.getAdapterPosition())).id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStory((StoryViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindStory((StoryViewHolder) holder, position);
    }

    public static class StoryViewHolder extends FeedViewHolder {
        /**
         * The views are looked up once per holder, so each bind only sets their content.
         */
        public final ImageView image;
        public final ImageView userImage;
        public final ImageView featuredBadge;
        public final ImageView overflowButton;
        public final SpannableTextView title;
        public final TextView actionTime;
        public final TextView note;
        public final TextView fullNote;
        public final View noteContainer;
        public final View pending;

        public StoryViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            userImage = (ImageView) view.findViewById(R.id.user_image);
            featuredBadge = (ImageView) view.findViewById(R.id.featured);
            overflowButton = (ImageView) view.findViewById(R.id.overflow);
            title = (SpannableTextView) view.findViewById(R.id.title);
            actionTime = (TextView) view.findViewById(R.id.action_time);
            note = (TextView) view.findViewById(R.id.note);
            pending = view.findViewById(R.id.pending);
            noteContainer = view.findViewById(R.id.note_container);
            fullNote = (TextView) view.findViewById(R.id.full_note);
        }
    }

}
