/*
 * Supplies one row per WineType constant, in declaration order, showing each type's localized name
 * and a checkmark on the selected type. selectedType is public and is read on every bind, so a
 * change to it shows once rows are bound again through getView.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;

import app.ui.wine.WineTypeUtils;
import soltator.web.app.R;

public class WineTypeAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Null means no row is checked, because equals against null is false for every type.
     */
    public WineType selectedType = null;

    public WineTypeAdapter(AppCompatActivity a) {
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public WineTypeAdapter(AppCompatActivity a, WineType selectedWineType) {
        this.selectedType = selectedWineType;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return WineType.values().length;
    }

    @Override
    public Object getItem(int position) {
        return WineType.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Since rows follow enum order, the position used as the id equals the constant's ordinal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view without a holder tag is inflated afresh, so the cast below only meets tags this
        // adapter set.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.select_winetype_item, parent, false);

            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txtWineType);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WineType type = WineType.values()[position];

        holder.label.setText(WineTypeUtils.getWineTypeName(type, CoreApplication.instance));

        if (type.equals(selectedType)) {
            // The else branch clears the drawable because a recycled row may still carry the
            // checkmark from another type.
            holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
        } else {
            holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView label;
    }

}
