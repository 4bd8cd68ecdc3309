/*
 * Shows an array of category names as list rows, each inflated from a layout with a name text
 * between two dividers. getView reuses a recycled row when it carries a holder tag, and it resets
 * both divider margins on every call, because a recycled row keeps the margins of the position it
 * last showed. The first row's top divider and the last row's bottom divider then lose their side
 * insets, and the last row also gets a small bottom padding.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class CategoryListAdapter extends BaseAdapter {

    public AppCompatActivity activity;
    public LayoutInflater inflater;
    public String[] categories;

    public int extraHeaderSpace;
    public int extraFooterSpace;

    public CategoryListAdapter(AppCompatActivity activity, String[] categories) {
        this.activity = activity;
        this.categories = categories;
        this.inflater = (LayoutInflater) activity.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE);

        // Extra space added at the bottom of the last item
        extraFooterSpace = (int) ViewUtils.dipToPixelNew(this.activity, 1);

        // Used as the left and right margin of both dividers in getView, so inner dividers are
        // inset by 15dp converted to pixels while the outer edges of the list run full width.
        extraHeaderSpace = (int) ViewUtils.dipToPixelNew(this.activity, 15);
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public Object getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        // A view without a holder tag cannot be reused, so a fresh row is inflated instead of
        // casting a null tag.
        if ((v == null) || (v.getTag() == null)) {

            v = inflater.inflate(R.layout.category_item, null);
            viewHolder = new CategoryViewHolder();
            viewHolder.nameText = (TextView) v.findViewById(R.id.txtCategoryName);
            viewHolder.topDivider = v.findViewById(R.id.divider1);
            viewHolder.bottomDivider = v.findViewById(R.id.divider2);

            viewHolder.topParams =
                    (LinearLayout.LayoutParams) viewHolder.topDivider.getLayoutParams();
            viewHolder.bottomParams =
                    (LinearLayout.LayoutParams) viewHolder.bottomDivider.getLayoutParams();

            v.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) v.getTag();
        }

        viewHolder.topParams.setMargins(extraHeaderSpace, 0, extraHeaderSpace, 0);
        viewHolder.bottomParams.setMargins(extraHeaderSpace, 0, extraHeaderSpace, 0);

        if (position == 0) {
            viewHolder.topParams.setMargins(0, 0, 0, 0);
        }

        // With a single category, position 0 is also the last, so both of its dividers run full
        // width.
        if (position == categories.length-1) {

            v.setPadding(0, 0, 0, extraFooterSpace);

            viewHolder.bottomParams.setMargins(0, 0, 0, 0);
        }

        // Reassigning the params makes the view lay out again with the changed margins.
        viewHolder.topDivider.setLayoutParams(viewHolder.topParams);
        viewHolder.bottomDivider.setLayoutParams(viewHolder.bottomParams);

        String category = categories[position];
        viewHolder.nameText.setText(category);

        return v;
    }

    public static class CategoryViewHolder {
        public TextView nameText;
        public View topDivider;
        public View bottomDivider;
        public LinearLayout.LayoutParams topParams;
        public LinearLayout.LayoutParams bottomParams;
    }
}
