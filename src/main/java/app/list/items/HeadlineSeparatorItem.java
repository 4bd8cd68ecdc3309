/*
 * Non-clickable headline row that shows a title with the flag of a country to its left. It uses
 * the shared separator layout with the count view hidden. On first build the title gets a 4 dp top
 * margin. Each bind then sets the color, text, flag and the gap between flag and text, so a reused
 * row fully reflects the current item.
 */
package app.list.items;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class HeadlineSeparatorItem implements ListItem {
    public String headline;
    public Context context;
    public String countryCode;

    public HeadlineSeparatorItem(Context context, String headline, String countryCode) {
        this.context = context;
        this.headline = headline;
        this.countryCode = countryCode;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView, ViewGroup parent) {
        HeadlineSeparatorViewHolder headlineSeparatorViewHolder;
        // A non-null convertView must already carry a HeadlineSeparatorViewHolder tag from an
        // earlier build.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_seperator, parent, false);
            headlineSeparatorViewHolder = new HeadlineSeparatorViewHolder();
            headlineSeparatorViewHolder.headlineView = (TextView) convertView.findViewById(R.id.txtListSeparator);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()), 0, 0);
            headlineSeparatorViewHolder.headlineView.setLayoutParams(relativeParams);

            View countTextView = convertView.findViewById(R.id.txtCount);
            countTextView.setVisibility(View.GONE);

            convertView.setTag(headlineSeparatorViewHolder);
        } else {
            headlineSeparatorViewHolder = (HeadlineSeparatorViewHolder) convertView.getTag();
        }
        headlineSeparatorViewHolder.headlineView.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));
        headlineSeparatorViewHolder.headlineView.setText(headline);
        // The flag goes in the left slot and null clears the other three slots, so any drawable
        // left from an earlier use of the row is removed.
        headlineSeparatorViewHolder.headlineView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(context, countryCode), null, null, null);

        // Uses the same 4 dp to pixel conversion as the margin; at density 2.0 the gap is 8 px.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        headlineSeparatorViewHolder.headlineView.setCompoundDrawablePadding((int) padding);

        return convertView;
    }

    public static class HeadlineSeparatorViewHolder{
        public TextView headlineView;
    }
}
