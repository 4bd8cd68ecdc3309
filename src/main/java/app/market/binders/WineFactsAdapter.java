/*
 * Adapter for the facts list inside a wine facts row: each fact's text fills one row of the
 * interesting_fact_item layout. Rows inflate from the parent's context, and the list is read on
 * each bind.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.elbevik.R;

import java.util.List;

public class WineFactsAdapter extends RecyclerView.Adapter {

    public final List<WineStyleFacts> facts;

    public WineFactsAdapter(Context context, List<WineStyleFacts> facts)
    {
        this.facts =  facts;
    }

    @Override
    public int getItemCount()
    {
        // A null list means zero rows; WineFactsSection attaches this adapter only for a non-empty
        // list.
        return facts != null ? facts.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        FactItemHolder interestingFactHolder = (FactItemHolder)holder;
        WineStyleFacts fact = facts.get(position);
        interestingFactHolder.factText.setText(fact.getFact());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
       return new FactItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.interesting_fact_item, parent, false));
    }

    public static class FactItemHolder extends RecyclerView.ViewHolder
    {

        public final TextView factText;

        public FactItemHolder(View itemView)
        {
            super(itemView);
            // The fact text lives in the view with id name inside interesting_fact_item.
            factText = itemView.findViewById(R.id.name);
        }
    }
}
