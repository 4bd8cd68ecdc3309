/*
 * Renders cellar history rows, one per UserCellar entry. The ArrayAdapter base inflates or reuses
 * each row and fills the bottle text view with default text. getView caches the row's views in a
 * CellarHistoryHolder kept as the view tag and replaces that text with a localized sentence built
 * from the entry's type, bottle count and creation time. Only the first row shows the heading, and
 * the note line shows only when the entry has a comment.
 */
package app.wine.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.explore.DisplayMode;
import com.soltator.CoreApplication;
import com.soltator.activities.MyCellarActivity;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;

import java.util.List;

import soltator.web.app.R;

/** This is the history component within the cellar activity */
public class CellarHistoryAdapter extends ArrayAdapter<UserCellar> {

    public CellarHistoryAdapter(MyCellarActivity cellarActivity, List<UserCellar> dataRows) {
        // The base adapter inflates my_collection_history_item for new rows and writes each item's
        // default text into added_bottle_textview; getView overwrites it for add and consume
        // entries.
        super(cellarActivity, R.layout.my_collection_history_item, R.id.added_bottle_textview, dataRows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = super.getView(position, convertView, parent);
        CellarHistoryHolder holder;
        // A reused row already carries its holder as the tag, so the view lookups run once per
        // inflated row.
        if (rootView.getTag() == null) {
            holder = new CellarHistoryHolder();
            holder.historyText = (TextView) rootView.findViewById(R.id.history_textview);
            holder.bottleText = (SpannableTextView) rootView.findViewById(R.id.added_bottle_textview);
            holder.noteText = (TextView) rootView.findViewById(R.id.note_textview);
            rootView.setTag(holder);
        } else {
            holder = (CellarHistoryHolder) rootView.getTag();
        }

        // The heading is set both ways because rows are reused, and a row once shown first would
        // otherwise keep it further down.
        if (position == 0) {
            holder.historyText.setVisibility(View.VISIBLE);
        } else {
            holder.historyText.setVisibility(View.GONE);
        }

        UserCellar historyItem = getItem(position);

        if (historyItem != null) {
            String timestamp = TextUtils.getTime(historyItem.getCreated_at(), CoreApplication.locale, holder.bottleText.getContext(), DisplayMode.FULL);
            int count = historyItem.getCount();

            if (CellarHistoryType.add.equals(historyItem.getType())) {
                // A count of 2 or more picks the text that takes the count, for example 3 bottles
                // format with 3 and the timestamp; 1, 0 or below picks the single-bottle text with
                // only the timestamp. Entries of any other type keep the base adapter's default
                // text.
                if (count > 1) {
                    holder.bottleText.setText(getContext().getString(R.string.cellar_history_item_placeholder2, count, timestamp));
                } else {
                    holder.bottleText.setText(getContext().getString(R.string.cellar_history_item_placeholder1, timestamp));
                }
            } else if (CellarHistoryType.consume.equals(historyItem.getType())) {
                if (count > 1) {
                    holder.bottleText.setText(getContext().getString(R.string.cellar_history_item_placeholder4, count, timestamp));
                } else {
                    holder.bottleText.setText(getContext().getString(R.string.cellar_history_item_placeholder3, timestamp));
                }
            }

            String historyNote = historyItem.getComment();
            if (!android.text.TextUtils.isEmpty(historyNote)) {
                holder.noteText.setVisibility(View.VISIBLE);
                holder.noteText.setText(historyNote);
            } else {
                // Clearing as well as hiding stops a reused row from keeping an earlier entry's
                // comment.
                holder.noteText.setVisibility(View.GONE);
                holder.noteText.setText("");
            }
        }
        return rootView;
    }

    public static class CellarHistoryHolder {
        public TextView historyText;
        public SpannableTextView bottleText;
        public TextView noteText;
    }
}
