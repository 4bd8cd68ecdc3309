/*
 * Lists ListItem rows for a people-to-follow screen, letting each item build its own row, report
 * its view type and say whether it can be clicked.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import app.list.items.ListItem;
import soltator.web.app.R;

public class PeopleFollowAdapter extends ArrayAdapter<ListItem> {
    /**
     * Must stay above every view type the items return, because ListView keeps its recycled views
     * per type. The default of 2 allows types 0 and 1, and the field is public and can be changed.
     */
    public int viewTypeCount = 2;

    public final LayoutInflater inflater;

    public PeopleFollowAdapter(Context context, ArrayList<ListItem> listItems) {
        super(context, R.layout.people_i_follow_item, listItems);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        return item.getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItem(position);
        return item.getView(inflater, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }
}
