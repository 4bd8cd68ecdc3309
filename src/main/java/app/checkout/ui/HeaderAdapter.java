/*
 * Shows one header row with a fixed title and an optional subtitle. The text is applied once in
 * onCreateViewHolder because both values are final and the section has exactly one row, so binding
 * has nothing to update.
 */
package app.checkout.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import sections.SectionAdapter;
import sections.SectionHost;

public class HeaderAdapter extends SectionAdapter {

    public final String title;
    public final String subtitle;

    public HeaderAdapter(SectionHost listener, String title, String subtitle) {
        super(listener);

        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        HeaderHolder holder = new HeaderHolder(inflater.inflate(R.layout.field_type_list_header_item, parent, false));

        holder.header.setText(title);
        // TextUtils.isEmpty treats null and empty alike, so either case hides the subtitle view
        // entirely instead of leaving a blank gap.
        if (!TextUtils.isEmpty(subtitle)) {
            holder.subHeader.setVisibility(View.VISIBLE);
            holder.subHeader.setText(subtitle);
        } else {
            holder.subHeader.setVisibility(View.GONE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound here because the header views were filled when the holder was created.
        HeaderHolder popHolder = (HeaderHolder) holder;
    }

    @Override
    public int getItemCount() {
        // Exactly one header row, whatever the title or subtitle.
        return 1;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public final TextView header;
        public final TextView subHeader;

        public HeaderHolder(View view) {
            super(view);

            header = (TextView) view.findViewById(R.id.header);
            subHeader = (TextView) view.findViewById(R.id.sub_header);
        }
    }
}
