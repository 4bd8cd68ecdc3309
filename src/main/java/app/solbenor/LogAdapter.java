/*
 * Adapter that shows log entries in a recycler view, each row holding a single-line message, a
 * multi-line message and an optional action button. Binding picks the message view from the
 * entry's type, and removeEntry deletes the first entry of a given type and notifies the adapter.
 * The entries list is the shared state, and only removeEntry is synchronized.
 */
package app.solbenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sections.SectionHost;
import util.BandTypeResolver;
import soltator.web.app.R;

public class LogAdapter extends ToggleCountAdapter {
    public static final int VIEW_TYPE;
    public final List<LogEntry> entries = new ArrayList();
    public final FragmentActivity activity;
    public final Context context;

    public static class LogViewHolder extends RecyclerView.ViewHolder {
        public final TextView actionView;
        public final TextView messageView;
        public final TextView multilineView;

        public LogViewHolder(View view) {
            super(view);
            // The message view id comes from the Facebook SDK's R class, while the other two ids
            // come from the app's own R.
            this.messageView = (TextView) view.findViewById(com.facebook.R.id.message);
            this.actionView = (TextView) view.findViewById(R.id.action);
            this.multilineView = (TextView) view.findViewById(R.id.multiline);
        }
    }

    static {
        VIEW_TYPE = 0;
    }

    public LogAdapter(SectionHost sectionHost, AppCompatActivity activity) {
        super(sectionHost);
        sectionHost.setHasStableIds(false);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        LogEntry entry = entries.get(position);
        // Types 4 and 6 use the multi-line view; type 6 renders its text as HTML.
        if (BandTypeResolver.matches(4, entry.type)) {
            // INVISIBLE keeps the single-line view's space in the layout, unlike the GONE used for
            // the multi-line view in the other branch.
            viewHolder.messageView.setVisibility(View.INVISIBLE);
            viewHolder.multilineView.setVisibility(View.VISIBLE);
            viewHolder.multilineView.setCompoundDrawablesWithIntrinsicBounds(entry.iconResId, 0, 0, 0);
            viewHolder.multilineView.setText(entry.text);
        } else if (BandTypeResolver.matches(6, entry.type)) {
            viewHolder.messageView.setVisibility(View.INVISIBLE);
            viewHolder.multilineView.setVisibility(View.VISIBLE);
            viewHolder.multilineView.setCompoundDrawablesWithIntrinsicBounds(entry.iconResId, 0, 0, 0);
            // Flag 0 is Html.FROM_HTML_MODE_LEGACY, which turns the tags in the entry text into
            // styled text.
            viewHolder.multilineView.setText(Html.fromHtml(entry.text, 0));
        } else {
            viewHolder.messageView.setText(entry.text);
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(entry.iconResId, 0, 0, 0);
            viewHolder.multilineView.setVisibility(View.GONE);
        }
        // The action button shows only when both its text and icon resource ids are set; with
        // either one null it is hidden, so a recycled row doesn't keep an earlier entry's action.
        if (entry.actionTextRes != null && entry.actionIconRes != null) {
            viewHolder.actionView.setVisibility(View.VISIBLE);
            viewHolder.actionView.setText(entry.actionTextRes.intValue());
            viewHolder.actionView.setCompoundDrawablesWithIntrinsicBounds(entry.actionIconRes.intValue(), 0, 0, 0);
            viewHolder.actionView.setOnClickListener(entry.actionClickListener);
        } else {
            viewHolder.actionView.setVisibility(View.GONE);
        }
        // Set on every bind, so it replaces whatever listener a recycled row had.
        viewHolder.itemView.setOnClickListener(entry.clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group) {
        return new LogViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.log_entry, group, false));
    }

    /**
     * Walks the list from the start, removes only the first entry whose type matches, and reports
     * that one position as removed; if none match, nothing changes, and other entries of the same
     * type stay.
     */
    public synchronized void removeEntry(int type) {
        int index = 0;
        while (true) {
            if (index >= this.entries.size()) {
                break;
            } else if (BandTypeResolver.matches(type, this.entries.get(index).type)) {
                this.entries.remove(index);
                notifyItemRemoved(index);
                break;
            } else {
                index++;
            }
        }
    }
}
