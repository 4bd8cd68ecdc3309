/*
 * Keeps an in-memory log of tracked events and shows it in a RecyclerView, oldest first.
 * AnalyticsTracker calls addEvent when the tracking preference is on. The list lives in a static
 * field, so every adapter instance shows the same records, and access goes through the class lock.
 * Each row shows the event name, its values and the time the record was made.
 */
package app.tracking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

public class EventLogAdapter extends RecyclerView.Adapter<EventLogAdapter.EventLogHolder> {

    public static class EventRecord{
        public Analytics.AnalyticsEvent event;
        public Serializable[] values;
        /**
         * Set when the record is built, that is, when addEvent runs.
         */
        public long timestamp = System.currentTimeMillis();

        public EventRecord(Analytics.AnalyticsEvent event, Serializable[] values) {
            this.event = event;
            this.values = values;
        }
    }

    /**
     * One static list shared by every adapter. addEvent, getItemCount and onBindViewHolder all lock
     * on the class object.
     */
    public static final List<EventRecord> events = new ArrayList<>();
    /**
     * Formats in the device's time zone at second precision, with a literal T between date and
     * time.
     */
    public static DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    @Override
    public EventLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tracking_overview_item, parent, false);

        return new EventLogHolder(rootView);
    }

    @Override
    public void onBindViewHolder(EventLogHolder holder, int position) {
        EventRecord eventRecord;
        synchronized (EventLogAdapter.class) {
            // Read under the class lock that addEvent also takes, so a concurrent add cannot
            // change the list during the read.
            eventRecord = events.get(position);
        }
        holder.titleView.setText(eventRecord.event.eventName);
        // Values print as an array, such as [Method, Email]; a null array leaves the detail empty.
        holder.detailView.setText(eventRecord.values != null ? Arrays.toString(eventRecord.values) : null);
        holder.timestampView.setText(timestampFormat.format(eventRecord.timestamp));
    }


    @Override
    public int getItemCount() {
        synchronized (EventLogAdapter.class) {
            return events.size();
        }
    }

    public static synchronized void addEvent(Analytics.AnalyticsEvent event, Serializable[] ser) {
        events.add(new EventRecord(event, ser));
    }

    public static class EventLogHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView detailView;
        public final TextView timestampView;

        public EventLogHolder(View itemView) {
            super(itemView);
            // Uses the framework text1 and text2 ids, so the inflated layout must declare views
            // with those ids.
            titleView = itemView.findViewById(android.R.id.text1);
            detailView = itemView.findViewById(android.R.id.text2);
            timestampView = itemView.findViewById(R.id.timestamp);
        }
    }
}
