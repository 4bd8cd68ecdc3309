/*
 * A one-row section that shows a loading spinner after the results. Its count is one while the
 * loading flag is set and zero otherwise. setLoading flips the flag and notifies the host of the
 * inserted or removed row.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

import sections.SectionAdapter;
import sections.SectionHost;

import soltator.web.app.R;

public class LoadingAdapter extends SectionAdapter<RecyclerView.ViewHolder> {
	public final AtomicBoolean loading = new AtomicBoolean(false);
	public final Context context;
	public LoadingAdapter(SectionHost owner, Context context) {
		super(owner);
		this.context=context;
	}

	@Override
	public int getItemCount() {
		return loading.get()?1:0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.explore_results_loading, parent, false)) {
		};
	}
	public synchronized void setLoading(boolean loading){
		//if we are adding a new loading item
		if(loading) {
			synchronized (this) {
				// compareAndSet turns a repeated call with the same value into a no-op, so row 0
				// is inserted or removed only on a real change.
				if (this.loading.compareAndSet(false, true)){
					notifyItemInserted(0);
				}
			}
		}
		//if we are removing loading item
		else {
			synchronized (this) {
				if (this.loading.compareAndSet(true, false)) {
					notifyItemRemoved(0);
				}
			}
		}
	}

}
