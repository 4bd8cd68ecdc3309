/*
 * Handles a tap on a sort row. It flips the row's check mark, makes this row the adapter's
 * selected position, and refreshes the previously selected row so its rebind clears the check. It
 * then copies the position into the controller's sortType.
 */
package app.sortfilter;

import android.view.View;

public class SortItemClickListener implements View.OnClickListener
{
	public final SortAdapter.SortHolder holder;
	public final int position;

	public SortItemClickListener(final SortAdapter.SortHolder holder, final int position, final String item)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(final View view)
	{
		// Toggle the selected item
		holder.textView.setChecked(!holder.textView.isChecked());

		final Integer previousSelectedPosition = holder.getAdapter().selectedPosition;
		holder.getAdapter().selectedPosition = position;

		// Unselect the previous item
		if (previousSelectedPosition != null)
		{
			holder.getAdapter().notifyItemChanged(previousSelectedPosition);
		}
		final SortAdapter adapter = holder.getAdapter();
		((SortFilterController) adapter.listener).sortType = adapter.selectedPosition;
	}
}
