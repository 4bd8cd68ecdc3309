/*
 * Shows a list of reasons as rows in one section of a sectioned list. Each row is a single text
 * view that can carry a leading icon. The constructor stores the list, the listener and two
 * display flags. getItemCount reports how many rows there are, onCreateViewHolder inflates a row
 * and attaches its click handler, and onBindViewHolder fills in the text, icon and background for
 * the position being shown.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.elbevik.R;

import java.util.List;

import app.listeners2.ClickHandler2;
import adapters.IxdaTixReasonsSection;
import androidx.core.content.ContextCompat;
import sections.SectionAdapter;
import sections.SectionHost;

public class IxdaTixReasonAdapter extends SectionAdapter {
    /**
     * The host is kept here as well as being handed to the SectionAdapter constructor.
     */
    public final SectionHost context;
    public final AppCompatActivity activity;
    public final List<IxdaTixReason> reasons;
    public final IxdaTixReasonsSection.IxdaTixReasonListener listener;
    public final boolean showIcons;
    public final boolean highlightHeader;

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;

        public ReasonViewHolder(View v) {
            super(v);
            valueView = v.findViewById(R.id.value);
        }
    }

    public IxdaTixReasonAdapter(SectionHost context, AppCompatActivity activity, List<IxdaTixReason> reasons, IxdaTixReasonsSection.IxdaTixReasonListener listener, boolean showIcons, boolean highlightHeader) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.reasons = reasons;
        this.listener = listener;
        this.showIcons = showIcons;
        this.highlightHeader = highlightHeader;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the section shows nothing instead of throwing.
        return reasons != null ? reasons.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder myViewHolder = new ReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_item, parent, false));
        // The handler is built once per inflated holder and is given the holder itself rather than
        // a position, because holders are reused for different rows.
        myViewHolder.itemView.setOnClickListener(new ClickHandler2(this, myViewHolder, 15));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReasonViewHolder reasonHolder = (ReasonViewHolder) holder;
        IxdaTixReason reason = reasons.get(position);
        reasonHolder.valueView.setText(reason.text);

        // The icon is set only when both the flag is on and the reason has an icon type. It goes
        // in the left slot only; the three zeros leave top, right and bottom without a drawable.
        if (showIcons) {
            if (reason.iconType != null) {
                reasonHolder.valueView.setCompoundDrawablesWithIntrinsicBounds(reason.iconType.drawableId, 0, 0, 0);
            }
        }
        // With highlighting on, both branches set a background, so a reused holder that moves
        // between position 0 and a later row always gets the background that matches its new
        // position.
        if (highlightHeader) {
            if (position == 0) {
                reasonHolder.itemView.setBackgroundResource(R.drawable.field_type_list_header_item_background);
            } else {
                reasonHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.glass_bright));
            }
        }
    }
}
