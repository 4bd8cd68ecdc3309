/*
 * Joins several list adapters into one ListView adapter and puts a header row before each section.
 * Sections keep their insertion order in a LinkedHashMap, and their titles go into an inner header
 * adapter in the same order. getCount, getItemViewType, getItem and getView all walk the sections
 * the same way: each section takes its item count plus one for the header, and the position is
 * reduced by that size until it falls inside a section. Headers use view type 0, and each
 * section's own types are shifted above it so they never collide.
 */
package app.wine.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import soltator.web.app.R;

public class SectionedAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    public static final String TAG = SectionedAdapter.class.getSimpleName();

    public Context context;

    public LayoutInflater inflater;

    public final Map<String, Adapter> sections = new LinkedHashMap<>();

    public final SectionHeaderAdapter headerAdapter;

    public HashMap<String, Integer> sectionPositions;

    /**
     * Header text size in sp, applied to both the title and the count views.
     */
    public int textSize = 12;

    /**
     * Only the value "RankActivity" changes how header titles are written; see the header getView.
     */
    public String source = "";

    public int separatorLayoutRes = R.layout.list_seperator;

    public SectionedAdapter(AppCompatActivity activity) {
        headerAdapter = new SectionHeaderAdapter();

        context = activity.getBaseContext();
        inflater = activity.getLayoutInflater();

        sectionPositions = new HashMap<>();
    }

    /**
     * The title is both appended to the header list, where it shows at this section's header row,
     * and used as the map key.
     */
    public void addSection(String section, Adapter adapter) {
        headerAdapter.headers.add(section);
        headerAdapter.notifyDataSetChanged();
        sections.put(section, adapter);
    }

    public void clear() {
        try {
            headerAdapter.headers.clear();
            sections.clear();
            if (sectionPositions != null) {
                sectionPositions.clear();
            }
            notifyDataSetInvalidated();
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }
    }

    /**
     * Titles are compared ignoring case. When several match, the last one in insertion order wins,
     * and null is returned when none does.
     */
    public Adapter getSectionAdapter(String section) {
        Adapter result = null;
        for (Map.Entry<String, Adapter> stringAdapterEntry : sections.entrySet()) {
            if (stringAdapterEntry.getKey().equalsIgnoreCase(section)) {
                result = stringAdapterEntry.getValue();
            }
        }

        return result;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values()) {
            // Example: sections of 2 and 3 items give 7 rows, with a header at 0, items at 1 and
            // 2, a header at 3 and items at 4 to 6.
            total += adapter.getCount() + 1;
        }
        return total;
    }

    public int getViewTypeCount() {
        // One type covers all headers, plus every section's own types.
        int total = 1;
        for (Adapter adapter : sections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    public int getItemViewType(int position) {
        try {
            int type = 1;
            for (String section : sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;

                if (position == 0)
                    return 0;
                if (position < size)
                    return type + adapter.getItemViewType(position - 1);

                position -= size;
                // Example: with sections of 2 and 3 types, the first section's types map to 1 and
                // 2 and the second's to 3 to 5.
                type += adapter.getViewTypeCount();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }
        // Positions past the end, and any exception, give 0, the header type.
        return 0;
    }

    public boolean isEnabled(int position) {
        // Header rows have type 0 and are not clickable; section rows always have a type of at
        // least 1.
        return (getItemViewType(position) != 0);
    }

    @Override
    public Object getItem(int position) {
        for (String section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // A header row gives the section title, as long as the title is not blank.
            if (position == 0 && section != null && ("" + section).trim().length() > 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);

            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return headerAdapter.getView(sectionnum, convertView, parent);
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            position -= size;
            sectionnum++;
        }
        return convertView;
    }

    /**
     * Section indexing gives fixed values: position 0, section 0 and an empty section list.
     */
    public int getPositionForSection(int section) {
        return 0;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class SectionHeaderAdapter extends BaseAdapter {

        public final ArrayList<String> headers;

        SectionHeaderAdapter() {
            headers = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return headers.size();
        }

        @Override
        public Object getItem(int position) {
            // With no headers a placeholder object is returned; otherwise a position past the end
            // falls back to the last header.
            if (headers.isEmpty()) {
                return new Object();
            } else {
                while (position >= headers.size()) position--;
                return headers.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (headers.isEmpty()) {
                return convertView;
            }

            // An empty title produces a blank view, so the header row shows no text.
            if ("".equals(getItem(position).toString())) {
                convertView = new View(context);
            } else {
                convertView = inflater.inflate(separatorLayoutRes, null);
                TextView tv = (TextView) convertView.findViewById(R.id.txtListSeparator);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                TextView txtCount = (TextView) convertView.findViewById(R.id.txtCount);
                txtCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                String text = getItem(position).toString();
                boolean hasCount = false;
                if (text.contains("'") &&
                        !(TextUtils.isEmpty(source)) &&
                        "RankActivity".equalsIgnoreCase(source)) {
                    try {
                        // The first word is wrapped in a left-to-right mark and a right-to-left
                        // mark, which steers bidirectional layout. A title without a space throws
                        // here and is left unchanged.
                        String firstPart = text.substring(0, text.indexOf(" "));
                        String secondPart = text.substring(text.indexOf(" ") + 1);
                        text = '\u200E' + firstPart + '\u200F' + " " + secondPart;
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: ", e);
                    }
                }
                // a '*' separates the title from a count shown in txtCount; the last character is dropped
                hasCount = (!TextUtils.isEmpty(text) && text.contains("*")) ? true : false;
                if (hasCount) {
                    try {
                        // Example: "Reds*12)" gives the count "12" and the title "Reds".
                        String countText = text.substring(text.indexOf("*") + 1, text.length() - 1);
                        text = text.substring(0, text.indexOf("*"));
                        txtCount.setText(countText);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: ", e);
                    }
                }
                tv.setText(text);
            }

            return convertView;
        }
    }
}
