package app.vintage;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.usercorrections.R;

import kk.e0_2;
import kk.t_2;
import kk.x_2;
import search.SearchItem2;

public class WineHolder extends BaseWineHolder {

	/**
	 * Image transformation shared by all box cells and built once in the static block.
	 */
	public static final e0_2 cornerTransform;


	public final ImageView wineImage;
	public final TextView wineNameView;

	static {
		// Rounding transformation with a radius of 5 on the first two corners.
		md.c_2 builder = new md.c_2();
		float[] cornerRadii = builder.b;
		cornerRadii[0] = 5.0F;
		cornerRadii[1] = 5.0F;
		cornerTransform = new md.b_2(builder);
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
			x_2 request = t_2.d().f(uri);
			request.d = true;
			request.a();
			request.b.c(cornerTransform);
			request.n(R.drawable.thumbnail_placeholder_square);
			request.d(R.drawable.thumbnail_placeholder_square);
			request.j(wineImage, null);
		}else{
			wineImage.setImageResource(R.drawable.thumbnail_placeholder_square);
		}
		// Throws if the item has no wine, because the wine is not checked for null here.
		wineNameView.setText(vintage.getWine().getName());
	}

}
