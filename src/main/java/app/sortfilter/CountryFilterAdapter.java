/*
 * Displays country filter rows in a sectioned list, binding each FilterItem's country name and
 * count, plus a flag drawable looked up by country code; selection and the row limit come from
 * FilterAdapter.
 */
package app.sortfilter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.ViewUtils;

import app.wine.filter.WineCategoryType;
import app.wine.list.FilterItem;
import sections.SectionHost;

public class CountryFilterAdapter extends FilterAdapter {

    public static final String TAG = PlaceFilterAdapter.class.getSimpleName();

    public CountryFilterAdapter(SectionHost host, SelectionListener l, String title) {
        super(host, l, title);
    }

    /**
     * Position is the section-local row index and is used directly into items; the cast assumes
     * the holder came from this adapter's onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CountryViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CountryViewHolder(parent);
    }

    public class CountryViewHolder extends FilterViewHolder {
        public CountryViewHolder(ViewGroup parent) {
            super(parent, WineCategoryType.CATEGORYTYPE_COUNTRY);
        }

        /**
         * The base bind runs first, so the check mark, cellar count and click handling are set
         * before the country-specific text and flag.
         */
        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);
            String tag = TAG;
            String logTag = TAG;

            nameText.setText(item.countryName);
            countText.setText(String.valueOf(item.countryCount));
            Drawable flagDrawable = ViewUtils.getCountryFlagDrawable(context, item.countryCode);
            icon.setImageDrawable(flagDrawable);
        }
    }
}
