package app.places;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.AddPlaceActivity;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

/**
 * One row of the scanned-at list that opens AddPlaceActivity to add a place that is not listed;
 * ScannedAtActivity takes its result (request 1, "location_id"; the online-shop row opens
 * AddOnlineShopActivity: request 2).
 */
public class OfflineAddSectionAdapter extends SectionAdapter {

    public final OfflineAddListener listener;
    private final int textId;
    private final int requestCode;
    private final Class<?> screen;

    public OfflineAddSectionAdapter(SectionHost sectionHost, OfflineAddListener listener) {
        this(sectionHost, listener, R.string.places_add_place, 1, AddPlaceActivity.class);
    }

    protected OfflineAddSectionAdapter(SectionHost sectionHost, OfflineAddListener listener, int textId, int requestCode, Class<?> screen) {
        super(sectionHost);
        this.listener = listener;
        this.textId = textId;
        this.requestCode = requestCode;
        this.screen = screen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_add_row, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.places_add_text)).setText(textId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is the scanned-at list, which knows the activity and the position.
                ScannedAtAdapter adapter = (ScannedAtAdapter) listener;
                Intent intent = new Intent(adapter.activity, screen);
                intent.putExtra("latitude", adapter.latitude);
                intent.putExtra("longitude", adapter.longitude);
                adapter.activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public interface OfflineAddListener {
    }
}
