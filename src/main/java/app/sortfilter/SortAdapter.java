/*
 * Lists sort options as checkable rows, pairing each label with the icon resource at the same
 * index, and checks the row at selectedPosition. Each bind attaches a SortItemClickListener that
 * records the tapped position. The holder is an inner class so that listener can reach this
 * adapter through getAdapter. When showAll is false and there are more than three labels, only the
 * first three rows are counted.
 */
package app.sortfilter;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public class SortAdapter extends SectionAdapter
{
	public interface SortListener {}

	public SortListener listener;
	/**
	 * Null means no option is selected; otherwise it is a section-relative row index.
	 */
	public Integer selectedPosition;

	public List<String> labels = new ArrayList<>();
	/**
	 * Read with the same index as labels, so it must hold at least as many entries.
	 */
	public List<Integer> iconIds = new ArrayList<>();

	public boolean showAll = true;

	public SortAdapter(final SectionHost host, final SortListener sortListener)
	{
		super(host);
		listener = sortListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		SortHolder tagHolder = (SortHolder) holder;
		final String item = labels.get(position);
		final Integer icon = iconIds.get(position);
		tagHolder.textView.setText(item);
		tagHolder.icon.setImageResource(icon);
		tagHolder.textView.setChecked(this.selectedPosition != null && this.selectedPosition.equals(position));

		// A new listener captures this bind's position, so a recycled holder reports the row it
		// currently shows.
		tagHolder.itemView.setOnClickListener(new SortItemClickListener(tagHolder, position, item));
	}

	@Override
	public int getItemCount()
	{
		if (labels.size() > 3 && !showAll)
		{
			return 3;
		}

		return labels.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent)
	{
		return new SortHolder(parent);
	}

	public class SortHolder extends RecyclerView.ViewHolder
	{
		public final CheckedTextView textView;
		public final ImageView icon;

		public SortHolder(final ViewGroup parent)
		{
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_item, parent, false));

			textView = (CheckedTextView) itemView.findViewById(R.id.sortType_TextView);
			icon = (ImageView) itemView.findViewById(R.id.icon_ImageView);
			CoreApplication.instance.getApplicationContext();
		}

		public SortAdapter getAdapter()
		{
			return SortAdapter.this;
		}
	}
}
