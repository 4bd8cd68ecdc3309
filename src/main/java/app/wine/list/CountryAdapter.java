/*
 * Backs a country list with fast-scroll section jumps. Items added through addAll are stored by
 * the ArrayAdapter base, then rebuildSectionIndex maps each first letter of a country name to the
 * earliest position using it and keeps the sorted letters as section titles. Each row draws itself
 * through its ListItem's getView, view type and enabled flag, so header and country rows can share
 * the list.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.soltator.databasemanager.vivinomodels.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import app.list.items.CountryItem;
import app.list.items.ListItem;

import soltator.web.app.R;

public class CountryAdapter extends ArrayAdapter<ListItem> implements SectionIndexer {

    /**
     * Upper-cased first letter of a country name mapped to the first list position whose country
     * starts with it; replaced with a new map on every rebuildSectionIndex call.
     */
    public HashMap<String, Integer> sectionIndexMap;
    public final LayoutInflater inflater;
    public String[] sectionTitles;
    /**
     * Country codes consulted only when priorityOnly is set; a row whose code is listed here is
     * not used as a section start position.
     */
    public ArrayList<String> priorityCodes = new ArrayList<>(Arrays.asList("it", "fr", "es", "us", "ar", "au", "za", "cl", "cn", "gr", "pt", "rm", "ru", "gr"));
    public boolean priorityOnly = false;

    public CountryAdapter(Context context, boolean priorityOnly) {
        super(context, R.layout.select_country_item);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.priorityOnly = priorityOnly;
        rebuildSectionIndex();
    }

    /**
     * Walks every item in order and records only the first position per letter, so with Austria at
     * 3 and Argentina at 5, 'A' maps to 3. Items that are not CountryItem are skipped. With
     * priorityOnly, a letter is recorded at its first country whose code is not in priorityCodes.
     * Runs from the constructor, when the base list is still empty, and after each addAll.
     */
    public final void rebuildSectionIndex() {

        sectionIndexMap = new HashMap<>();

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof CountryItem) {
                Country country = ((CountryItem) getItem(i)).country;
                // Requires a name of at least one character, since substring(0, 1) throws on an
                // empty string.
                String section = country.getName().substring(0, 1).toUpperCase();

                if (!sectionIndexMap.containsKey(section)) {
                    if (priorityOnly) {
                        if (!priorityCodes.contains(country.getCode())) {
                            sectionIndexMap.put(section, i);
                        }
                    } else {
                        sectionIndexMap.put(section, i);
                    }
                }
            }
        }

        Set<String> sectionLetters = sectionIndexMap.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        // Alphabetical order here fixes the section indexes that getPositionForSection receives.
        Collections.sort(sectionList);

        sectionTitles = new String[sectionList.size()];
        sectionList.toArray(sectionTitles);
    }

    @Override
    public void addAll(Collection<? extends ListItem> collection) {
        super.addAll(collection);
        // Re-indexing after the bulk add keeps getSections and getPositionForSection consistent
        // with the new items.
        rebuildSectionIndex();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every item's getViewType to be 0 or 1 to fit this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, parent);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Looks up the title at sectionIndex in the sorted array, then its first position; an
        // index outside sectionTitles throws.
        return sectionIndexMap.get(sectionTitles[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }
}
