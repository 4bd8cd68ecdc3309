/*
 * RecyclerView holder for a merchant row; it looks up the image, name, location icon and text, and
 * description views once in the constructor so later binding reuses them.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

public class MerchantViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView merchantName;
    public ImageView locationIcon;
    public TextView locationText;
    public TextView description;

    public MerchantViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        merchantName = itemView.findViewById(R.id.merchant_name);
        // The location icon comes from the id location, while the text comes from location_text.
        locationIcon = itemView.findViewById(R.id.location);
        locationText = itemView.findViewById(R.id.location_text);
        description = itemView.findViewById(R.id.description);
    }
}
