/*
 * Shows a wine type mix as rows whose label size, color and bullet size grow with each type's
 * ratio, on a 0 to 1 scale. Each bullet is tinted with its type's wine color. A rounded percentage
 * appears only for INFERRED entries, and only when hidePercentages is false.
 */
package adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.models.WineTypeRatioModel;
import com.soltator.views.Util;

import app.ui.wine.WineTypeUtils;
import androidx.core.content.ContextCompat;
import ui.binding.ListItemBinding;

import java.text.DecimalFormat;
import java.util.List;

public class WineTypeAdapter extends RecyclerView.Adapter {

    public final List<WineTypeRatioModel> ratios;
    public boolean hidePercentages;

    public WineTypeAdapter(List<WineTypeRatioModel> ratios, boolean hidePercentages) {
        this.ratios = ratios;
        this.hidePercentages = hidePercentages;
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WineTypeViewHolder vh = (WineTypeViewHolder)holder;
        WineTypeRatioModel model = ratios.get(position);
        vh.binding.subtitleText.setText(WineTypeUtils.getWineTypeLabel(model.getWineType(), vh.itemView.getResources()));
        // Text size steps with the ratio: below 0.05 gives 14sp, below 0.2 gives 16sp, below 0.35
        // gives 18sp, and anything higher gives 20sp; for example, 0.3 yields 18sp.
        vh.binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (model.getRatio() < 0.05f ? 14f : model.getRatio() < 0.2f ? 16f : model.getRatio() < 0.35f ? 18f : 20f));
        // Ratios of 0.05 or less use the lighter smoke color.
        vh.binding.subtitleText.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), model.getRatio() > 0.05f ? R.color.smoke : R.color.smoke_light));
        // Width and height both take the bulletSize result in dp converted to pixels, so the
        // bullet stays square.
        vh.binding.imageView.getLayoutParams().height = Util.dpToPx(vh.itemView.getContext(), bulletSize(model.getRatio()));
        vh.binding.imageView.getLayoutParams().width = Util.dpToPx(vh.itemView.getContext(), bulletSize(model.getRatio()));
        vh.binding.imageView.setBackgroundTintList(ContextCompat.getColorStateList(vh.itemView.getContext(), WineTypeUtils.getWineColor(model.getWineType())));
        // The layout params were changed in place, so a new layout pass is needed for the new size
        // to show.
        vh.binding.imageView.requestLayout();
        // Visibility is set on every bind, so a recycled row does not keep an earlier
        // percentage.
        if (!hidePercentages && model.getType().equalsIgnoreCase(TypeOf.INFERRED.name())) {
            // The '#' pattern prints a whole number with no decimals and %% adds a literal percent
            // sign; for example, 0.42 shows '42%'.
            vh.binding.titleText.setText(String.format("%s%%", new DecimalFormat("#").format(model.getRatio() * 100)));
            vh.binding.titleText.setVisibility(View.VISIBLE);
        } else {
            vh.binding.titleText.setText("");
            vh.binding.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Bullet size uses strict greater-than: above 0.35 gives 16dp, above 0.2 gives 12dp, and
     * anything else gives 8dp. A ratio of exactly 0.35 therefore gets a 12dp bullet while its text
     * is already 20sp.
     */
    public final float bulletSize(float ratio) {
        return ratio > 0.35f ? 16 : ratio > 0.2f ? 12 : 8;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WineTypeViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Keeps the inflated view binding so onBindViewHolder can reach the title, subtitle and image
     * views.
     */
    public static class WineTypeViewHolder extends RecyclerView.ViewHolder {

        public final ListItemBinding binding;

        public WineTypeViewHolder(ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }
}
