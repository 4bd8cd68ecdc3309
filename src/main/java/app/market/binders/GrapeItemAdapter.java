package app.market.binders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.views.Util;

import java.util.List;

public class GrapeItemAdapter extends RecyclerView.Adapter {
    public final List<Grape> grapes;
    public final Context context;

    public GrapeItemAdapter(Context context, List<Grape> grapes) {
        this.grapes = grapes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return grapes != null ? grapes.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        GrapeItemHolder grapeItemHolder = (GrapeItemHolder) holder;
        Grape grape = grapes.get(position);
        grapeItemHolder.name.setText(grape.getName());

        // Grapes with detailed info get extra vertical padding, a detail background and a tap that
        // opens the grape's page. Holders are recycled, so the else branch has to reset padding and
        // background and clear the listener. Otherwise a plain grape could keep the look or tap
        // target of a previous detailed grape.
        if(grape.getHas_detailed_info()) {
            grapeItemHolder.name.setPadding(Util.dpToPx(context, 24), Util.dpToPx(context, 16), Util.dpToPx(context, 24), Util.dpToPx(context, 16));
            grapeItemHolder.name.setBackgroundResource(R.drawable.background_page_detail_item);
            // The lambda captures the grape from this binding, so each tap opens the grape that
            // row currently shows.
            grapeItemHolder.name.setOnClickListener(v -> context.startActivity(new Intent(v.getContext(), GrapePageDetailActivity.class).putExtra("object_id", grape.getId())));
        } else {
            grapeItemHolder.name.setPadding(Util.dpToPx(context, 24), Util.dpToPx(context, 0), Util.dpToPx(context, 24), Util.dpToPx(context, 0));
            grapeItemHolder.name.setBackgroundResource(R.color.glass_bright);
            grapeItemHolder.name.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new GrapeItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grape_item_binder, parent, false));
    }

    public static class GrapeItemHolder extends RecyclerView.ViewHolder {

        public final TextView name;

        public GrapeItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
