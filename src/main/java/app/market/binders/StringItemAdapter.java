/*
 * Adapter that shows each string of a list as one text row in the common_item_binder layout. The
 * list is kept as given, so changes to it appear only when the host rebinds or is notified of
 * them.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import java.util.List;

public class StringItemAdapter extends RecyclerView.Adapter {

    public final List<String> items;

    public StringItemAdapter(Context context, List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing, which lets a section pass a list it
        // hasn't filled.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        StringItemHolder stringItemHolder = (StringItemHolder)holder;
        stringItemHolder.name.setText(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_binder, parent, false));
    }

    public static class StringItemHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public StringItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
