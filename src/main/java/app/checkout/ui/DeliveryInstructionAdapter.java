/*
 * Lists delivery instruction options by name, one row per OptionBackend in the list given at
 * construction. Each tap on a bound row is handed to a ClickDispatcher built with this adapter and
 * the tapped holder.
 */
package app.checkout.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.R;

import java.util.List;

import sections.SectionAdapter;
import app.listeners2.ClickDispatcher;
import sections.SectionHost;

public class DeliveryInstructionAdapter extends SectionAdapter {

    public final AppCompatActivity activity;
    public final List<OptionBackend> options;
    public final SectionHost listener;

    public DeliveryInstructionAdapter(SectionHost listener, AppCompatActivity activity, List options) {
        super(listener);

        this.listener = listener;
        this.activity = activity;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        InstructionHolder holder = new InstructionHolder(inflater.inflate(R.layout.delivery_instruction_option_item, parent, false));

        holder.itemView.setOnClickListener(view -> {
            final int position = holder.getAdapterPosition();

            // NO_POSITION means the holder is no longer bound to a row, as with a tap during
            // a removal or rebind.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // A new ClickDispatcher is created for each tap, so no dispatcher state carries over
            // between clicks.
            new ClickDispatcher(this, holder, 11).onClick(view);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns InstructionHolder.
        InstructionHolder holder = (InstructionHolder) viewHolder;

        // The position indexes options directly, so the row order matches the list order.
        OptionBackend option = options.get(position);
        holder.label.setText(option.name);
    }

    @Override
    public int getItemCount() {
        // A null options list yields zero rows instead of failing.
        return options != null ? options.size() : 0;
    }

    public static class InstructionHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public InstructionHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.value);
        }
    }
}
