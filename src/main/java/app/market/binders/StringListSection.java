/*
 * Section whose single row shows a titled nested list of plain strings through StringItemAdapter.
 * setContent stores the context, title and items and calls expand(), which moves the row count
 * from 0 to 1 and notifies the host. The row view then reads those fields once in
 * onCreateViewHolder.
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

import sections.SectionHost;

public class StringListSection extends BaseSectionAdapter
{
    public int title;
    public List<String> items;
    public Context context;

    public StringListSection(SectionHost host)
    {
        super(host);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        StringSectionHolder stringSectionHolder = (StringSectionHolder)holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        StringSectionHolder holder = new StringSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_binder, parent, false));
        // title holds a string resource id, so setContent must be given one.
        holder.header.setText(title);
        holder.recyclerView.setAdapter(new StringItemAdapter(context, items));
        return holder;
    }

    /**
     * Calling it again after the row exists updates the fields but not the shown views, because
     * binding does nothing.
     */
    public void setContent(Context context, int title, List<String> items)
    {
        this.context = context;
        this.title = title;
        this.items = items;
        expand();
    }

    public static class StringSectionHolder extends RecyclerView.ViewHolder
    {
        public final TextView header;
        public final RecyclerView recyclerView;


        public StringSectionHolder(View itemView)
        {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
