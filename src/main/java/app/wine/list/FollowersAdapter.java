/*
 * Backs a ListView of followers with mixed ListItem rows, passing each row's view, view type and
 * enabled state through to the item itself.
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

/**
 * Adapter class for the followers list.
 */
public class FollowersAdapter extends ArrayAdapter<ListItem> {

  public final LayoutInflater inflater;

  /**
   * Constructor of the followers adapter.
   * @param context - Context provider.
   * @param followersList - Followers list.
   */
  public FollowersAdapter(Context context, ArrayList<ListItem> followersList) {
    super(context, R.layout.followers_item, followersList);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override public int getItemViewType(final int position) {
    return getItem(position).getViewType();
  }

  @Override public int getViewTypeCount() {
    // ListView expects getItemViewType to lie in 0 to 1 here, so every item's getViewType must
    // return one of those two values.
    return 2;
  }

  @Override public View getView(final int position, final View convertView, final ViewGroup parent) {
    // convertView is handed to the item so it can reuse a recycled row of its own type.
    return getItem(position).getView(inflater, convertView, parent);
  }

  @Override public boolean isEnabled(final int position) {
    return getItem(position).isEnabled();
  }
}
