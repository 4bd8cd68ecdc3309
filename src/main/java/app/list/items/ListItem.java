/*
 * Contract for list rows: a view type for recycling, an enabled flag and view building.
 */
package app.list.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
    int getViewType();
    boolean isEnabled();
    View getView(LayoutInflater mInflater, View convertView, ViewGroup parent);
}
