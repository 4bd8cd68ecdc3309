/*
 * Fills a wine tile with a thumbnail and a name from a SearchItem2. Images load through Picasso,
 * fitted and center-cropped with a square placeholder, and are rounded by one transformation
 * shared by every instance.
 */
package app.vintage;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.usercorrections.R;

import com.squareup.picasso.Transformation;
import com.makeramen.roundedimageview.Corner;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import search.SearchItem2;

public class WineHolder extends BaseWineHolder {

	/**
	 * Built once in the static block and reused for every tile and every request.
	 */
	public static final Transformation cornerTransform;


	public final ImageView wineImage;
	public final TextView wineNameView;

	static {
		// Rounding transformation with a radius of 5 on the first two corners.
		RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
		builder.cornerRadius(Corner.TOP_LEFT, 5.0F);
		builder.cornerRadius(Corner.TOP_RIGHT, 5.0F);
		cornerTransform = builder.build();
	}

	public WineHolder( final ViewGroup parent ) {
		super( LayoutInflater.from( parent.getContext() ).inflate( R.layout.edit_wine_wine , parent , false ) );
		wineImage = itemView.findViewById(R.id.wineImage);
		wineNameView = itemView.findViewById(R.id.wine_name_textView);
	}

	@Override
	public void bind( SearchItem2 vintage ) {
		Uri uri = vintage.getImageUri();
		if (uri != null) {
			RequestCreator request = Picasso.get().load(uri);
			request.fit();
			request.centerCrop();
			// Picasso applies custom transformations after its crop, so the rounded corners match
			// the tile's visible edges.
			request.transform(cornerTransform);
			request.placeholder(R.drawable.thumbnail_placeholder_square);
			request.error(R.drawable.thumbnail_placeholder_square);
			request.into(wineImage, null);
		}else{
			// Setting the placeholder directly replaces any image left by the item this recycled
			// holder showed before.
			wineImage.setImageResource(R.drawable.thumbnail_placeholder_square);
		}
		// An item without a wine shows an empty name.
		wineNameView.setText(vintage.getWine() != null ? vintage.getWine().getName() : "");
	}

}
