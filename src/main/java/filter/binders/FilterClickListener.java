/*
 * Reacts to a tap on a filter chip by branching on the ordinal that BandTypeResolver returns for
 * the filter's kind. For ordinals 0, 1 and 3 it casts the filter's value to a WineType, Food or
 * WineStyle and asks the holder to show results for that one choice. Ordinals 2 and 4 open the
 * food pairing or style filter screen instead, and any other ordinal does nothing.
 */
package filter.binders;

import android.view.View;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;

import filter.binders.BasicFilterBinder.FilterHolder;
import app.wine.list.FilterItem;
import util.BandTypeResolver;
import app.explore.SuggestionType;

public class FilterClickListener implements View.OnClickListener {
    public final FilterHolder holder;
    public final FilterItem filter;

    public FilterClickListener(FilterHolder holder, FilterItem filter) {
        this.holder = holder;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        int e = BandTypeResolver.ordinal(this.filter.kind);
        if (e != 0) {
            ArrayList<Long> foodPairingIdList;
            if (e != 1) {
                if (e != 2) {
                    if (e != 3) {
                        if (e == 4) {
                            FilterHolder.openFilter(this.holder, "ARG_OPEN_STYLE_FILTER");
                            return;
                        }
                        return;
                    }
                    // The list named for food ids carries the style id here and goes in the third
                    // argument, which is the slot used for style ids.
                    foodPairingIdList = new ArrayList(1);
                    foodPairingIdList.add(((WineStyle) this.filter.value).getId());
                    SuggestionType type = SuggestionType.STYLE;
                    holder.showResults(null, null, foodPairingIdList, type);
                    return;
                }
                FilterHolder.openFilter(this.holder, "ARG_OPEN_FOOD_PAIRING_FILTER");
                return;
            }
            foodPairingIdList = new ArrayList(1);
            foodPairingIdList.add(((Food) this.filter.value).getId());
            holder.showResults(null, foodPairingIdList, null, SuggestionType.FOOD);
            return;
        }
        // Only ordinal 0 reaches this point, where a single wine type is the only criterion.
        ArrayList<WineType> types = new ArrayList(1);
        types.add((WineType) this.filter.value);
        holder.showResults(types, null, null, SuggestionType.TYPE);
    }
}
