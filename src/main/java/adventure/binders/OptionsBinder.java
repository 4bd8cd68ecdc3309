/*
 * Adds a SearchConfig to BaseBinder, so binders that build nested adapters can pass the same
 * search options on to them.
 */
package adventure.binders;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AnalyticsScreen;

import app.vintage.ui.SearchConfig;

import sections.SectionHost;

public abstract class OptionsBinder<T extends RecyclerView.ViewHolder> extends BaseBinder<T> {

	public final SearchConfig options;

	public OptionsBinder(
	    SectionHost adapter,
	    Context context,
	    FragmentManager fragmentManager,
	    AnalyticsScreen callbacks,
	    SearchConfig options) {
		super(adapter, context, fragmentManager, callbacks);
		this.options = options;
	}
}
