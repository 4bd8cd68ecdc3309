/*
 * Every position method walks the sections in insertion order, subtracting each section's size
 * (child count plus one header) until the position falls inside one; there, position 0 is the
 * header and the rest map to child index position - 1. Header rows are drawn by titleAdapter from
 * the titles and counts given to addSection, and view types are offset per section so child types
 * never collide.
 */
package app.wine.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

import sections.SectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import soltator.web.app.R;

/**
 * This adapter allows a list to be built with sections of data, that come from
 * other adapters. Each section has its own adapter, and the SectionedListAdapter
 * manages the positions within all the adapter.
 */
public class SectionedListAdapter extends BaseAdapter implements Filterable, SectionIndexer
{

    public static final String LOG_TAG = SectionAdapter.class.getSimpleName();

    public Context context;
    public LayoutInflater inflater;
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    /**
     * Count labels kept parallel to the titles; the header at section index i shows counts.get(i).
     */
    public ArrayList<String> counts = new ArrayList<String>();
    public String sourceScreen = "";
    public int separatorLayoutId = R.layout.list_seperator;
    /**
     * Holds header strings; titleAdapter draws the section headers and countAdapter receives the
     * same counts.
     */
    public class HeaderAdapter extends BaseAdapter
    {
        public ArrayList<String> items = new ArrayList<String>();
        @Override
        public int getCount()
        {
            return items.size();
        }
        @Override
        public Object getItem(int position)
        {
            // Out-of-range positions clamp to the last item, e.g. position 5 with 3 items returns
            // the third; an empty list yields a placeholder object.
            if (items.isEmpty()) return new Object();

            while (position >= items.size())
                position--;

            return items.get(position);
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (items.isEmpty()) return convertView;

            View v = null;
            // An empty title produces a blank View instead of the separator layout.
            if ("".equals(getItem(position).toString()))
                v = new View(context);
            else
            {
                v = inflater.inflate(separatorLayoutId, null);
                TextView headerView = (TextView) v.findViewById(R.id.txtListSeparator);
                TextView countView = (TextView) v.findViewById(R.id.txtCount);
                String headerText = getItem(position).toString();
                // Only on the rank screen and for titles containing an apostrophe, the text before
                // the first space is wrapped in left-to-right and right-to-left marks; a title
                // with no space makes substring throw, which is logged and leaves the text
                // unchanged.
                if (headerText.indexOf("'") > -1 && !TextUtils.isEmpty(sourceScreen) && "RankActivity"
                    .equalsIgnoreCase(sourceScreen))
                {
                    // wrap the first word in directional marks
                    try {
                        headerText = "\u200E" + headerText.substring(0, headerText.indexOf(" ")) + "\u200F"
                            + " " + headerText.substring(headerText.indexOf(" ") + 1);
                    } catch (Exception localException) {
                        Log.e(LOG_TAG, "Exception: ", localException);
                    }
                }

                headerView.setText(headerText);
                // The count is looked up with the header's section index.
                if (counts != null && counts.size() > 0) {
                    countView.setText((counts.get(position)).toString());
                }
            }
            return v;
        }
    };

    public SectionedListAdapter(final AppCompatActivity activity)
    {
        context = activity.getBaseContext();
        inflater = activity.getLayoutInflater();
        new HashMap<>();
    }

    /**
     * Titles double as map keys, so a duplicate title replaces that section's adapter at its
     * original place in the map while the title and count lists still gain another entry.
     */
    public void addSection(String section, String count, Adapter adapter)
    {
        titleAdapter.items.add(section);
        titleAdapter.notifyDataSetChanged();
        countAdapter.items.add(count);
        countAdapter.notifyDataSetChanged();
        counts.add(count);
        sections.put(section, adapter);
    }

    public final HeaderAdapter titleAdapter = new HeaderAdapter();
    public final HeaderAdapter countAdapter = new HeaderAdapter();

    @Override
    public Filter getFilter()
    {
        return null;
    }

    @Override
    public int getCount()
    {
        // Each section adds one header row, e.g. sections of 3 and 0 items give 5 rows.
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public Object getItem(int position)
    {
        for (Object section : this.sections.keySet())
        {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // At a header position a non-blank title is returned as the item.
            if (position == 0 && section != null)
            {
                String newDesc = section + "";
                if (newDesc.trim().length() > 0)
                {
                    return section;
                }
            }
            if (position < size)
                return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public int getViewTypeCount()
    {
        // total together all sections, plus one for each section header
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Holds the offset of the current section's first type, so in that example child type 0 of
        // the second section maps to 3; -1 is returned when the position is past every section or
        // a child throws.
        int type = 1;
        try
        {
            for (Object section : this.sections.keySet())
            {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;
                if (position == 0)
                    return 0;
                if (position < size)
                    return type + adapter.getItemViewType(position - 1);

                // otherwise jump into next section
                position -= size;
                type += adapter.getViewTypeCount();
            }
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "Exception: ", e);
        }

        return -1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Only header rows, type 0, are disabled.
        return (getItemViewType(position) != 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Counts the headers passed so that the matching title and count are drawn; for a position
        // past the end or a child error, convertView is returned as given.
        int sectionnum = 0;
        try
        {
            for (Object section : this.sections.keySet())
            {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;

                if (position == 0)
                    return titleAdapter.getView(sectionnum, convertView, parent);
                if (position < size)
                    return adapter.getView(position - 1, convertView, parent);

                // otherwise jump into next section
                position -= size;
                sectionnum++;
            }
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "Exception: ", e);
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex)
    {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return 0;
    }

    @Override
    public Object[] getSections()
    {
        return new Object[0];
    }
}
