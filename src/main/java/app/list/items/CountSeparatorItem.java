/*
 * Non-clickable separator row that shows a title with a count beside it, both in the
 * smoke_backdrop color. A row view is reused only when it carries a holder tag; otherwise the
 * shared separator layout is inflated. In both cases the current title and count are then written
 * into it.
 */
package app.list.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import soltator.web.app.R;

public class CountSeparatorItem implements ListItem {
    public String title;
    public String count;
    public Context context;

    public CountSeparatorItem(Context context, String title, String count) {
        this.context = context;
        this.title = title;
        this.count = count;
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
        CountSeparatorViewHolder countSeparatorViewHolder;
        // A view without a tag holds no cached TextViews, so it is treated like a missing view and
        // a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.list_seperator, parent, false);
            countSeparatorViewHolder = new CountSeparatorViewHolder();
            countSeparatorViewHolder.titleView = (TextView) convertView.findViewById(R.id.txtListSeparator);
            countSeparatorViewHolder.countView = (TextView) convertView.findViewById(R.id.txtCount);

            // Colors are applied only when the row is first built, and reused rows keep the color
            // set here.
            countSeparatorViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));
            countSeparatorViewHolder.countView.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));

            convertView.setTag(countSeparatorViewHolder);

        } else countSeparatorViewHolder = (CountSeparatorViewHolder) convertView.getTag();
        // Text is written on every call, so a reused row always shows this item's title and count.
        countSeparatorViewHolder.titleView.setText(title);
        countSeparatorViewHolder.countView.setText(count);

        return convertView;
    }

    public static class CountSeparatorViewHolder{
        public TextView titleView;
        public TextView countView;
    }
}
