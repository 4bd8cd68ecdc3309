/*
 * Lists referral codes in a RecyclerView, one row per array entry, each showing a 1-based position
 * beside the code over a circle tinted with the golden backdrop color.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import androidx.core.content.ContextCompat;

public class ReferralCodeAdapter extends RecyclerView.Adapter {

    public final String[] codes;
    public final Context context;

    public ReferralCodeAdapter(Context context, String[] codes) {
        this.codes = codes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per code, so codes must be non-null.
        return codes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ReferralViewHolder vh = (ReferralViewHolder) holder;
        // Positions are shown from 1, so the first code is labelled '1'.
        vh.position.setText(String.valueOf(position + 1) );
        vh.message.setText(codes[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReferralViewHolder viewHolder = new ReferralViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referral_code, parent, false));
        // mutate() gives this row's drawable its own state, so the tint does not leak to other
        // views that load the same resource. Every row uses the same color, so tinting once at
        // creation is enough and binding does not repeat it.
        Drawable circle = viewHolder.circle.getDrawable().mutate();
        circle.setTint(ContextCompat.getColor(context, R.color.golden_backdrop));
        return viewHolder;
    }

    /**
     * Caches the three child views, looked up once for each inflated row.
     */
    public static class ReferralViewHolder extends RecyclerView.ViewHolder {

        public final TextView position;
        public final TextView message;
        public final ImageView circle;

        public ReferralViewHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.position);
            message = itemView.findViewById(R.id.message);
            circle = itemView.findViewById(R.id.circle);
        }
    }
}
