/*
 * Shows food filter rows, binding the food name and count, then looking the food up in the
 * database by id to choose its icon.
 */
package app.sortfilter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.views.ViewUtils;

import app.wine.filter.WineCategoryType;
import soltator.database.DatabaseHelper;
import app.wine.list.FilterItem;
import sections.SectionHost;

public class FoodFilterAdapter extends FilterAdapter {
    public static final int ITEM_TYPE = 0;

    public FoodFilterAdapter(SectionHost host, SelectionListener l, String title) {
        super(host, l, title);
    }

    /**
     * The cast requires the holder to come from this adapter's onCreateViewHolder; position
     * indexes items directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FoodViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FoodViewHolder(parent);
    }

    public class FoodViewHolder extends FilterViewHolder {
        public FoodViewHolder(ViewGroup parent) {
            super(parent, WineCategoryType.CATEGORYTYPE_FOOD);
        }

        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);
            int itemType = ITEM_TYPE;
            nameText.setText(item.foodName);
            countText.setText(String.valueOf(item.foodCount));
            // look up the food by id to show its icon
            org.greenrobot.greendao.query.QueryBuilder<Food> queryBuilder = DatabaseHelper.getFoodDao2().queryBuilder();
            org.greenrobot.greendao.query.WhereCondition idCondition = FoodDao.Properties.Id.eq(item.foodId);
            org.greenrobot.greendao.query.WhereCondition[] moreConditions = new org.greenrobot.greendao.query.WhereCondition[0];
            queryBuilder.where(idCondition, moreConditions);
            // greenDAO's unique() throws when more than one row matches; limiting the query to one
            // result means it returns either that row or null.
            queryBuilder.limit(1);
            Food food = queryBuilder.unique();
            // When no food matches, the icon is left as it was from the layout or a previous bind.
            if (food != null) {
                icon.setImageResource(ViewUtils.getFoodDrawableMedium(food.getId()));
            }
        }
    }
}
