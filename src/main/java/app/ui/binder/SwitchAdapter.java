/*
 * A one-row section showing a titled switch. The title and the initial checked value are applied
 * once, when the holder is created, and a CheckedChangeListener built from this adapter is
 * attached to the switch. Binding only casts the holder.
 */
package app.ui.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.CheckedChangeListener;

import sections.SectionAdapter;
import sections.SectionHost;

import soltator.web.app.R;

public class SwitchAdapter extends SectionAdapter {
    public final String title;
    public final CheckedListener listener;
    /**
     * This value is given to the switch only in onCreateViewHolder, so later changes to it do not
     * reach an existing row.
     */
    public boolean checked;

    public SwitchAdapter(SectionHost adapterHost,
                         String title,
                         boolean checked,
                         CheckedListener listener) {
        super(adapterHost);
        this.title = title;
        this.checked = checked;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SwitchViewHolder vh = (SwitchViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final SwitchViewHolder vh = new SwitchViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_switch, parent, false));
        vh.titleView.setText(title);
        vh.switchView.setChecked(checked);
        // The listener is constructed with this adapter and 1; its behavior is defined in
        // CheckedChangeListener.
        vh.switchView.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        return vh;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Declares no methods, so the stored listener offers nothing to call here.
     */
    public interface CheckedListener {
    }

    public static class SwitchViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final SwitchCompat switchView;

        public SwitchViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(android.R.id.text1);
            // The binder_switch layout must provide android.R.id.text1 and R.id.binder_switch.
            this.switchView = view.findViewById(R.id.binder_switch);
        }
    }
}
