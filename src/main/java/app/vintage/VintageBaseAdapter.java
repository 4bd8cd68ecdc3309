/*
 * Backs a RecyclerView of SearchItem2 wines with one optional extra row after them. Positions
 * below the item count use view type 0 and a wine holder. The one position past them, present
 * while showLoading is set, uses type 1 and an add-wine holder. Box mode picks tile holders and
 * sizes each one to about half the screen width. Clicks go to the activity, and the constructor
 * throws IllegalArgumentException unless the activity implements VintageBoxAdapter.ClickListener.
 */
package app.vintage;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

import java.util.Collections;
import java.util.List;

import search.SearchItem2;

public class VintageBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final VintageBoxAdapter.ClickListener clickListener;
	public final boolean boxMode;
	public final FragmentActivity activity;

	public List<SearchItem2> items = Collections.emptyList();

	public boolean showLoading;

	public VintageBaseAdapter( final AppCompatActivity activity , final boolean boxMode ) {
		if( !(activity instanceof VintageBoxAdapter.ClickListener) ){
			throw new IllegalArgumentException( "activity must implement VintageBoxAdapter.ClickListener" );
		}
		clickListener = (VintageBoxAdapter.ClickListener)activity;
		this.boxMode = boxMode;
		this.activity = activity;

	}

	@Override
	public int getItemViewType( final int position ) {
		if( position < items.size() ){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public int getItemCount() {
		int count = items.size();
		if( showLoading ){
			count++;
		}
		return count;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( @NonNull final ViewGroup parent , final int viewType ) {

		RecyclerView.ViewHolder viewHolder;
		if( viewType == 0 ) {
			// regular wine
			viewHolder = createItemHolder( parent );
		}else{
			if( boxMode ){
				AddWineItemHolder addWineHolder = new AddWineItemHolder( parent );
				viewHolder = addWineHolder;
			}else {
				AddWineHolder addWineHolder = new AddWineHolder( parent );
				viewHolder = addWineHolder;
			}
		}

		if( boxMode ){
			ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			final float logicalDensity = Resources.getSystem().getDisplayMetrics().density;
			// Tile width is half of the screen, or of the tablet scroll view, after 40dp of
			// padding. For example, a 1080px screen at density 2.625 gives padding 105 and width
			// (1080 − 105) / 2 = 487px, and the height is then 487 × 1.3478… = 656px.
			float padding = 40 * logicalDensity;
			if( activity.getResources().getBoolean( R.bool.isTablet ) ){
				params.width = ((int)((activity.getResources().getDimensionPixelSize( R.dimen.scrollview_width ) - padding) / 2d) );
			}else {
				activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				params.width = (int) ((displayMetrics.widthPixels - padding) / 2d);
			}
			params.height = (int)(params.width * 1.3478260869565217d);
		}

		setItemClickListener( viewHolder , viewType );

		return viewHolder;
	}

	public BaseWineHolder createItemHolder( final ViewGroup parent ) {
		if( boxMode ) {
			return new WineHolder( parent );
		}else {
			return new VintageHorizontalHolder(parent);
		}
	}

	public void setItemClickListener( final RecyclerView.ViewHolder viewHolder , final int viewType ) {

		if( viewType == 0 ) {
			viewHolder.itemView.setOnClickListener( v -> {
				// The position is read at click time because a holder is reused for different
				// items; NO_POSITION means the holder is no longer tied to an adapter item, so the
				// click is dropped.
				final int position = viewHolder.getAdapterPosition();
				if( position != RecyclerView.NO_POSITION ){
					clickListener.onItemClicked( items.get( position ) , position );
				}
			} );
		}else {
			viewHolder.itemView.setOnClickListener( v -> clickListener.onAddClicked() );
		}
	}

	@Override
	public void onBindViewHolder( @NonNull final RecyclerView.ViewHolder viewHolder , final int position ) {
		// Only wine rows are bound; the add-wine row carries no data.
		if ( getItemViewType( position ) == 0 ) {
			( (BaseWineHolder)viewHolder ).bind( items.get(position ) );
		}
	}

	public void addItems( List<SearchItem2> items ){
		int previousItemCount = this.items.size();

		// New items are appended after the current ones and announced as one inserted range
		// starting at the old size; a null list changes nothing.
		if( items != null ){
			this.items.addAll( items );
			notifyItemRangeInserted( previousItemCount, items.size() );
		}
	}
}
