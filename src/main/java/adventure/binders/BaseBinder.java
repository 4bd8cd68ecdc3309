/*
 * Base for the section binders: keeps the item list of one section inside a SectionHost, along
 * with the context, fragment manager and analytics callbacks the subclasses need, plus per-binder
 * review caches. Item reads, counts and inserts, and additions to the failed-id list, all lock on
 * the binder instance.
 */
package adventure.binders;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.feed.AnalyticsScreen;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public abstract class BaseBinder<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> {
	public final Context context;
	public final SectionHost parentAdapter;
	public final List<ChapterContentItemBase> items;
	public final FragmentManager fragmentManager;
	public final AnalyticsScreen callbacks;
	/**
	 * Setting this to false hides the section by reporting zero items while the list itself stays
	 * intact.
	 */
	public boolean visible = true;
	public List<Long> failedReviewIds = new ArrayList<>();
	public androidx.collection.LongSparseArray<ReviewBackend> reviewCache = new androidx.collection.LongSparseArray<>(10);

	public BaseBinder(
	    SectionHost adapter,
	    Context context,
	    FragmentManager fragmentManager,
	    AnalyticsScreen callbacks) {
		super(adapter);
		items = new ArrayList<>(50);
		this.fragmentManager = fragmentManager;
		this.parentAdapter = adapter;
		this.context = context;
		this.callbacks = callbacks;
	}

	synchronized public void putReview(long wineId, ReviewBackend reviewBackend) {
		reviewCache.put(wineId, reviewBackend);
	}

	/**
	 * The cast is unchecked: the caller's target type picks T, and a mismatched item fails with
	 * ClassCastException where the result is assigned.
	 */
	synchronized public <T extends ChapterContentItemBase> T getItem(int position) {
		return (T) items.get(position);
	}

	@Override
	synchronized public int getItemCount() {
		if (!visible)
			return 0;
		return items.size();
	}

	public void addItem(int position, ChapterContentItemBase item) {
		synchronized (this) {
			// position is a parent-adapter position, and getInsertIndex turns it into an index in
			// items. Java locks are reentrant, so the nested synchronized block in getInsertIndex
			// does not deadlock.
			items.add(getInsertIndex(position), item);
		}
	}

	// Maps a position of the parent adapter to an index in this binder's items; 0 on failure
	private int getInsertIndex(int position) {
		synchronized (this) {
			try {
				// An empty parent yields index 0 without asking for a section position; any
				// exception is logged and also falls back to 0, which inserts at the front.
				return parentAdapter.getItemCount() == 0 ? 0 : parentAdapter.getPositionInSection(position);
			} catch (Exception e) {
				Log.e("c", "Exception", e);
				CoreApplication.instance.logException(e);
			}
			return 0;
		}
	}

	synchronized public void addFailedReviewId(long baseId) {
		failedReviewIds.add(baseId);
	}

}
