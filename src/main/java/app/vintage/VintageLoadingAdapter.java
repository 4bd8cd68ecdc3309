/*
 * Extends the base adapter with a loading spinner row and search-term bolding for paged results.
 * While the loading flag is set, one more row is counted at the end and given view type 2, which
 * gets a LoadingHolder and is never bound. Wine rows are bound through WineBinder with filterText,
 * and addItems removes the spinner before appending a page.
 */
package app.vintage;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import search.SearchItem2;

public class VintageLoadingAdapter extends VintageBaseAdapter {

	/**
	 * Only compareAndSet changes this flag, so a repeated show or hide call finds no transition
	 * and sends no notification.
	 */
	public final AtomicBoolean loading = new AtomicBoolean( false );
	public String filterText;

	public VintageLoadingAdapter( final AppCompatActivity activity , final boolean boxMode ) {
		super( activity , boxMode );
	}

	@Override
	public BaseWineHolder createItemHolder( final ViewGroup parent ) {
		if( boxMode ){
			WineTypeHolder addVintageWineHolder = new WineTypeHolder( parent );

			ViewGroup.LayoutParams params = addVintageWineHolder.itemView.getLayoutParams();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			final float logicalDensity = Resources.getSystem().getDisplayMetrics().density;
			float padding = 16 * logicalDensity;
			if( activity.getResources().getBoolean( R.bool.isTablet ) ){
				params.width = ((int)((activity.getResources().getDimensionPixelSize( R.dimen.scrollview_width ) / 2d - padding)) );
			}else {
				activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				params.width = (int) (displayMetrics.widthPixels / 2d - padding);
			}

			return addVintageWineHolder;
		}else{
			return new SearchVintageHolder(parent);
		}
	}

	@Override
	public int getItemCount() {
		int count = super.getItemCount();
		if (loading.get()) {
			count += 1;
		}

		return count;
	}

	@Override
	public int getItemViewType( final int position ) {
		// If loading has started and it is the last item, then it should show a loading layout.
		// Otherwise show default layout.
		if( position == getItemCount() - 1 && loading.get() ){
			return 2;
		}else {
			return super.getItemViewType( position );
		}
	}

	public synchronized void setLoading( final boolean show ) {
		if( show ){
			synchronized ( this ) {
				// Once the flag flips, the count already includes the spinner, so getItemCount() -
				// 1 is its new position; for example, 20 items put it at position 20.
				if( loading.compareAndSet( false , true )){
					notifyItemInserted( getItemCount() - 1 );
				}
			}
		}else{
			hideLoading();
		}
	}

	public final synchronized void hideLoading() {
		// The flag is cleared first, so getItemCount() now excludes the spinner and equals the
		// position it occupied.
		if( loading.compareAndSet( true , false )){
			notifyItemRemoved( getItemCount() );
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( @NonNull final ViewGroup parent , final int viewType ) {
		if( viewType == 2 ){
			// Loading holder
			return new LoadingHolder( parent );

		}else{
			return super.onCreateViewHolder( parent , viewType );
		}
	}

	@Override
	public void onBindViewHolder( @NonNull final RecyclerView.ViewHolder holder , final int position ) {

		// Both wine holders this adapter creates, WineTypeHolder and SearchVintageHolder,
		// implement WineBinder.
		if ( getItemViewType( position ) == 0 ) {
			((WineBinder)holder).bind(items.get(position) , filterText);
		}else if( getItemViewType( position ) == 2 ){
			// loading view holder don't do anything
		}else if( getItemViewType( position ) == 0 ){
			((BaseWineHolder)holder).bind(items.get(position));
		}
	}

	@Override
	public void addItems( List<SearchItem2> items ){
		// Removing the spinner first keeps positions right: it leaves from the old end, and then
		// the new items are inserted from the previous size.
		this.hideLoading();
		int previousItemCount = this.items.size();

		if( items != null ){
			this.items.addAll( items );
			notifyItemRangeInserted( previousItemCount, items.size() );
		}
	}
}
