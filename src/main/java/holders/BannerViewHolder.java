/*
 * RecyclerView holder whose item view is the root of a banner view binding; it keeps the binding
 * for access to child views.
 */
package holders;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.databinding.MixedCaseBannerBinderBinding;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public final MixedCaseBannerBinderBinding binding;

    public BannerViewHolder(MixedCaseBannerBinderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
