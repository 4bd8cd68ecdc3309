/*
 * Shows a list of ListItem rows by letting each item supply its own row view, view type and
 * enabled state, so one adapter can mix row kinds. It starts empty and is filled through the
 * ArrayAdapter methods.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import toplists.ListItem;

public class DelegatingListAdapter extends ArrayAdapter<ListItem> {
	public LayoutInflater inflater;

	public DelegatingListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, new ArrayList<ListItem>());
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getViewTypeCount() {
		// The view type count covers every row kind, so every item's getViewType must be
		// below it.
		return ListItem.VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		ListItem item = getItem(position);
		return item.getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = getItem(position);
		// ListView hands back only a recycled view of the same view type, so the item can reuse
		// convertView when it is not null.
		return item.getView(inflater, convertView, parent);
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isEnabled();
	}


}
