/*
 * Non-clickable header row that shows only a title. It uses the same separator layout as the count
 * row, with the count view hidden. A new row gets a 4 dp top margin on its title, and every bind
 * resets the color and the text.
 */
package app.list.items;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soltator.web.app.R;

public class CountryHeaderItem implements ListItem{
    public String title;
    public Context context;

    public CountryHeaderItem(Context context, String title) {
        this.context = context;
        this.title = title;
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
        TitleSeparatorViewHolder titleSeparatorViewHolder;
        // Only a null convertView is rebuilt, so any other view passed in must carry a
        // TitleSeparatorViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_seperator, parent, false);
            titleSeparatorViewHolder = new TitleSeparatorViewHolder();
            titleSeparatorViewHolder.titleView = (TextView) convertView.findViewById(R.id.txtListSeparator);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 4 dp is converted to pixels by screen density and then truncated; for example, 4 ×
            // 2.625 = 10.5 gives a 10 px top margin.
            relativeParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()), 0, 0);
            titleSeparatorViewHolder.titleView.setLayoutParams(relativeParams);

            View countTextView = convertView.findViewById(R.id.txtCount);
            // GONE rather than INVISIBLE, so the hidden count takes up no space.
            countTextView.setVisibility(View.GONE);

            convertView.setTag(titleSeparatorViewHolder);
        } else {
            titleSeparatorViewHolder = (TitleSeparatorViewHolder) convertView.getTag();
        }
        // Color is set on every bind rather than only at inflation.
        titleSeparatorViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));
        titleSeparatorViewHolder.titleView.setText(title);

        return convertView;
    }

    public static class TitleSeparatorViewHolder{
        public TextView titleView;
    }
}
