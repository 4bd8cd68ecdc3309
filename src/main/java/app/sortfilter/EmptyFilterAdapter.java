/*
 * Shows a section of plain message rows, one per string resource id added with addMessage, each
 * inflated from the empty filter item layout.
 */
package app.sortfilter;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;
import sections.SectionAdapter;
import sections.SectionHost;

public class EmptyFilterAdapter extends SectionAdapter {
    /**
     * String resource ids in display order; duplicates are kept and shown as separate rows.
     */
    public List<Integer> messageIds = new ArrayList<>();

    public EmptyFilterAdapter(SectionHost host) {
        super(host);
    }

    /**
     * The stored int is passed to setText as a resource id, so each entry must be a valid string
     * resource.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int messageId = messageIds.get(position);
        ((EmptyViewHolder) holder).messageView.setText(messageId);
    }

    @Override
    public int getItemCount() {
        return messageIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(parent);
    }

    /**
     * Appends a message and refreshes the whole section with notifyDataSetChanged rather than a
     * single insert notification.
     */
    public void addMessage(@StringRes int messageId) {
        messageIds.add(messageId);
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageView;

        public EmptyViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_empty_item, parent, false));
            messageView = (TextView) itemView.findViewById(R.id.text_view_empty_filter);
        }
    }
}
