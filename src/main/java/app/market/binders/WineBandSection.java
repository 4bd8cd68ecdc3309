/*
 * Renders one row holding a header, a nested RecyclerView and a bubbles texture view. Callers fill
 * the public fields before the host asks for a view. headerText, the header colour and wineAdapter
 * are applied only once, when the holder is created. scheme and rubyColor are pushed to the
 * bubbles view on every bind.
 */
package app.market.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import sections.SectionHost;

import app.wine.list.PerfectBottleAdapter;

public class WineBandSection extends BaseSectionAdapter {

    public final FragmentActivity activity;
    public BubblesTextureView.Scheme scheme = BubblesTextureView.Scheme.RUBY;
    public int rubyColor;
    public String headerText;
    public PerfectBottleAdapter wineAdapter;

    public WineBandSection(FragmentActivity activity, SectionHost host) {
        super(host);
        this.activity = activity;
        // Resolved once from the activity here; reassigning rubyColor later takes effect on the
        // next bind.
        rubyColor = ContextCompat.getColor(activity, R.color.ruby_bold_247);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds only because the holder comes from onCreateViewHolder below.
        WineBandHolder holder = (WineBandHolder) viewHolder;
        holder.bubblesView.setScheme(scheme, rubyColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wine_band_detail, parent, false);

        WineBandHolder holder = new WineBandHolder(v);

        holder.header.setTextColor(ContextCompat.getColor(activity, R.color.glass_bright_247));
        // Changing headerText or wineAdapter after this point does not reach an existing holder;
        // only a newly created one picks them up.
        holder.header.setText(headerText);
        holder.recyclerView.setAdapter(wineAdapter);

        return holder;
    }

    public static class WineBandHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final RecyclerView recyclerView;
        public final BubblesTextureView bubblesView;

        public WineBandHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            bubblesView = itemView.findViewById(R.id.bubbles);
        }
    }
}
