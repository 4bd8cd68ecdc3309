/*
 * Section whose single row shows the fixed mostly_used_for header and a nested list of wine types
 * built by WineTypeAdapter. The types and context fields are read only when the row is created, so
 * they must be set and expand() called beforehand. Binding does nothing, so the row keeps the list
 * it was built with.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopTypes;

import java.util.List;

import sections.SectionHost;

public class TypesSection extends BaseSectionAdapter {

    public List<TopTypes> types;
    public Context context;

    public TypesSection(SectionHost host)
    {
        super(host);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        TypesSectionHolder typesSectionHolder = (TypesSectionHolder)holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        TypesSectionHolder holder = new TypesSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_used_for_binder, parent, false));
        holder.header.setText(R.string.mostly_used_for);
        // The same list reference goes to the child adapter, not a copy made here.
        holder.recyclerView.setAdapter(new WineTypeAdapter(context, types));
        return holder;
    }

    public static class TypesSectionHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final RecyclerView recyclerView;

        public TypesSectionHolder(View itemView)
        {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
