/*
 * Shows one text row for each string in a public title list, as a section adapter attached to a
 * SectionHost. The list is filled from outside. Its order is the order in which the rows appear,
 * and the item count is its size.
 */
package app.sortfilter;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public class FilterTitleAdapter extends SectionAdapter
{
	public List<String> titles = new ArrayList<>();

	public FilterTitleAdapter(final SectionHost host)
	{
		super(host);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final FilterTitleHolder filterTitleHolder = (FilterTitleHolder) holder;
		// The section-relative position indexes the list directly, so each position below
		// getItemCount maps to exactly one title.
		final String title = titles.get(position);
		filterTitleHolder.titleView.setText(title);
	}

	@Override
	public int getItemCount()
	{
		return titles.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent)
	{
		return new FilterTitleHolder(parent);
	}

	public static class FilterTitleHolder extends RecyclerView.ViewHolder
	{
		public final TextView titleView;

		public FilterTitleHolder(final ViewGroup parent)
		{
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_title, parent, false));
			titleView = (TextView) itemView.findViewById(R.id.filter_title);
		}
	}
}
