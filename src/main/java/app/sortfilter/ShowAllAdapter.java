/*
 * Shows a "show all" row for each section type in its items list and attaches a
 * ShowAllClickListener to the row's placeholder layout, which expands that section. The listener
 * interface declares no methods. The click handler casts it to SortFilterController and works on
 * that controller's adapters directly, so any other listener type fails with a ClassCastException
 * on the first tap.
 */
package app.sortfilter;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.sortfilter.SortFilterController.SectionType;
import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public class ShowAllAdapter extends SectionAdapter
{
	public interface ShowAllListener
	{
	}

	/**
	 * Holds one entry for each collapsed section that still shows a show-all row; the click
	 * handler removes the entry when it expands that section.
	 */
	public List<SectionType> items = new ArrayList<>();
	public final ShowAllListener listener;

	public ShowAllAdapter(final SectionHost host, final ShowAllListener showAllListener)
	{
		super(host);
		listener = showAllListener;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final ShowAllHolder mainHolder = (ShowAllHolder) holder;
		final SectionType item = items.get(position);

		mainHolder.placeholder.setOnClickListener(new ShowAllClickListener(mainHolder, listener, item));
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent)
	{
		return new ShowAllHolder(parent);
	}

	public static class ShowAllHolder extends RecyclerView.ViewHolder
	{
		public final LinearLayout placeholder;

		public ShowAllHolder(final ViewGroup parent)
		{
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.show_all_filter, parent, false));

			final TextView showAll_TextView = (TextView) itemView.findViewById(R.id.show_all_TextView);
			placeholder = (LinearLayout) itemView.findViewById(R.id.show_all_placeholder);
		}
	}
}
