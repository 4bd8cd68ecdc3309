/*
 * Lists vintage years as checkable items and tracks one selected year, where 0 is shown with the
 * unspecified string. The list comes from l_2.buildYearList, and the selection starts from a
 * string parsed in the constructor. The selected position is found by a linear scan of the list.
 */
package app.vintage;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ClickHandler;

import com.soltator.usercorrections.R;

import java.util.List;

public class VintageYearAdapter extends RecyclerView.Adapter {
	public final List<Integer> years;

	public int selectedYear;
	public final FragmentActivity activity;

	/** years: the wine's vintage mask (the rules of the years it lacks), from which the list is built. */
	public VintageYearAdapter(FragmentActivity activity, String currentYear, List<String> years) {
		this.activity = activity;
		this.years = com.google.common.collect.l_2.buildYearList(years);
		if (TextUtils.isEmpty(currentYear)) {
			// A null or empty year selects 0, the unspecified entry.
			selectedYear = 0;
		} else {
			try {
				// An unparsable string leaves selectedYear at its field default of 0.
				selectedYear = Integer.parseInt(currentYear);
			} catch (NumberFormatException e) {
				// not a number: the selection stays unchanged
			}
		}
	}

	/** Same as findSelectedPosition (ChangeWineActivity's centering, ActionRunnable2 case 4). */
	public Integer getSelectedPosition() {
		return findSelectedPosition();
	}

	/**
	 * Returns the first index whose year equals selectedYear, or null if it is absent; for
	 * example, [0, 2021, 2020] with 2020 selected gives 2.
	 */
	public Integer findSelectedPosition() {
		for (int i = 0; i < getItemCount(); i++) {
			if (years.get(i) == selectedYear) {
				return i;
			}
		}
		return null;
	}


	@Override
	public int getItemCount() {
		return years.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		YearViewHolder vh = (YearViewHolder) holder;
		Integer year = years.get(position);
		vh.yearText.setChecked(year == selectedYear);
		if (year == 0) {
			vh.yearText.setText(R.string.unspecified);
		} else {
			vh.yearText.setText(String.valueOf(year));
		}
		// The first item gets a 15dp left margin and the rest 2dp, converted to pixels, which is
		// 30px and 4px at density 2.0; other layout param types are left untouched.
		if (vh.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
			((RecyclerView.LayoutParams) vh.itemView.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, position == 0 ? 15 : 2, activity.getResources().getDisplayMetrics());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		YearViewHolder holder = new YearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_wine_year, parent, false));
		// Clicks on each year go to a ClickHandler bound to this adapter and the holder.
		holder.yearText.setOnClickListener(new ClickHandler(this, holder, 25
		));
		return holder;
	}

	public static class YearViewHolder extends RecyclerView.ViewHolder {
		public final CheckedTextView yearText;

		public YearViewHolder(View view) {
			super(view);
			yearText = view.findViewById(R.id.year);
		}
	}
}
