/*
 * Outer RecyclerView adapter that shows each row of a preference list band as a nested list. It
 * takes the rows from the source data when constructed. On each bind it gives the row's nested
 * RecyclerView a new item adapter that shares the source's name map, the title and the click
 * callback.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import java.util.List;

import app.explore.SuperCardType;
import market.bands.PreferenceListBand;

public class PreferenceGroupAdapter extends RecyclerView.Adapter<PreferenceGroupAdapter.GroupViewHolder> {
    public final Context context;
    public final String title;
    public final PreferenceListBand.PreferenceListData source;
    public final SuperCardType callback;
    /**
     * Read from source.rows once, in the constructor; if source.rows is later pointed at a
     * different list, this adapter does not see it.
     */
    public List<List<UserWinePreferenceBackend>> rows;

    public PreferenceGroupAdapter(Context context, PreferenceListBand.PreferenceListData source, String title, SuperCardType callback) {
        this.context = context;
        this.source = source;
        this.rows = source.rows;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null rows list shows nothing instead of throwing.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public void onBindViewHolder(final PreferenceGroupAdapter.GroupViewHolder holder, int position) {
        List<UserWinePreferenceBackend> preferences = rows.get(position);
        // A new adapter is created on every bind, so a recycled row shows only its own
        // preferences.
        holder.recyclerView.setAdapter(new PreferenceItemAdapter(context, preferences, source.names, title, callback));
    }

    @Override
    public PreferenceGroupAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_list_group, parent, false);

        return new GroupViewHolder(view);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public GroupViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
