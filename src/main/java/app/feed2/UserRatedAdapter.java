/*
 * Binds feed rows that show a user's wine rating. onBindViewHolder first hides every optional view
 * of the recycled holder. It then looks up the rated UserVintage by the activity's object id and
 * fills in wine name, winery, location, prices, average rating, label image, review rating, meta
 * line and note. Last, it loads the rating user to set the context banner, avatar and title.
 * bindContext is static and takes its views as arguments, and the two finders query the local
 * database for the signed-in user's record of a vintage or for the record behind a holder.
 */
package app.feed2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import app.feed.ColorUtils;
import app.feed.ImageUriResolver;
import app.feed.CountryRepository;
import app.feed.MentionHelper;
import app.feed.PriceUtils;

import app.explore.DisplayMode;
import app.listeners2.ClickHandler;
import app.listeners2.ClickHandler2;
import app.wine.list.MultiActionClickListener;
import soltator.database.DatabaseHelper;
import sections.SectionHost;
import io.PriceNotFoundException;

import java.util.Date;
import java.util.Locale;
import org.greenrobot.greendao.query.QueryBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class UserRatedAdapter extends FeedAdapter<UserRatedAdapter.UserRatedViewHolder> {
    /**
     * Style id that marks a context without a wine style; bindContext skips the style banner when
     * style_id equals it.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Passed to the time formatter when the rating timestamp for the meta line is built.
     */
    public final DisplayMode clock;
    public boolean collapsed;

    public UserRatedAdapter(SectionHost feedHost, FragmentActivity activity, DisplayMode clock) {
        super(feedHost, activity);
        this.clock = clock;
    }

    /**
     * Listeners are attached once per holder rather than on each bind. They are given the adapter
     * and the holder, not a fixed position.
     */
    @Override public UserRatedViewHolder createHolder(ViewGroup parent, View view) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_user_rated, parent, true);
        final UserRatedViewHolder holder = new UserRatedViewHolder(view);
        holder.buyPriceView.setOnClickListener(new ClickHandler2(this, holder, 12));

        holder.wishlistToggle.setOnCheckedChangeListener(new WishlistCheckListener(this, holder, 0));
        holder.noteView.setOnClickListener(new ClickHandler(this, holder, 18));

        // With a listener set, the image height wraps its content.
        if(listener != null) {
            // This pairs with image loading in onBindViewHolder, which skips fit and centerCrop in
            // the same listener case so the picture keeps its own proportions.
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.image.setLayoutParams(lp);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final UserRatedViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final ActivityItem activityItem = getItem(position);
        // Holders are recycled, so every optional view is reset to hidden, or to the placeholder,
        // first; later branches then only show what applies. metaView and ratingChip become
        // INVISIBLE rather than GONE, which keeps their space in the layout.
        holder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
        holder.image.setOnClickListener(null);
        holder.wineryView.setVisibility(View.GONE);
        holder.wineView.setVisibility(View.GONE);
        holder.avgRatingView.setVisibility(View.GONE);
        holder.noteContainer.setVisibility(View.GONE);
        holder.noteView.setVisibility(View.GONE);
        holder.fullNoteView.setVisibility(View.GONE);
        holder.buyPriceView.setVisibility(View.GONE);
        holder.locationView.setVisibility(View.GONE);
        holder.countryIcon.setVisibility(View.GONE);
        holder.priceView.setVisibility(View.GONE);
        holder.avgPriceIcon.setVisibility(View.GONE);
        holder.avgRatingIcon.setVisibility(View.GONE);
        holder.metaView.setVisibility(View.INVISIBLE);
        holder.ratingChip.setVisibility(View.INVISIBLE);

        final Vintage vintage;
        final boolean youRated;
        final Review review;

        final android.content.res.Resources resources = activity.getResources();
        // The activity's object_id is the primary key of the rated UserVintage. unique returns
        // null when no row matches, which leads to the branch where youRated is false and all wine
        // views stay hidden.
        final QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        userVintageQuery.where(UserVintageDao.Properties.Id.eq(activityItem.object_id));
        final UserVintage userVintage = (UserVintage) userVintageQuery.unique();
		
        if (userVintage != null) {
            // True when the rated record belongs to the signed-in user; this later selects the
            // you-rated title.
            youRated = userVintage.getUser_id() == CoreApplication.getUserId();
            vintage = userVintage.getLocal_vintage();
            if (vintage != null) {
                // The wishlist state comes from the signed-in user's own record for the same
                // vintage, not from the rated record. It counts only when wishlisted_at is set.
                final UserVintage userVintageByVintageId = findUserVintageByVintageId(vintage.getId());
                holder.wishlistToggle.setChecked(userVintageByVintageId != null && userVintageByVintageId.getWishlisted_at() != null);

                PriceAvailability availability = vintage.getPriceAvailability();
                // The buy button appears only in a shop market, and only when a market price
                // exists whose type is in PriceUtils.visibleTypes. Its amount is shown in the
                // availability's currency.
                if (CountryRepository.isShopMarket() && availability != null && availability.getMarketPrice() != null &&
                    PriceUtils.visibleTypes.contains(availability.getMarketPrice().getType())){
                    holder.buyPriceView.setVisibility(View.VISIBLE);
                    holder.buyPriceView.setPrice(availability.getMarketPrice().getAmount(), availability.getCurrency());
                }

                final String name = ImageUriResolver.getNameWithYear(userVintage.getLocal_vintage());
                if (!TextUtils.isEmpty(name)) {
                    holder.wineView.setText(name);
                    holder.wineView.setVisibility(View.VISIBLE);
                } else {
                    holder.wineView.setVisibility(View.GONE);
                }
                final String wineryName = ImageUriResolver.getWineryName(userVintage.getLocal_vintage());
                if (!TextUtils.isEmpty(wineryName)) {
                    holder.wineryView.setText(wineryName);
                    holder.wineryView.setVisibility(View.VISIBLE);
                } else {
                    holder.wineryView.setVisibility(View.GONE);
                }

                final String countryCode = ImageUriResolver.getCountry(userVintage.getLocal_vintage());
                final String region = ImageUriResolver.getRegionName(userVintage.getLocal_vintage());
                // The location line is the region, then the country's display name in the app
                // locale. For region Rioja and code ES in an English locale it reads Rioja, Spain;
                // without a region it is just Spain. An empty display name hides the text but
                // keeps the flag shown.
                if (!TextUtils.isEmpty(countryCode)) {
                    final String countryName = new Locale("", countryCode).getDisplayCountry(CoreApplication.locale);
                    holder.countryIcon.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, countryCode));
                    holder.countryIcon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(countryName)) {
                        String prefix = "";
                        if (!TextUtils.isEmpty(region)) {
                            prefix = region + ", ";
                        }
                        final String locationString = prefix + countryName;
                        holder.locationView.setText(locationString);
                        holder.locationView.setVisibility(View.VISIBLE);
                    } else {
                        holder.locationView.setVisibility(View.GONE);
                    }
                } else {
                    holder.locationView.setVisibility(View.GONE);
                    holder.countryIcon.setVisibility(View.GONE);
                }

                // A missing price or a database error while formatting hides the average price and
                // its icon instead of failing the bind.
                try {
                    final String valueString = PriceUtils.formatVintagePrice(userVintage.getLocal_vintage(), false);
                    if (!TextUtils.isEmpty(valueString)) {
                        holder.avgPriceIcon.setVisibility(View.VISIBLE);
                        holder.priceView.setText(valueString);
                        holder.priceView.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceView.setVisibility(View.GONE);
                        holder.avgPriceIcon.setVisibility(View.GONE);
                    }
                } catch (PriceNotFoundException | org.greenrobot.greendao.DaoException e) {
                    holder.priceView.setVisibility(View.GONE);
                    holder.avgPriceIcon.setVisibility(View.GONE);
                }

                // The average rating shows only when statistics exist with an average above zero,
                // and it is printed as-is by String.valueOf.
                if(userVintage.getLocal_vintage().getLocal_statistics() != null && userVintage.getLocal_vintage().getLocal_statistics().getRatings_average() != null && userVintage.getLocal_vintage().getLocal_statistics().getRatings_average() > 0) {
                    holder.avgRatingView.setText(String.valueOf(userVintage.getLocal_vintage().getLocal_statistics().getRatings_average()));
                    holder.avgRatingView.setVisibility(View.VISIBLE);
                    holder.avgRatingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.avgRatingView.setVisibility(View.GONE);
                    holder.avgRatingIcon.setVisibility(View.GONE);
                }
            }

            // An image from the user's own label scan wins over the vintage's image. With neither,
            // or without a large variation, the placeholder set at the top remains.
            WineImage wineImage = null;
            final LabelScan userScan = userVintage.getLabelScan();
            if (userScan != null && userScan.getWineImage() != null) {
                wineImage = userScan.getWineImage();
            } else {
                if (userVintage.getLocal_vintage() != null) {
                    wineImage = userVintage.getLocal_vintage().getWineImage();
                }
            }
            if (wineImage != null && wineImage.getVariation_large() != null) {
                // With a listener, the image loads without fit and centerCrop, so it keeps its
                // proportions in the wrap-content height set in createHolder. Otherwise it is
                // fitted and cropped to the view's bounds.
                if(listener != null){
                    RequestCreator request = Picasso.get().load(wineImage.getVariation_large());
                    request.placeholder(R.drawable.thumbnail_placeholder_square);
                    request.transform(PicassoHelper.transformationCornerRadiusFive);
                    request.into(holder.image, null);
                } else {
                    RequestCreator request = Picasso.get().load(wineImage.getVariation_large());
                    request.placeholder(R.drawable.thumbnail_placeholder_square);
                    request.transform(PicassoHelper.transformationCornerRadiusFive);
                    request.fit();
                    request.centerCrop();
                    request.into(holder.image, null);
                }
            }

            // A null or zero vintage id leaves the image without a click listener, as reset at the
            // top.
            if (userVintage.getVintage_id() != null && userVintage.getVintage_id() != 0) {
                holder.image.setOnClickListener(new MultiActionClickListener(this, userVintage, holder));
            }

            review = userVintage.getLocal_review();

            if (review != null) {
                float rating = review.getRating();
                final Date ratedAt = review.getCreated_at();

                // The rating chip and meta line need both a positive rating and a creation time; a
                // zero rating or a missing date keeps them invisible.
                if (rating > 0 && ratedAt != null) {
                    final String ratedAtString = com.soltator.views.TextUtils.getTime(ratedAt, CoreApplication.locale, holder.metaView.getContext(), clock);
                    // The meta line is the time plus the scan place's name when the record has a
                    // scan location that loads; otherwise it is the time alone.
                    Place place = userVintage.getScan_location_id() != null ?
                        DatabaseHelper.getPlaceDao2().load(userVintage.getScan_location_id()) : null;
                    String meta = place != null ? resources.getString(R.string.feed_user_rated_meta_location, ratedAtString, place.getName())
                        : ratedAtString;
                    holder.metaView.setText(meta);
                    holder.ratingChip.setText(com.soltator.views.TextUtils.getRatingString(rating));
                    holder.ratingChip.setVisibility(View.VISIBLE);
                    holder.metaView.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingChip.setVisibility(View.INVISIBLE);
                    holder.metaView.setVisibility(View.INVISIBLE);
                }

                String note = review.getNote();
                // In the listener case the whole note goes to fullNoteView. Otherwise it goes to
                // noteView, which carries the click handler set in createHolder. Mentions are
                // formatted in either view, with links following showLinks.
                if (!TextUtils.isEmpty(note)) {
                    holder.noteContainer.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        holder.fullNoteView.setVisibility(View.VISIBLE);
                        holder.fullNoteView.setText(note);
                        MentionHelper.getInstance().setMentionText(holder.fullNoteView, showLinks);
                    } else {
                        holder.noteView.setVisibility(View.VISIBLE);
                        holder.noteView.setText(note);
                        MentionHelper.getInstance().setMentionText(holder.noteView, showLinks);
                    }
                }
            } else {
                holder.ratingChip.setVisibility(View.INVISIBLE);
                holder.metaView.setVisibility(View.INVISIBLE);
            }
        } else {
            youRated = false;
        }

        String title;
        // The rating user is the activity's subject. The context banner and avatar are bound only
        // when that user is in the database.
        final User user = DatabaseHelper.getUserDao2().load(activityItem.subject_id);
        if (user != null) {
            bindContext(activity, activityItem, user.getAlias(), holder.contextDivider, holder.contextImage, holder.contextMessage);
            bindUserAvatar(activity, user, userVintage, holder.featuredIcon, holder.userImage);
        }
        
        // The generic you-rated title is also used when the user is unknown, since then no alias
        // exists. Only another known user's title is clickable, and it opens that user.
        if (youRated || user == null) {
            title = resources.getString(R.string.feed_you_rated_title);
            holder.titleView.setClickable(false);
            holder.titleView.setOnTextClickedListener(null);
        } else {
            title = resources.getString(R.string.feed_user_rated_title, user.getAlias());
            holder.titleView.setClickable(true);
            holder.titleView.setOnTextClickedListener(new UserClickListener(this, user, 1));
        }
        holder.titleView.setText(title);

    }

    /**
     * Chooses one of three banner forms: a milestone badge, a wine style level banner when the
     * parameters carry a non-zero style id, or all three views hidden. A milestone context must
     * carry non-null parameters, because its value is read without a check.
     */
    public static void bindContext(FragmentActivity activity, ActivityItem item, String userAlias, View contextDivider, ImageView contextImage, TextView contextMessage) {
        if (item.context != null) {
            contextDivider.setVisibility(View.VISIBLE);
            contextImage.setVisibility(View.VISIBLE);
            contextMessage.setVisibility(View.VISIBLE);
            if (ActivityContextType.milestone.equals(item.context.type)) {
                // A value of 1 selects the latest-vintage badge, and any other value selects the
                // top-rated badge. The value also becomes the ordinal in the message, which is
                // worded in the second person when the subject is the signed-in user.
                contextImage.setImageResource(item.context.parameters.value == 1 ? R.drawable.ic_badge_latestvintage_28dp : R.drawable.ic_badge_toprated_28dp);
                final String rating =  ColorUtils.getOrdinalSuffix(item.context.parameters.value);
                if(CoreApplication.getUserId() == item.subject_id) {
                    contextMessage.setText(activity.getString(R.string.this_is_your_xth_winerating, rating));
                } else {
                    contextMessage.setText(activity.getString(R.string.this_is_users_xth_winerating, userAlias, rating));
                }
            } else if (item.context.parameters != null && item.context.parameters.style_id != ZERO_VALUE) {
                // A level or style missing from the database becomes an empty string in the
                // message rather than an error. Only the level named Ambassador gets the honour
                // icon; every other level gets the rosette.
                final WineStyleLevel level = DatabaseHelper.getWineStyleLevelDao2().load(item.context.parameters.level_id);
                final String top100Level = level != null ? level.getName() : "";
                final WineStyle style = DatabaseHelper.getWineStyleDao2().load(item.context.parameters.style_id);
                final String styleName = style != null ? style.getName() : "";
                if (top100Level.equals("Ambassador")) {
                    contextImage.setImageResource(R.drawable.icon_honour_28dp);
                } else {
                    contextImage.setImageResource(R.drawable.icon_rosette_28dp);
                }
                if(CoreApplication.getUserId() == item.subject_id) {
                    contextMessage.setText(activity.getString(R.string.you_are_an_levelname_of_stylename, top100Level, styleName));
                } else {
                    contextMessage.setText(activity.getString(R.string.user_is_an_levelname_of_stylename, userAlias, top100Level, styleName));
                }
            } else {
                contextDivider.setVisibility(View.GONE);
                contextImage.setVisibility(View.GONE);
                contextMessage.setVisibility(View.GONE);
            }
        } else {
            contextDivider.setVisibility(View.GONE);
            contextImage.setVisibility(View.GONE);
            contextMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the signed-in user's record for a vintage. limit(1) keeps unique from throwing when
     * several rows match, and the method returns null when none do.
     */
    public final UserVintage findUserVintageByVintageId(long vintageId) {
        final QueryBuilder query = DatabaseHelper.getUserVintageDao2().queryBuilder();
        query.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
            UserVintageDao.Properties.Vintage_id.eq(vintageId));
        query.limit(1);
        return (UserVintage) query.unique();
    }

    /**
     * Resolves every child view once at construction, so binding does not search the view tree
     * again.
     */
    public static class UserRatedViewHolder extends FeedViewHolder {

        public final ImageView image;
        public final ImageView userImage;
        public final FancyPriceView buyPriceView;
        public final ImageView featuredIcon;
        public final SpannableTextView titleView;
        public final Chip ratingChip;
        public final SpannableTextView metaView;
        public final TextView fullNoteView;
        public final TextView noteView;
        public final TextView wineryView;
        public final TextView wineView;
        public final TextView locationView;
        public final TextView avgRatingView;
        public final TextView priceView;
        public final ImageView countryIcon;
        public final ImageView avgRatingIcon;
        public final ImageView avgPriceIcon;
        public final ImageView contextImage;
        public final TextView contextMessage;
        public final View contextDivider;
        public final View noteContainer;

        public UserRatedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            userImage = itemView.findViewById(R.id.user_image);
            buyPriceView = itemView.findViewById(R.id.buy);
            featuredIcon = itemView.findViewById(R.id.featured);
            titleView = itemView.findViewById(R.id.title);
            ratingChip = itemView.findViewById(R.id.rating);
            metaView = itemView.findViewById(R.id.meta);
            fullNoteView = itemView.findViewById(R.id.full_note);
            noteView = itemView.findViewById(R.id.note);
            wineryView = itemView.findViewById(R.id.winery);
            wineView = itemView.findViewById(R.id.wine);
            locationView = itemView.findViewById(R.id.location);
            avgRatingView = itemView.findViewById(R.id.avg_rating);
            priceView = itemView.findViewById(R.id.price);
            countryIcon = itemView.findViewById(R.id.country_icon_imageview);
            avgRatingIcon = itemView.findViewById(R.id.avgrating_icon_imageview);
            avgPriceIcon = itemView.findViewById(R.id.avgprice_icon_imageview);
            contextImage = itemView.findViewById(R.id.context_img);
            contextMessage = itemView.findViewById(R.id.context_message);
            contextDivider = itemView.findViewById(R.id.context_divider);
            noteContainer = itemView.findViewById(R.id.note_container);
        }
    }

    /**
     * Maps the holder's current adapter position to a feed index and reloads the rated record by
     * the item's object id, the same lookup onBindViewHolder makes. The holder must still have a
     * position, because getAdapterPosition returns NO_POSITION for a holder that is being removed.
     */
    public final UserVintage findUserVintageForHolder(UserRatedAdapter.UserRatedViewHolder holder) {
        final ActivityItemBase item = getItem(getFeedPosition(holder.getAdapterPosition()));
        final QueryBuilder query = DatabaseHelper.getUserVintageDao2().queryBuilder();
        query.where(UserVintageDao.Properties.Id.eq(item.object_id));
        return (UserVintage) query.unique();
    }
}
