/*
 * Backs a scrollable list with one row per entry of a string array resource, and supports
 * fast-scroll jumps by first letter. The constructor loads the entries, converts dp sizes to
 * pixels, and builds a map from each letter to its first position plus a sorted array of those
 * letters. getSections and getPositionForSection use the two together, so a section index is a
 * position in the sorted letter array. getView reuses row views through a holder stored in the
 * view's tag, and widens the divider and adds padding on the final row.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import soltator.web.app.R;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {

    public Context context;
    public String[] countries;
    public String[] sections;
    /**
     * Keyed by the upper-cased first letter of an entry; each value is the index of the first
     * entry that starts with that letter.
     */
    public HashMap<String, Integer> sectionIndexMap;
    public LayoutInflater inflater;
    public int dividerHeight;
    public int sideMargin;

    public CountryListAdapter(Context context) {
        this.context = context;
        this.countries = context.getResources().getStringArray(R.array.us_states);
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dividerHeight = (int)ViewUtils.dipToPixelNew(context, 1);
        sideMargin = (int)ViewUtils.dipToPixelNew(context, 15);

        // Maps each first letter to the position of its first entry
        sectionIndexMap = new HashMap<String, Integer>();
        // Each entry must be non-empty, because substring(0, 1) throws on an empty string. Only
        // the first occurrence of a letter is kept: for Alabama, Alaska, California the map
        // becomes A=0, C=2.
        for (int i = 0; i < countries.length; i++) {
            String countryName = countries[i].substring(0, 1).toUpperCase();
            if (!sectionIndexMap.containsKey(countryName)) {
                sectionIndexMap.put(countryName, i);
            }
        }

        // HashMap keys have no order, so they are copied and sorted to give alphabetical section
        // indices; A=0, C=2 gives the array [A, C].
        Set<String> sectionLetters = sectionIndexMap.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    @Override
    public int getPositionForSection(int section) {
        // Looks the letter up in the sorted array, then its first row in the map: section 1 gives
        // C and then row 2. An index outside the array throws.
        return sectionIndexMap.get(sections[section]);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getSectionForPosition(int location) {
        return 0;
    }

    @Override
    public int getCount() {
        return countries.length;
    }

    @Override
    public Object getItem(int position) {
        return countries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no holder tag is treated like no view at all, and a fresh row is
        // inflated.
        if (convertView != null && convertView.getTag() != null){
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.select_country_item, null);
            holder = new ViewHolder();
            holder.countryName = (TextView)convertView.findViewById(R.id.txtCountry);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        holder.divider.setVisibility(View.GONE);

        String country = countries[position];
        holder.countryName.setText(country);

        holder.divider.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
        // Inset dividers use the same pixel side margin on both sides.
        layoutParams.setMargins(sideMargin, 0, sideMargin, 0);

        // The last row gets bottom padding and a full-width divider
        if (position == countries.length - 1){
            convertView.setPadding(0, 0, 0, dividerHeight);
            layoutParams.setMargins(0, 0, 0, 0);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView countryName;
        public View divider;

        public ViewHolder() {}
    }
}
