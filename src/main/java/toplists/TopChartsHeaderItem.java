/*
 * Header row, view type 1, titled with the top charts heading for a place or country when one is
 * known.
 */
package toplists;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.CoreApplication;
import com.soltator.views.SpannableTextView;

import java.util.Locale;

import soltator.web.app.R;

public class TopChartsHeaderItem implements ListItem {
    /**
     * Empty by default; a non-empty place name takes precedence over countryCode.
     */
    public String placeName = "";
    /**
     * Used as the country part of a Locale, so it should be a region code such as FR.
     */
    public String countryCode = "";
    public Context context;

    public TopChartsHeaderItem() {
        this.context = CoreApplication.appContext;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

        HeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.top_lists_top_charts_header_item, parent, false);
            holder = new HeaderHolder();
            holder.titleText = convertView.findViewById(R.id.txtTopChartsIn);
            
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The plain heading is set first on every bind, so a recycled view drops any earlier place
        // name when neither field yields one.
        holder.titleText.setText(context.getString(R.string.top_charts_medium));


        if (!TextUtils.isEmpty(placeName)) {
            holder.titleText.setText(String.format(context.getString(R.string.top_charts_in_state_or_country), placeName));
        } else if (!TextUtils.isEmpty(countryCode)) {
            // getDisplayCountry renders the name in the default locale, e.g. FR gives France under
            // English; the app locale supplies only the language part.
            Locale locale = new Locale(CoreApplication.locale.getLanguage(), countryCode);
            String countryName = locale.getDisplayCountry();
            if (!TextUtils.isEmpty(countryName)) {
                holder.titleText.setText(String.format(context.getString(R.string.top_charts_in_state_or_country), countryName));
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public static class HeaderHolder {
        public SpannableTextView titleText;
    }
}
