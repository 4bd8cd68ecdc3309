package app.listeners2;

import android.util.Pair;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders list items by the cheapest price in each item's list, ascending.
 */
public final class PriceComparator implements Comparator {
  public final TalleLiaActivity activity;

  public PriceComparator(TalleLiaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(
      Object o,
      Object o2
  ) {
    TalleLiaActivity.ListItem item = (TalleLiaActivity.ListItem) o;
    TalleLiaActivity.ListItem item2 = (TalleLiaActivity.ListItem) o2;
    // Each item's value must be a Pair whose second element is a price list; a null cheapest price
    // throws.
    CheckoutPrice price = activity.cheapestPrice((ArrayList) ((Pair) item.data).second);
    CheckoutPrice price2 = activity.cheapestPrice((ArrayList) ((Pair) item2.data).second);
    return Float.compare(price.amount, price2.amount);
  }
}
