/*
 * Section whose single row shows a header and a nested list of grapes. setContent stores the
 * context, title and list, then expands the section so the host asks for the row, and
 * onCreateViewHolder reads those fields at that point. Binding does nothing, so calling setContent
 * again after the row exists changes the stored fields but not the shown views.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.elbevik.R;

import java.util.List;

import sections.SectionHost;

public class GrapesSection extends BaseSectionAdapter {

    public int title;
    public List<Grape> grapes;
    public Context context;

    public GrapesSection(SectionHost host)
    {
        super(host);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        GrapesSectionHolder grapesSectionHolder = (GrapesSectionHolder)holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        GrapesSectionHolder holder = new GrapesSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grapes_binder, parent, false));
        // title is a string resource id, not text.
        holder.header.setText(title);
        holder.recyclerView.setAdapter(new GrapeItemAdapter(context, grapes));
        return holder;
    }

    /**
     * Must run before the row is created: expand() notifies the host, which then builds the row
     * from these fields.
     */
    public void setContent(Context context, int title, List<Grape> grapes)
    {
        this.context = context;
        this.title = title;
        this.grapes = grapes;
        expand();
    }

    public static class GrapesSectionHolder extends RecyclerView.ViewHolder
    {
        public final TextView header;
        public final RecyclerView recyclerView;


        public GrapesSectionHolder(View itemView)
        {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
