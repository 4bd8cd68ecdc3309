/*
 * Lists the user's wine styles. Each row shows the style name, the user's average rating when
 * there is one, and a progress indicator set to the ratings count.
 */
package app.wine.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.List;

import app.tallelia.WineStyleViewHolder;
import soltator.web.app.R;

public class WineStyleAdapter extends ArrayAdapter<UserWineStyle> {

    public WineStyleAdapter(Context context, List<UserWineStyle> objects) {
        // The name text view id lets ArrayAdapter inflate the row and fill that view with the
        // item's toString, which getView then overwrites.
        super(context, R.layout.wine_style_item, R.id.name, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WineStyleViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Passing null forces a fresh inflation, so an untagged view is never reused.
            convertView = super.getView(position, null, parent);
            holder = new WineStyleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WineStyleViewHolder) convertView.getTag();
        }

        // Rows are reset to the untried state first, so a recycled row never shows the previous
        // style's data.
        holder.levelView.setVisibility(View.GONE);
        holder.nameView.setText("");
        holder.averageRatingStarView.setVisibility(View.GONE);
        holder.averageRatingView.setVisibility(View.GONE);
        holder.yourAverageRatingView.setText(R.string.you_have_not_tried_this_style_yet);
        holder.progressIndicator.setProgress(0, false);

        UserWineStyle userWineStyle = getItem(position);
        if (userWineStyle != null) {
            holder.bindStyle(userWineStyle);
            WineStyle style = userWineStyle.getWineStyle();
            if (style != null) {
                holder.nameView.setText(style.getName());
            }
            // An average of 0 counts as untried. An average of 3.8 shows the star and "3.8" and
            // switches the label, while 0 keeps the untried text.
            if (userWineStyle.getRatings_average() > 0) {
                holder.averageRatingStarView.setVisibility(View.VISIBLE);
                holder.averageRatingView.setVisibility(View.VISIBLE);
                holder.averageRatingView.setText(String.valueOf(userWineStyle.getRatings_average()));
                holder.yourAverageRatingView.setText(R.string.your_average_rating);
            }
            // The count is applied without animation, so a recycled row jumps straight to the new
            // value.
            holder.progressIndicator.setProgress(userWineStyle.getRatings_count(), false);
        }

        return convertView;
    }
}
