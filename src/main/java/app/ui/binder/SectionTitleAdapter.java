/*
 * A one-row section that inflates the section-title layout and sets its text once, when the holder
 * is created. Binding does nothing more, so the row always shows the title passed to the
 * constructor.
 */
package app.ui.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;

import soltator.web.app.R;

/**
 * Shows a single section title row.
 */
public class SectionTitleAdapter extends SectionAdapter {
    public final String title;

    public SectionTitleAdapter(SectionHost adapterHost, String title) {
        super(adapterHost);
        this.title = title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SectionViewHolder vh = (SectionViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final SectionViewHolder vh = new SectionViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_section, parent, false));
        vh.titleView.setText(title);
        return vh;
    }

    @Override
    public int getItemCount() {
        // There is exactly one row, so the host always gives this section a single position.
        return 1;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SectionViewHolder(View view) {
            super(view);
            // The binder_section layout must contain a TextView with the id android.R.id.text1.
            this.titleView = view.findViewById(android.R.id.text1);
        }
    }
}
