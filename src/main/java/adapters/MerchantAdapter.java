/*
 * Shows a single merchant row in order history details, with the merchant's name and logo.
 * onCreateViewHolder inflates the row and MerchantViewHolder looks up its two views once.
 * onBindViewHolder then fills them from the merchant given to the constructor, loading the logo
 * through Picasso or falling back to a placeholder image.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import app.feed.ImageStyles;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MerchantAdapter extends SectionAdapter {
    public final MerchantBackend merchant;

    public MerchantAdapter(SectionHost progressHideRunnable, MerchantBackend merchant) {
        super(progressHideRunnable);
        this.merchant = merchant;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the holder coming from this adapter's onCreateViewHolder; a holder of
        // any other type would throw ClassCastException.
        MerchantViewHolder merchantHolder = (MerchantViewHolder) holder;
        // With a null merchant, nothing is set, so the views keep whatever the layout or an
        // earlier bind left in them.
        if (merchant != null) {
            // Each link of the image chain is checked, so a missing image, missing variations or
            // missing medium square URL all lead to the placeholder branch.
            if (merchant.image != null && merchant.image.variations != null && merchant.image.variations.medium_square != null) {
                RequestCreator request = Picasso.get().load(merchant.image.variations.medium_square);
                request.placeholder(R.drawable.thumbnail_placeholder_square);
                // fit with centerCrop scales the image to the logo view's size and crops the
                // overflow, the shared card transform is applied on top, and into is given no
                // callback.
                request.fit();
                request.noFade();
                request.centerCrop();
                request.transform(ImageStyles.cardTransform);
                request.into(merchantHolder.logoView, null);
            } else {
                merchantHolder.logoView.setImageResource(R.drawable.thumbnail_placeholder_square);
            }
            merchantHolder.nameView.setText(merchant.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_merchant_item, parent, false);
        return new MerchantViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row.
        return 1;
    }

    /**
     * {@link RecyclerView.ViewHolder} which displays the name and logo of a merchant in order history details
     */
    public class MerchantViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView logoView;

        public MerchantViewHolder(View merchantView) {
            super(merchantView);
            logoView = merchantView.findViewById(R.id.merchant_image);
            nameView = merchantView.findViewById(R.id.merchant_name);
        }

    }
}
