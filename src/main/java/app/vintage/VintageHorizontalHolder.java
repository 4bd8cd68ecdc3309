/*
 * Fills a compact horizontal row with a wine's name and thumbnail from a SearchItem2; a missing
 * wine leaves the name empty so a recycled row does not keep an old name.
 */
package app.vintage;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import search.SearchItem2;

public class VintageHorizontalHolder extends BaseWineHolder {

	public final ImageView wineImage;
	public final TextView wineNameView;

	public VintageHorizontalHolder( final ViewGroup parent ) {
		super( LayoutInflater.from( parent.getContext() ).inflate( R.layout.vintage_horizontal_results , parent , false ) );
		wineImage = itemView.findViewById(R.id.wineimage);
		wineNameView = itemView.findViewById(R.id.winename_textView);
	}

	@Override
	public void bind(SearchItem2 searchItem ) {

		Wine wine = searchItem.getWine();
		if(wine != null) wineNameView.setText(wine.getName());

		if (wine != null) {
			wineNameView.setText(wine.getName());
		}else{
			wineNameView.setText("");
		}


		// Picasso fits the whole image inside the view and uses the placeholder while loading and
		// on failure; with no URI the placeholder is set directly, replacing any image left from a
		// recycled item.
		Uri uri = searchItem.getImageUri();
		if (uri != null) {
			RequestCreator request = Picasso.get().load(uri);
			request.fit();
			// Unlike the other holders, this calls centerInside() on the request rather than centerCrop().
			request.centerInside();
			request.placeholder(R.drawable.thumbnail_placeholder);
			request.error(R.drawable.thumbnail_placeholder);
			request.transform(PicassoHelper.transformationCornerRadiusFive);
			request.into(wineImage, null);
		}else{
			wineImage.setImageResource(R.drawable.thumbnail_placeholder);
		}
	}


}
