/*
 * Holds the views of one wine style row and shows the description that matches the user's level in
 * that style. bindStyle sets only the level text; the name, rating and progress views are only
 * looked up here.
 */
package app.tallelia;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.views.ExplorerProgress;

import soltator.web.app.R;

public class WineStyleViewHolder extends RecyclerView.ViewHolder {
    public TextView levelView;
    public TextView nameView;
    public View averageRatingStarView;
    public TextView averageRatingView;
    public TextView yourAverageRatingView;
    public ExplorerProgress progressIndicator;

    public WineStyleViewHolder(View view) {
        super(view);

        LinearLayout styleLayout = (LinearLayout)view.findViewById(R.id.llForRelatedStyle);

        levelView = (TextView)view.findViewById(R.id.level);

        nameView = (TextView)view.findViewById(R.id.name);
        averageRatingStarView = view.findViewById(R.id.average_rating_star);
        averageRatingView = (TextView)view.findViewById(R.id.average_rating);
        yourAverageRatingView = (TextView)view.findViewById(R.id.txtYourAverageRatingForRelatedStyle);

        progressIndicator = (ExplorerProgress)view.findViewById(R.id.progressIndicatorForRelatedStyle);
    }

    /**
     * Hides and clears the level view first so a recycled row does not keep an old level. Level
     * ids 1 to 4 pick the explorer, enthusiast, expert and ambassador descriptions, and a null or
     * other id such as 5 leaves the text empty.
     */
    public void bindStyle(UserWineStyle item) {
        levelView.setVisibility(View.GONE);
        levelView.setText("");
        if (item.getLevel_id() != null) {
            if (item.getLevel_id() == 1) {
                levelView.setText(R.string.wine_style_level_explorer_description);
            } else if (item.getLevel_id() == 2) {
                levelView.setText(R.string.wine_style_level_enthusiast_description);
            } else if (item.getLevel_id() == 3) {
                levelView.setText(R.string.wine_style_level_expert_description);
            } else if (item.getLevel_id() == 4) {
                levelView.setText(R.string.wine_style_level_ambassador_description);
            }
        }
        // Visibility follows the text: a level of 3 sets the expert string and shows the view, and
        // anything unmatched keeps it gone.
        if (!TextUtils.isEmpty(levelView.getText())) {
            levelView.setVisibility(View.VISIBLE);
        }
    }
}
