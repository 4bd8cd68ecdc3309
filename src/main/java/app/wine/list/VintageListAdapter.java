/*
 * Lists vintage years in a list view with a checkmark on the selected one. Each year is turned
 * into a string, and the selection is matched against that string. A year of 0 is shown as the
 * don't-know-the-year text. getItem returns the same string form. Any exception while filling a
 * row is logged, and the row is returned as it is.
 */
package app.wine.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.othermodels.VintageType;

import java.util.List;

import soltator.web.app.R;

public class VintageListAdapter extends BaseAdapter {
    public final String TAG = VintageListAdapter.class.getSimpleName();
    public List<Integer> vintages ;
    public LayoutInflater inflater;
    public AppCompatActivity activity;
    public String selectedVintage;

    public VintageListAdapter(AppCompatActivity c, List<Integer> vintages, String vintageSelected, VintageType currentVintageType) {
        super();
        this.activity = c;
        this.vintages = vintages;
        SharedPreferences prefs = activity.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        this.selectedVintage = prefs.getString("vintage_year", this.activity.getString(R.string.optional));
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedVintage = vintageSelected;
    }

    public int getCount() {
        return this.vintages.size();
    }

    public Object getItem(int position) {
        // Returns the year as text rather than the Integer: 2018 becomes "2018".
        return this.vintages.get(position).toString();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VintageListViewHolder holder;

        if ((view == null) || (view.getTag() == null)) {
            // no view to re-use, create new
            view = inflater.inflate(R.layout.select_vintage_item, null);

            holder = new VintageListViewHolder();
            holder.vintageView = (TextView)view.findViewById(R.id.txtVintage);
            holder.extraInfoView = (TextView)view.findViewById(R.id.extra_info);
            view.setTag(holder);
        } else {
            // re-use existing view
            holder = (VintageListViewHolder) view.getTag();
        }

        try {
            // The extra info line is hidden on every bind, whether the row is recycled or new.
            holder.extraInfoView.setVisibility(View.GONE);
            String vintage = vintages.get(position).toString();

            // A year of 0 shows the don't-know text, while the selection check below still
            // compares against "0".
            if(TextUtils.isEmpty(vintage) || "0".equalsIgnoreCase(vintage)){
                holder.vintageView.setText(activity.getString(R.string.i_dont_know_the_vintage_year));
            } else {
                holder.vintageView.setText(vintage);
            }

            // This is a case-insensitive string match. selectedVintage "2018" checks the row for
            // 2018, and "0" checks the don't-know row.
            if(!TextUtils.isEmpty(selectedVintage) && selectedVintage.equalsIgnoreCase(vintage)){
                holder.vintageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
            } else {
                holder.vintageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }

        return view;
    }

    public static class VintageListViewHolder{
        public TextView vintageView;
        public TextView extraInfoView;
    }
}
