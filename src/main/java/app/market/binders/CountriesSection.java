/*
 * Section whose single row shows a fixed header and a nested list of countries with their share.
 * The countries and context fields are read only when the row view is created, so they must be set
 * and expand() called before the host builds the row. Binding does nothing, so later field changes
 * don't reach a row that already exists.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopCountriesOfUse;

import java.util.List;

import sections.SectionHost;

public class CountriesSection extends BaseSectionAdapter {

    public List<TopCountriesOfUse> countries;
    public Context context;

    public CountriesSection(SectionHost host)
    {
        super(host);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        CountriesSectionHolder countriesSectionHolder = (CountriesSectionHolder)holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        CountriesSectionHolder holder = new CountriesSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_planted_binder, parent, false));
        holder.header.setText(R.string.mostly_planted);
        // The child adapter keeps this list reference; a null list gives an empty nested list.
        holder.recyclerView.setAdapter(new CountryItemAdapter(context, countries));
        return holder;
    }

    public static class CountriesSectionHolder extends RecyclerView.ViewHolder
    {
        public final TextView header;
        public final RecyclerView recyclerView;


        public CountriesSectionHolder(View itemView)
        {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
