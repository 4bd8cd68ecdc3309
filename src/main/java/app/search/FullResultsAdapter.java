/*
 * Extends the basic row with ratings and price. After the basic binding it shows the average
 * rating, stars and ratings count. It then picks either a buy button carrying a price or a plain
 * price block. The price comes from the item's own price when present, otherwise from its price
 * availability: the visible price first, the median second. The buy button opens the wine's
 * details page from the global search screen with prices expanded.
 */
package app.search;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import app.feed.PriceUtils;

import search.SearchItem2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import soltator.web.app.R;

/**
 * Adapter which shows a search result with price and ratings
 */
public class FullResultsAdapter extends BasicResultsAdapter {

	/**
	 * Locale number format with exactly one decimal, used for the rating text. With HALF_DOWN,
	 * 3.75 becomes 3.7 and 3.76 becomes 3.8, shown with the locale's decimal separator.
	 */
	public NumberFormat priceFormat;

	public static final int FULL_VIEW_TYPE = 0;

	public FullResultsAdapter(SearchResultsAdapter owner, AppCompatActivity activity, List<SearchItem2> items, String query, boolean expanded) {
		super(owner, activity, items, query, expanded);

		//Init number formats
		priceFormat = DecimalFormat.getInstance(CoreApplication.locale);
		priceFormat.setRoundingMode(RoundingMode.HALF_DOWN);
		priceFormat.setMinimumFractionDigits(1);
		priceFormat.setMaximumFractionDigits(1);
	}

	@Override
	public void onBindViewHolder(final WineViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		SearchItem2 item = getItem(position);
		if (item == null) {
			reportBindError(position, FullResultsAdapter.class.getSimpleName());
			return;
		}
		//set ratings
		if (item.getRatingsAverage() != null && item.getRatingsAverage() > 0f) {
			// Ratings show only for a non-null average above zero. Otherwise the three views
			// become INVISIBLE, which keeps their space in the layout.
			String rating = priceFormat.format(item.getRatingsAverage());
			holder.avgRatings.setVisibility(View.VISIBLE);
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.totalRatings.setVisibility(View.VISIBLE);
			holder.avgRatings.setText(rating);
			holder.ratingBar.setRating(item.getRatingsAverage());
			// getQuantityString uses the count to pick the plural form and also inserts it into
			// the text, so the count is passed twice.
			holder.totalRatings.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, item.getRatingsCount(), item.getRatingsCount()));
		} else {
			holder.avgRatings.setVisibility(View.INVISIBLE);
			holder.ratingBar.setVisibility(View.INVISIBLE);
			holder.totalRatings.setVisibility(View.INVISIBLE);
		}

		// Defaults for each bind: the buy button is shown and the price block hidden. The branches
		// below hide the button or reveal the block.
		holder.buyButton.setVisibility(View.VISIBLE);
		holder.priceContainer.setVisibility(View.GONE);
		// The buy button opens the result's wine page with its prices expanded.
		holder.buyButton.setOnClickListener(view -> {
			VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
			launcher.setVintageId(item.getId());
			launcher.fromScreen = AnalyticsScreen.GLOBAL_SEARCH;
			launcher.expandVcPrices = true;
			launcher.openVintageDetails();
		});
		//if price exists then show BUY button, if not just show price
		if (item.getPrice() != null) {
			// An item price whose type is in PriceUtils.visibleTypes and whose amount is above
			// zero fills the buy button. Any other item price hides the button and shows a plain
			// price only for an amount above zero. Without an item price, the availability's
			// visible price fills the button when it is above zero. Otherwise a median above zero
			// is shown as a plain price.
			if (PriceUtils.visibleTypes.contains(item.getPrice().type) && item.getPrice().amount > 0) {
				holder.buyButton.setPrice(item.getPrice().amount, item.getPrice().currency);
			} else {
				holder.buyButton.setVisibility(View.GONE);
				if(item.getPrice().amount >0){
					PriceAvailabilityResponse.Price price = item.getPrice();
					bindPrice(price.amount, price.currency,holder);
					holder.priceContainer.setVisibility(View.VISIBLE);
				}
			}
		} else if (item.getPriceAvailability() != null && PriceUtils.getVisiblePrice(item.getPriceAvailability()) > 0) {
			//Show BUY button if there is a visible price
			PriceAvailability priceAvailability = item.getPriceAvailability();
			if (priceAvailability != null) {
				holder.buyButton.setPrice(PriceUtils.getVisiblePrice(priceAvailability), priceAvailability.getCurrency());
			}
		} else {
			holder.buyButton.setVisibility(View.GONE);
			if (item.getPriceAvailability() != null && item.getPriceAvailability().getMedian() != null && item.getPriceAvailability().getMedian().getAmount() > 0) {
				PriceAvailability priceAvailability = item.getPriceAvailability();
				bindPrice(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency(), holder);
				holder.priceContainer.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Sets price and currency to wine item view
     */
	public final void bindPrice(final float price, final Currency currency, WineViewHolder holder) {
		//Show average price
		String avgPrice = com.soltator.views.TextUtils.avgPriceFormatter(price, currency, CoreApplication.locale);

		// If the formatted text starts with a digit, the symbol belongs after the number and goes
		// to symbolRight. Otherwise it goes to symbolLeft.
		if (currency != null) {
			if (avgPrice.length() > 0 && (Character.isDigit(avgPrice.charAt(0)))) {
				holder.symbolRight.setText(currency.getSymbol(CoreApplication.locale));
			} else {
				holder.symbolLeft.setText(currency.getSymbol(CoreApplication.locale));
			}
			//remove also ISO code and symbol from number since we show them separately
			avgPrice = avgPrice.replace(currency.getCurrencyCode(), "");
			// Both the ISO code and the symbol are stripped, so the price view holds only the
			// amount while the symbol sits in its own view.
			avgPrice = avgPrice.replace(currency.getSymbol(CoreApplication.locale), "");
			holder.price.setText(avgPrice);
		} else {
			//only show price as string
			holder.price.setText(avgPrice);
		}
	}

	@Override
	public WineViewHolder onCreateViewHolder(ViewGroup parent) {
		return new WineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_full_item, parent, false));
	}

}
