/*
 * Renders a ranking list of users in a ListView. Rows of view type 0 show a user's photo, alias,
 * description, formatted rank, featured badge and trend icon, recycled through a tagged
 * RankViewHolder, while every other type inflates the "show next 20" layout afresh. The current
 * user's id, given at construction, picks that user's row background and disables tapping it.
 */
package app.wine.list;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltator.jsonModels.Rank;
import com.soltator.views.PicassoHelper;

import app.feed.ProfileUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

public class RankAdapter extends ArrayAdapter<Rank> {
    public final String logTag = RankAdapter.class.getSimpleName();

    public LayoutInflater inflater;
    public DecimalFormat numberFormat;
    public long currentUserId;

    public RankAdapter(@NonNull Context context, @NonNull List<Rank> items, long me) {
        super(context, R.layout.rank_item, items);

        // Groups digits in threes with English symbols whatever the device locale, so 1234567
        // prints as "1,234,567".
        numberFormat = new DecimalFormat("###,###,###,###");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
        numberFormat.setDecimalFormatSymbols(dfs);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentUserId = me;
    }

    @Override
    public int getItemViewType(int position) {
        Rank item = getItem(position);
        // Types 0 and 1 pass through and any other value becomes 2, keeping results inside the
        // three types declared by getViewTypeCount.
        return item.item_view_type == 0 ? 0 : item.item_view_type == 1 ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The signed-in user's own row cannot be tapped; areAllItemsEnabled returns false so
        // ListView checks this for each row.
        return getItem(position).user.getId() != currentUserId;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public static class RankViewHolder {
        public TextView nameText, rankText, scansText;
        public ImageView photo, rankIcon, userTypeIcon;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View rowView;
        RankViewHolder holder;
        final Rank item;

        if (getItemViewType(position) == 0) {

            // reuse views
            if (convertView == null || convertView.getTag() == null) {
                rowView = inflater.inflate(R.layout.rank_item, parent, false);

                // configure view holder
                holder = new RankViewHolder();
                holder.photo = (ImageView) rowView.findViewById(R.id.imgUserPhoto);
                holder.photo.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                holder.userTypeIcon = (ImageView) rowView.findViewById(R.id.userType_ImageView);
                holder.nameText = (TextView) rowView.findViewById(R.id.txtUserName);
                holder.scansText = (TextView) rowView.findViewById(R.id.txtScans);
                holder.rankText = (TextView) rowView.findViewById(R.id.txtRank);
                holder.rankIcon = (ImageView) rowView.findViewById(R.id.imgForRank_1);
                rowView.setTag(holder);
            } else {
                holder = (RankViewHolder) convertView.getTag();
                rowView = convertView;
            }

            item = getItem(position);
            if (item == null)
                return rowView;

            // The current user's row gets the plain white background and everyone else gets the
            // white-red one.
            if (item.user.getId().longValue() == currentUserId) {
                rowView.setBackgroundResource(R.drawable.white_background);
            } else {
                rowView.setBackgroundResource(R.drawable.white_red_background);
            }

            // user profile photo
            holder.userTypeIcon.setVisibility(View.GONE);
            // Picasso loads the small square variant, fitted and center-cropped with the profile
            // transformation; without image data the placeholder replaces whatever a recycled row
            // showed.
            if (item.user != null && item.user.image != null && item.user.image.variations != null) {
                Uri imageUriSquare = item.user.image.variations.small_square;
                RequestCreator request = Picasso.get().load(imageUriSquare);
                request.fit();
                request.centerCrop();
                request.transform(PicassoHelper.profileTransformation);
                request.into(holder.photo, null);
            } else {
                holder.photo.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
            }

            holder.nameText.setText(item.user.getAlias());
            holder.scansText.setText(item.description);

            // A formatting failure leaves the rank blank and logs it rather than breaking the row.
            try {
                if (item.rank != null) {
                    holder.rankText.setText(numberFormat.format(item.rank));
                } else {
                    holder.rankText.setText("");
                }
            } catch (Exception e) {
                holder.rankText.setText("");
                Log.e(logTag, "Exception: ", e);
            }
            boolean isFeatured = item.user.getIs_featured();

            // The badge is hidden before being shown for featured users, because a recycled row
            // may still display the previous user's badge.
            holder.userTypeIcon.setVisibility(View.GONE);
            if (isFeatured) {
                holder.userTypeIcon.setVisibility(View.VISIBLE);
                holder.userTypeIcon.setBackgroundResource(R.drawable.badge_small_featured);
            }

            // The trend icon is derived from the current rank compared with previous_rank.
            ProfileUtils.setTrendIcon(holder.rankIcon, item.rank, item.previous_rank);
        } else {
            // Non-rank rows ignore convertView and inflate without a parent.
            rowView = inflater.inflate(R.layout.show_next_20_layout, null);
        }

        return rowView;
    }
}
