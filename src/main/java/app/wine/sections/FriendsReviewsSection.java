/*
 * Shows a single collapsible block with reviews from the people the user follows. The block holds
 * up to four review rows built by HelpfulReviewsSection.addReviewViews. When there are no reviews
 * it shows a find-friends prompt, whose message depends on whether the cached user follows anyone
 * and whether the network is available. vintageId and reviews must be set before binding. If
 * userVintageId is set, it is looked up in the local database to hide the add-review button once
 * the user has a local review.
 */
package app.wine.sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.SwitchingClickListener;
import app.market.BandClickListener;
import app.market.handlers.ActionClickListener2;
import app.repository.UserRepository;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import sections.SectionHost;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import java.util.List;

import soltator.web.app.R;

public class FriendsReviewsSection extends CollapsibleAdapter implements TitleResolver {
    public static final int DEFAULT_INDEX = 0;
    public final SectionListener listener;
    public Long vintageId;
    public Long userVintageId;
    public List<Review> reviews;

    public FriendsReviewsSection(SectionHost host, SectionListener listener){
        super(host);
        this.listener = listener;
    }

    @Override
    public int getTitleRes(Integer count) {
        return R.string.friends;
    }

    @Override
    public int getContentCount() {
        // The whole block is one row, shown only while the section is expanded.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int resource = R.layout.friends_reviews_layout;
        View view = inflater.inflate(resource, parent, false);

        return new FriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FriendsViewHolder holder = (FriendsViewHolder) viewHolder;
        // Unboxing here means a null vintageId throws at bind time, so it must be set before
        // binding.
        long vintageId = this.vintageId;
        List<Review> reviews = this.reviews;
        // The holder may be reused, so review rows from an earlier bind are removed before new
        // ones are added.
        holder.reviewItems.removeAllViews();

        // The prompt views start hidden and are shown again below only in the empty cases.
        holder.findFriends.setVisibility(View.GONE);
        holder.noneRatedText.setVisibility(View.GONE);
        holder.notConnectedText.setVisibility(View.GONE);

        User cachedUser = UserRepository.loadUserFromPreferences();
        if (cachedUser.getUserStatistics() != null) {
            int followings = cachedUser.getUserStatistics().getFollowings_count();
        }

        // An empty list with at least one followed user gets the none-have-rated prompt; an empty
        // list otherwise (no statistics or zero followings) gets the not-connected prompt. Both
        // also show the find-friends button.
        if (reviews.isEmpty() && cachedUser.getUserStatistics() != null && cachedUser.getUserStatistics().getFollowings_count() > 0) {
            // Show friend area
            holder.noneRatedText.setVisibility(View.VISIBLE);
            holder.findFriends.setVisibility(View.VISIBLE);
        } else if (reviews.isEmpty()) {
            holder.notConnectedText.setVisibility(View.VISIBLE);
            holder.findFriends.setVisibility(View.VISIBLE);
        } else {
            // Fewer than five reviews are all shown; five or more show only the first four plus
            // the show-all button, so seven reviews give four rows.
            if (reviews.size() < 5) {
                HelpfulReviewsSection.addReviewViews(listener, holder.reviewItems, reviews, vintageId);
            } else if (reviews.size() >= 5) {
                holder.showAll.setVisibility(View.VISIBLE);
                HelpfulReviewsSection.addReviewViews(listener, holder.reviewItems, reviews.subList(0, 4), vintageId);
            }
        }

        // Both prompt texts are set whatever their visibility; with no reviews and no network,
        // both read the same offline message instead.
        if (reviews.isEmpty() && !NetworkUtils.isNetworkAvailable()) {
            holder.noneRatedText.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
            holder.notConnectedText.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
        } else {
            holder.noneRatedText.setText(R.string.none_have_rated);
            holder.notConnectedText.setText(R.string.you_are_not_connected);
        }

        // Each click listener receives this section and a fixed action code.
        holder.showAll.setOnClickListener(new BandClickListener(this, 9));
        holder.findFriends.setOnClickListener(new ActionClickListener2(this, 10));

        holder.addReview.setOnClickListener(new SwitchingClickListener(this, 19));

        // Looks up the user's own vintage by local id; if it already holds a local review, the
        // add-review button is hidden.
        if (userVintageId != null) {
            QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            queryBuilder.where(UserVintageDao.Properties.Local_id.eq(userVintageId), new WhereCondition[0]);
            UserVintage userVintage = queryBuilder.unique();
            if (userVintage != null && userVintage.getLocal_review() != null) {
                // User has already reviewed this wine
                holder.addReview.setVisibility(View.GONE);
            }
        }
    }

    public class FriendsViewHolder extends RecyclerView.ViewHolder {
        public TextView noneRatedText;
        public TextView notConnectedText;
        public ViewGroup reviewItems;
        public ViewGroup showAll;
        public TextView addReview;
        public ViewGroup findFriends;

        public FriendsViewHolder(View view) {
            super(view);
            reviewItems = view.findViewById(R.id.review_items);
            showAll = view.findViewById(R.id.show_all);
            addReview = view.findViewById(R.id.add_review);
            findFriends = view.findViewById(R.id.find_friends);
            notConnectedText = view.findViewById(R.id.you_are_not_connected);
            noneRatedText = view.findViewById(R.id.none_have_rated);
        }
    }
}
