/*
 * Binds a grouped feed card in which one user rated several wines. The group's first item supplies
 * the user, the avatar, the headline, the review note and the meta line, and up to three vintage
 * tiles show the group's first three ratings. createHolder builds each holder once and attaches
 * the listeners that do not depend on an item. Both onBindViewHolder overloads go to bindItem,
 * which runs the base binding first and then resets optional views before filling them, because
 * holders are recycled. bindVintage does the database lookup for each tile and returns the loaded
 * UserVintage, which bindItem reuses for the header. A linked story is bound last and replaces the
 * note and headline text set earlier.
 */
package app.feed2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.othermodels.Context;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;

import app.feed.CountryRepository;
import app.feed.ImageUrlHelper;
import app.feed.MentionHelper;
import app.feed.PriceUtils;
import app.listeners.ClickHandler;

import sections.SectionHost;

import com.squareup.picasso.Picasso;

import app.wine.list.FeedPresenter;
import app.feed.VintageDetailsLauncher;

import soltator.database.DatabaseHelper;

import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.squareup.picasso.RequestCreator;

public class UserRatedAdapter2 extends FeedAdapter {

    public static final int VIEW_TYPE = 0;
    public final FeedPresenter presenter;

    public UserRatedAdapter2(SectionHost sectionHost, FeedPresenter presenter, FragmentActivity activity) {
        super(sectionHost, activity);
        this.presenter = presenter;
    }

    /**
     * Runs once per new holder, so these listeners stay for the holder's whole life. The only
     * per-item listener is the long-click listener on seeAllRatings, which bindItem sets on every
     * bind and which the tap listener below reaches through performLongClick.
     */
    @Override
    public FeedViewHolder createHolder(ViewGroup parent, View itemView) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_user_rated_group, parent, true);

        final UserRatedViewHolder viewHolder = new UserRatedViewHolder(itemView);

        viewHolder.storyImage.setOnClickListener(new StoryClickListener(this, viewHolder));

        // A tap does what the long press does: the group expands into its ratings.
        viewHolder.seeAllRatings.setOnClickListener(View::performLongClick);
        viewHolder.noteText.setOnClickListener(new ClickHandler(this, viewHolder, 15));

        return viewHolder;
    }

    /**
     * Precondition: the item at this position holds a GroupedActivities object, or the cast below
     * throws. The base binding runs first so the shared parts of the card are set before this
     * method hides or overrides them.
     */
    public void bindItem(UserRatedViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);


        final ActivityItem item = getItem(position);

        // Hide optional views
        viewHolder.commentView.setVisibility(View.GONE);
        viewHolder.shareView.setVisibility(View.GONE);
        viewHolder.commentsCount.setVisibility(View.GONE);
        viewHolder.likesCount.setVisibility(View.GONE);
        viewHolder.likeToggle.setVisibility(View.GONE);
        // The context row is hidden at the start of every bind, so a recycled holder shows it only
        // when the loop below finds a milestone.
        viewHolder.contextDivider.setVisibility(View.GONE);
        viewHolder.contextImage.setVisibility(View.GONE);
        viewHolder.contextMessage.setVisibility(View.GONE);

        final GroupedActivities group = (GroupedActivities) item.getObject();
        final List<ActivityItem> activityItems = group.activityItems;
        final ActivityItemBase story = group.story;

        activityItems.size();
        // Each item in the group counts as one rating. The count drives the headline, the 'see
        // all' text and which of the three tiles are shown.
        final int numberOfRatings = activityItems.size();


        // Bind milestone context
        for (ActivityItem activityItem : activityItems) {
            final Context context = activityItem.context;
            // Only the first milestone context in the group is shown, and break stops the loop
            // there. A subject user missing from the database still binds the context, with an
            // empty alias.
            if (context != null && ActivityContextType.milestone.equals(context.type)) {
                final User subjectUser = DatabaseHelper.getUserDao2().load(activityItem.subject_id);
                UserRatedAdapter.bindContext(activity, activityItem, subjectUser != null ? subjectUser.getAlias() : "",
                        viewHolder.contextDivider, viewHolder.contextImage, viewHolder.contextMessage);
                break;
            }
        }


        // An empty group has no subject user, so the zero-rating branch below can run.
        final User subjectUser = activityItems.isEmpty() ? null
                : DatabaseHelper.getUserDao2().load(activityItems.get(0).subject_id);

        // Each rating is one tile. For example, 5 ratings bind itemOne to itemThree from items 0
        // to 2, and items 3 and 4 are reached only through 'see all'.
        final int numberOfVintages = numberOfRatings;
        // Stays null when the first rating has no local review. Otherwise it holds that review's
        // note, which may be empty. It is passed to the expand listener below.
        String ratingComment = null;

        // Bind first vintage
        if (1 <= numberOfVintages) {
            final ActivityItem activityItem = activityItems.get(0);
            final UserVintage firstUserVintage = bindVintage(viewHolder.itemOne, activityItem);
            // When the first item's UserVintage is not in the database, binding stops here and
            // none of the steps below run for this position.
            if (firstUserVintage == null) {
                return;
            }

            // Bind user image
            if (subjectUser != null) {

                // Compares the owner of the vintage, not subjectUser, with the signed-in user. The
                // result picks the 'you rated' or 'user rated' wording and decides whether the
                // name can be tapped.
                final boolean isCurrentUser = firstUserVintage.getUser_id() == CoreApplication.getUserId();

                bindUserAvatar(activity, subjectUser, firstUserVintage, viewHolder.featuredLabel, viewHolder.userImage);

                // Bind 'user rated X wines' text
                final String userRatedXWinesText = !isCurrentUser
                        ? viewHolder.itemView.getContext().getString(R.string.user_rated_x_wines, subjectUser.getAlias(), numberOfRatings)
                        : viewHolder.itemView.getContext().getString(R.string.you_rated_x_wines, numberOfRatings);

                // Only another user's headline can be tapped. The listener is cleared otherwise,
                // so a recycled holder cannot open the user it showed before.
                if (!isCurrentUser) {
                    viewHolder.userRatedText.setClickable(true);
                    viewHolder.userRatedText.setOnTextClickedListener(new UserClickListener2(this, subjectUser));
                } else {
                    viewHolder.userRatedText.setClickable(false);
                    viewHolder.userRatedText.setOnTextClickedListener(null);
                }
                viewHolder.userRatedText.setText(userRatedXWinesText);
                viewHolder.userRatedText.setVisibility(View.VISIBLE);

            } else {
                // No subject user in the database: the placeholder avatar is shown with no click,
                // and the headline is INVISIBLE so it still takes its space.
                viewHolder.userImage.setImageResource(R.drawable.ic_user_placeholder_round);
                viewHolder.userImage.setOnClickListener(null);

                viewHolder.userRatedText.setClickable(false);
                viewHolder.userRatedText.setOnTextClickedListener(null);
                viewHolder.userRatedText.setVisibility(View.INVISIBLE);
            }

            // Bind rating comment and meta data
            final Review localReview = firstUserVintage.getLocal_review();

            if (localReview != null) {

                ratingComment = localReview.getNote();

                // A non-empty note is shown with the triangle pointer. setMentionText receives
                // only the view, so it has to run after setText to format the note's mentions.
                if (!TextUtils.isEmpty(ratingComment)) {
                    viewHolder.triangleDown.setVisibility(View.VISIBLE);
                    viewHolder.noteText.setVisibility(View.VISIBLE);
                    viewHolder.noteText.setText(ratingComment);
                    MentionHelper.getInstance().setMentionText(viewHolder.noteText, true);
                } else {
                    viewHolder.noteText.setVisibility(View.GONE);
                }

                final float rating = localReview.getRating();
                final Date created = localReview.getCreated_at();

                // Time and rating need both a positive rating and a creation date. For example, a
                // review rated 0 hides the chip and the meta line but keeps their space, since
                // both are INVISIBLE.
                if (rating > 0 && created != null) {
                    final String timeText = com.soltator.views.TextUtils.getTime(firstUserVintage.getLocal_review().getCreated_at(),
                            CoreApplication.locale, activity);
                    // The place is looked up only when the vintage has a scan location id. An id
                    // with no matching row falls back to the plain time text.
                    final Place place = firstUserVintage.getScan_location_id() != null
                            ? DatabaseHelper.getPlaceDao2().load(firstUserVintage.getScan_location_id()) : null;


                    if (place != null) {
                        viewHolder.metaText.setText(activity.getString(R.string.feed_user_rated_meta_location, timeText, place.getName()));
                    } else {
                        viewHolder.metaText.setText(timeText);
                    }

                    // Bind rating
                    viewHolder.ratingChip.setText(com.soltator.views.TextUtils.getRatingString(rating));
                    viewHolder.ratingChip.setVisibility(View.VISIBLE);

                    viewHolder.metaText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ratingChip.setVisibility(View.INVISIBLE);
                    viewHolder.metaText.setVisibility(View.INVISIBLE);
                }


            }

        } else {
            // Zero ratings: the first tile is removed, and the header falls back to the
            // placeholder avatar with its texts hidden.
            viewHolder.itemOne.setVisibility(View.GONE);

            viewHolder.userImage.setImageResource(R.drawable.ic_user_placeholder_round);
            viewHolder.userImage.setOnClickListener(null);

            viewHolder.userRatedText.setClickable(false);
            viewHolder.userRatedText.setOnTextClickedListener(null);
            viewHolder.userRatedText.setVisibility(View.INVISIBLE);

            viewHolder.metaText.setVisibility(View.INVISIBLE);
            viewHolder.triangleDown.setVisibility(View.GONE);
            viewHolder.noteText.setVisibility(View.GONE);
        }

        // Bind second vintage
        if (2 <= numberOfVintages) {
            // The return value is ignored for the second and third tiles. When the vintage is
            // missing, bindVintage returns before touching the tile, so the tile keeps its current
            // visibility.
            bindVintage(viewHolder.itemTwo, activityItems.get(1));
        } else {
            viewHolder.itemTwo.setVisibility(View.GONE);
        }

        // Bind third vintage
        if (3 <= numberOfVintages) {
            bindVintage(viewHolder.itemThree, activityItems.get(2));
        } else {
            viewHolder.itemThree.setVisibility(View.GONE);
        }

        // Bind 'see all X ratings' text
        viewHolder.seeAllRatings.setText(viewHolder.itemView.getContext().getString(R.string.see_all_x_ratings, numberOfRatings));
        // Set on every bind with this item's rating count and the first rating's note.
        viewHolder.seeAllRatings.setOnLongClickListener(new ExpandAllLongClickListener(this, numberOfRatings, ratingComment, item));


        // Bind story
        if (story != null) {
            // The story row is looked up by the group story's object_id. When no row is found, the
            // story image is hidden, the same as when the group has no story.
            final Story loadedStory = DatabaseHelper.getStoryDao2().load(story.object_id);

            if (loadedStory != null) {
                final WineImage wineImage = loadedStory.getWineImage();
                String imageUrl = !wineImage.getLocation().contains("file://") ? ImageUrlHelper.normalizeUrl(wineImage.getLocation()) : wineImage.getLocation();

                PicassoHelper.loadBlurredImage(loadedStory.getWineImage().getPlaceholder().toString(),
                        imageUrl, viewHolder.storyImage, null);

                viewHolder.storyImage.setVisibility(View.VISIBLE);


                // Story text replaces any review note set above. An empty story text hides the
                // note even when the review had one.
                if (!android.text.TextUtils.isEmpty(loadedStory.getText())) {
                    viewHolder.noteText.setText(loadedStory.getText());
                    viewHolder.noteText.setVisibility(View.VISIBLE);
                    MentionHelper.getInstance().setMentionText(viewHolder.noteText, true);
                } else {
                    viewHolder.noteText.setVisibility(View.GONE);
                }

                // The headline switches to the shared-photo wording with numberOfVintages. Here
                // the current user is checked against subjectUser's id, not against the vintage
                // owner as above. With no subject user the alias is empty.
                if (subjectUser != null && CoreApplication.getUserId() == subjectUser.getId().longValue()) {
                    viewHolder.userRatedText.setText(viewHolder.itemView.getContext()
                            .getString(R.string.you_shared_a_photo_and_rated_x_wines, numberOfVintages));
                } else {
                    viewHolder.userRatedText.setText(viewHolder.itemView.getContext()
                            .getString(R.string.user_shared_a_photo_and_rated_x_wines,
                                    subjectUser != null ? subjectUser.getAlias() : "", numberOfVintages));
                }

                viewHolder.triangleDown.setVisibility(View.GONE);

            } else {
                viewHolder.storyImage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.storyImage.setVisibility(View.GONE);
        }

    }


    /**
     * Loads the UserVintage whose id equals the item's object_id and fills one tile with its
     * image, rating, shop badge and click, then returns it. greenDAO's unique() gives null when no
     * row matches, and then this method returns null before making the tile visible.
     */
    public final UserVintage bindVintage(View vintageItem, ActivityItem activityItem) {

        // Get user vintage
        final QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        final WhereCondition condition = UserVintageDao.Properties.Id.eq(activityItem.object_id);
        queryBuilder.where(condition);
        final UserVintage userVintage = (UserVintage) queryBuilder.unique();

        if (userVintage == null) {
            return null;
        }
        vintageItem.setVisibility(View.VISIBLE);

        // Bind label/wine image
        ImageView image = vintageItem.findViewById(R.id.image);
        View shopWine = vintageItem.findViewById(R.id.vc_buy);
        TextView ratingView = vintageItem.findViewById(R.id.rating);

        // The label scan's image is used when the scan and its image exist. Otherwise the local
        // vintage's image is used. Otherwise the value is null, and the square placeholder is
        // loaded below.
        WineImage wineImage = userVintage.getLabelScan() != null
                && userVintage.getLabelScan().getWineImage() != null ? userVintage.getLabelScan().getWineImage()
                : userVintage.getLocal_vintage() != null ? userVintage.getLocal_vintage().getWineImage() : null;

        // Both branches apply the same corner radius, fit and centerCrop, so real images and the
        // placeholder look alike. fit makes Picasso wait until the ImageView has been measured.
        if (wineImage != null && wineImage.getVariation_large() != null) {
            final RequestCreator request = Picasso.get().load(wineImage.getVariation_large());
            request.placeholder(R.drawable.thumbnail_placeholder_square);
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.fit();
            request.centerCrop();
            request.into(image, null);
        } else {
            final RequestCreator request = Picasso.get().load(R.drawable.thumbnail_placeholder_square);
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.fit();
            request.centerCrop();
            request.into(image, null);
        }

        // Bind rating
        if (userVintage.getLocal_review() != null) {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setText(com.soltator.views.TextUtils.getRatingString(userVintage.getLocal_review()));
        } else {
            ratingView.setVisibility(View.GONE);
        }

        // Bind shop wine visibility
        Vintage vintage = userVintage.getLocal_vintage();
        PriceAvailability priceAvailability = vintage != null ? vintage.getPriceAvailability() : null;
        // The buy button needs all of these: a shop market, price availability with a market
        // price, and a price type listed in PriceUtils.visibleTypes. If any link is missing, the
        // button is hidden.
        boolean shopVisible = CountryRepository.isShopMarket() && priceAvailability != null &&
                priceAvailability.getMarketPrice() != null
                && PriceUtils.visibleTypes.contains(priceAvailability.getMarketPrice().getType());
        shopWine.setVisibility(shopVisible ? View.VISIBLE : View.GONE);

        // The lambda captures this userVintage. Each bind replaces the tile's click listener with
        // one that opens the newly loaded vintage.
        vintageItem.setOnClickListener(v -> new VintageDetailsLauncher(activity).setUserVintage(userVintage).openVintageDetails());

        return userVintage;
    }

    /**
     * Both overloads cast, so this adapter works only with holders made by createHolder. Any other
     * holder type throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UserRatedViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindItem((UserRatedViewHolder) holder, position);
    }

    /**
     * Looks up each view once, when the holder is built, so binding does not search the view tree.
     * itemOne to itemThree are tile containers, and bindVintage finds their inner views on each
     * bind.
     */
    public static class UserRatedViewHolder extends FeedViewHolder {

        public final ImageView userImage;
        public final View featuredLabel;
        public final SpannableTextView userRatedText;

        public final View itemOne;
        public final View itemTwo;
        public final View itemThree;

        public final TextView seeAllRatings;

        public final Chip ratingChip;
        public final SpannableTextView metaText;
        public final TextView noteText;
        public final View triangleDown;

        public final ImageView contextImage;
        public final TextView contextMessage;
        public final View contextDivider;

        public final ImageView storyImage;

        public UserRatedViewHolder(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.user_image);
            featuredLabel = itemView.findViewById(R.id.featured);
            userRatedText = itemView.findViewById(R.id.user_rated);

            itemOne = itemView.findViewById(R.id.item_one);
            itemTwo = itemView.findViewById(R.id.item_two);
            itemThree = itemView.findViewById(R.id.item_three);

            seeAllRatings = itemView.findViewById(R.id.see_all_ratings);

            ratingChip = itemView.findViewById(R.id.rating);
            metaText = itemView.findViewById(R.id.meta);
            noteText = itemView.findViewById(R.id.note);
            triangleDown = itemView.findViewById(R.id.triangle_down);

            contextImage = itemView.findViewById(R.id.context_img);
            contextMessage = itemView.findViewById(R.id.context_message);
            contextDivider = itemView.findViewById(R.id.context_divider);

            storyImage = itemView.findViewById(R.id.story);
        }
    }
}
