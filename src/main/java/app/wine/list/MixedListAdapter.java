/*
 * Backs a ListView with mixed ListItem rows, letting each item supply its own view, view type and
 * enabled state.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.list.items.ListItem;

public class MixedListAdapter extends ArrayAdapter<ListItem> {
  public final LayoutInflater inflater;

  public MixedListAdapter(Context context, List<ListItem> items) {
    super(context, android.R.layout.simple_list_item_1, items);
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override public int getItemViewType(final int position) {
    return getItem(position).getViewType();
  }

  @Override public int getViewTypeCount() {
    // Items' getViewType values must stay within 0 to 4 for ListView's per-type recycling to work.
    return 5;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    return getItem(position).getView(inflater, convertView, parent);
  }

  @Override public boolean isEnabled(final int position) {
    return getItem(position).isEnabled();
  }
}
