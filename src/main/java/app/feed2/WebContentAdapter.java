/*
 * Binds a feed card for a web content item: headline, relative time, background image, title and
 * excerpt, a click handler when the content has a URL, and like and comment counts from the item's
 * statistics. createHolder builds the holder and sets its fixed visibility once. Both
 * onBindViewHolder overloads cast to WebContentViewHolder and go to bindItem. bindItem runs the
 * base binding first and clears the click listener before it may set one again.
 */
package app.feed2;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.WebContent;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;

import app.feed.ImageUrlHelper;
import app.solbenor.ViewClickHandler;

import sections.SectionHost;

import com.squareup.picasso.Picasso;

public class WebContentAdapter extends FeedAdapter {

    public static final int VIEW_TYPE = 0;

    public WebContentAdapter(SectionHost sectionHost, FragmentActivity activity) {
        super(sectionHost, activity);
    }

    /**
     * wishlistToggle is INVISIBLE, not GONE, so it keeps its space. commentsCount is made visible
     * once per holder, not per bind.
     */
    @Override
    public FeedViewHolder createHolder(ViewGroup parent, View itemView) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_web_content, parent, true);

        final FeedViewHolder viewHolder = new WebContentViewHolder(itemView);

        viewHolder.wishlistToggle.setVisibility(View.INVISIBLE);
        viewHolder.commentsCount.setVisibility(View.VISIBLE);

        return viewHolder;
    }

    /**
     * Precondition: the item's object is a WebContent or null. The cast throws for any other type.
     */
    public void bindItem(WebContentViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        final ActivityItem item = getItem(position);
        final Resources resources = viewHolder.itemView.getContext().getResources();

        // Cleared first so a recycled holder never keeps a previous item's link. It is set again
        // only for content with a non-empty URL.
        viewHolder.itemView.setOnClickListener(null);

        final WebContent webContent = (WebContent) item.getObject();

        // Null content or an id of 0 skips all content binding, so the heading, time, image, title
        // and description views keep what they held before.
        if (webContent != null && webContent.getId() != 0) {

            viewHolder.headingText.setText(webContent.getHeadline());
            // time_text_12 is used as a format string and filled with the relative time that
            // TextUtils.getTime builds from occurred_at.
            viewHolder.timeText.setText(String.format(resources.getString(R.string.time_text_12),
                    TextUtils.getTime(item.occurred_at, CoreApplication.locale, activity)));

            // Bind background image
            String imageUrl = webContent.getImage();
            // No image URL clears the background and any pending load left by a recycled holder.
            if (!android.text.TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(ImageUrlHelper.avatarUri(imageUrl)).into(viewHolder.backgroundImage, null);
            } else {
                Picasso.get().cancelRequest(viewHolder.backgroundImage);
                viewHolder.backgroundImage.setImageDrawable(null);
            }

            viewHolder.titleText.setText(webContent.getTitle());
            viewHolder.descriptionText.setText(webContent.getExcerpt());

            if (!android.text.TextUtils.isEmpty(webContent.getUrl())) {
                viewHolder.itemView.setOnClickListener(new ViewClickHandler(this, webContent, item, 2));
            }
        }

        final ActivityStatistics statistics = item.statistics;
        // Both count lines show when either count is positive. For example, 3 likes and 0 comments
        // shows both lines, and the comment line uses the plural form for 0. getQuantityString
        // takes each count twice: once to pick the plural form and once as the format argument.
        if (statistics != null && (statistics.getLikes_count() > 0 || statistics.getComments_count() > 0)) {
            viewHolder.likesText.setVisibility(View.VISIBLE);
            viewHolder.commentsText.setVisibility(View.VISIBLE);

            // Bind likes count
            viewHolder.likesText.setText(resources.getQuantityString(R.plurals.like_plural,
                    statistics.getLikes_count(),
                    statistics.getLikes_count()));

            // Bind comments count
            viewHolder.commentsText.setText(resources.getQuantityString(R.plurals.comment_plural,
                    statistics.getComments_count(),
                    statistics.getComments_count()));

        } else {
            viewHolder.likesText.setVisibility(View.GONE);
            viewHolder.commentsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WebContentViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindItem((WebContentViewHolder) holder, position);
    }

    /**
     * Each view is found once per holder. likesText and commentsText are separate from the base
     * holder's likesCount and commentsCount.
     */
    public static class WebContentViewHolder extends FeedViewHolder {

        public final TextView headingText;
        public final SpannableTextView timeText;
        public final ImageView backgroundImage;
        public final TextView titleText;
        public final TextView descriptionText;
        public final TextView commentsText;
        public final TextView likesText;

        public WebContentViewHolder(View itemView) {
            super(itemView);

            headingText = itemView.findViewById(R.id.heading);
            timeText = itemView.findViewById(R.id.time);
            backgroundImage = itemView.findViewById(R.id.background);
            titleText = itemView.findViewById(R.id.title);
            descriptionText = itemView.findViewById(R.id.description);
            commentsText = itemView.findViewById(R.id.comments);
            likesText = itemView.findViewById(R.id.likes);
        }
    }
}
