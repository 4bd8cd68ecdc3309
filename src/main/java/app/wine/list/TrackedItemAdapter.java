/*
 * Lists tracked entries from one static list shared by every adapter instance, each row showing
 * the entry's HTML rendered as styled text and its formatted timestamp. Rows use the platform
 * two-line list layout, whose text1 and text2 views TrackedItemHolder keeps.
 */
package app.wine.list;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Adapter for {@link TrackedItem}. */
public class TrackedItemAdapter extends RecyclerView.Adapter {

    public final static List<TrackedItem> items = new ArrayList<>();
    /**
     * Formats local date and time without a zone, and is shared statically by every instance that
     * binds rows.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackedItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public synchronized int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackedItemHolder itemHolder = (TrackedItemHolder) holder;
        TrackedItem item = items.get(position);
        itemHolder.titleView.setText(Html.fromHtml(item.html));
        // The long timestamp is boxed and read by DateFormat.format as milliseconds since the
        // epoch.
        itemHolder.subtitleView.setText("tracked at: " + dateFormat.format(item.timestamp));
    }

    public static class TrackedItemHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView subtitleView;

        public TrackedItemHolder(View view) {
            super(view);
            this.titleView = view.findViewById(android.R.id.text1);
            this.subtitleView = view.findViewById(android.R.id.text2);

        }
    }

    public static class TrackedItem {

        /**
         * Milliseconds since the epoch, as dateFormat reads them.
         */
        public long timestamp;
        public String html;

    }
}
