/*
 * Shows wine style names in a list view using a shared WineStyleViewHolder. New rows hide the
 * level and average-rating views once. Every bind resets the personal rating text and progress
 * before setting the name.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.List;

import app.tallelia.WineStyleViewHolder;

import soltator.web.app.R;

public class WineStyleAdapter2 extends BaseAdapter {
    public List<WineStyle> styles;
    public LayoutInflater inflater;

    // Constructor
    public WineStyleAdapter2(Context c, List<WineStyle> styles) {
        super();
        this.styles = styles;
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return styles.size();
    }

    public Object getItem(int position) {
        return styles.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        WineStyleViewHolder holder;

        if ((view == null) || (view.getTag() == null)) {
            // no view to re-use, create new
            view = inflater.inflate(R.layout.wine_style_item, null);
            holder = new WineStyleViewHolder(view);
            // These views are hidden only at creation, and getView never makes them visible, so
            // recycled rows keep them hidden.
            holder.levelView.setVisibility(View.GONE);
            holder.averageRatingStarView.setVisibility(View.GONE);
            holder.averageRatingView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            // re-use existing view
            holder = (WineStyleViewHolder) view.getTag();
        }

        // Reset
        holder.yourAverageRatingView.setText(R.string.you_have_not_tried_this_style_yet);
        // Resetting on every bind keeps a recycled row from showing the previous style's text or
        // progress. Passing false sets the progress without animation.
        holder.progressIndicator.setProgress(0, false);

        WineStyle current = styles.get(position);
        // A null entry leaves the name view untouched.
        if(current != null){
            holder.nameView.setText(current.getName());
        }
        return view;
    }
}
