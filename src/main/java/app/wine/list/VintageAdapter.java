/*
 * Lists vintage labels in a list view and marks the one whose value matches the selected value.
 * items holds the shown text and values the matching value at the same position, so values must be
 * at least as long as items. getView reuses tagged rows, sets the label and the checkmark, and
 * zeroes the divider margins on the last row.
 */
package app.wine.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import soltator.web.app.R;

public class VintageAdapter extends BaseAdapter {
    public final ArrayList<String> items ;
    public final LayoutInflater inflater;
    public String selectedValue;
    public final ArrayList<String> values;

    public VintageAdapter(Context c, String selectedValue, ArrayList<String> items, ArrayList<String> values) {
        super();
        this.selectedValue = selectedValue;
        this.values = values;
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VintageViewHolder holder;

        if ((view == null) || (view.getTag() == null)) {
            // no view to re-use, create new
            view = inflater.inflate(R.layout.select_vintage_item, parent, false);

            holder = new VintageViewHolder();
            holder.vintageView = (TextView)view.findViewById(R.id.txtVintage);
            holder.divider = view.findViewById(R.id.divider2);
            view.setTag(holder);
        } else {
            // re-use existing view
            holder = (VintageViewHolder) view.getTag();
        }

        if (position == items.size() - 1) {
            // On the last row, the divider's margins are all set to zero through its
            // ConstraintLayout params.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)holder.divider.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }

        holder.vintageView.setText(items.get(position));

        // The selection is compared against the value, not the shown text, ignoring case. Example:
        // items 2015 and Non-vintage, with values 2015 and NV and selectedValue nv, mark the
        // second row. A null or empty selection marks none.
        if(!TextUtils.isEmpty(selectedValue) && values.get(position).equalsIgnoreCase(selectedValue)){
            holder.vintageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
        } else {
            holder.vintageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return view;
    }

    public static class VintageViewHolder{
        public TextView vintageView;
        public View divider;
    }
}
