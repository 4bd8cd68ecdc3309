/*
 * Binds an order history row (its date, status icon, status text and one action button) and routes
 * button taps to cancel, reorder, tracking or support. Shipment data arrives asynchronously
 * through loadShipments, which fills the shared static shipmentsByOrderId cache and posts the
 * order id on the event bus. The status and button logic then reads that cache, so an order bound
 * before its shipments load shows as not yet delivered. The other helpers keep the last order date
 * and an order-history flag in preferences, save vintages found in orders, and either remove
 * vintages from orders or slim them to id and name.
 */
package app.vintage.ui;

import app.feed.LoginGate;
import app.repository.UserRepository;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.Shipment;
import com.soltator.jsonModels.Shipments;
import com.soltator.jsonModels.Status;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.OrderHistoryParent;
import com.soltator.elbevik.dialogfragments.OrderHistoryCancelOrderDialogFragment;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import analytics.Analytics;
import app.callbacks.ObservableProvider;
import soltator.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import app.explore.DisplayMode;
import app.feed.CartHelper;
import app.feed.CustomTabsLauncher;
import app.feed.PurchaseOrderSummary;
import app.feed.ImageUriResolver;
import app.injection.ConfigProvider;
import app.jobs.FetchMerchantPricesJob;
import locator.ServiceLocator;
import app.model2.MutableText;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network2.SessionManager;
import app.support2.CaseFormLauncher;
import app.support2.ChatLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OrderHistoryHelper {

	/**
	 * Cutoff for treating a dispatched shipment as delivered. getDeliveryCutoffDate fills it
	 * lazily, and it is then reused for the life of the process unless something reassigns it.
	 */
	public static Date deliveryCutoffDate;
	/**
	 * Shipments cached per order id. loadShipments only stores non-empty lists, so a missing key
	 * means the load has not run, failed or found no shipments.
	 */
	public static Map<String, List<Shipment>> shipmentsByOrderId = new HashMap<String, List<Shipment>>();

	/**
	 * @param activity    the activity opening the tracking page
	 * @param orderId     the ID of the tracked order
	 * @param trackingUrl url for tracking the shipment
	 */
	public static void trackOrder(FragmentActivity activity, String orderId, String trackingUrl) {
		// The tap is recorded before the login check, so it is tracked even when the login gate is
		// shown instead of the page.
		trackOrderButtonEvent(activity, orderId, "Track");
		if (!ensureLoggedIn(activity)){
			return;
		}

		// The activity must implement ObservableProvider; any other activity makes this cast throw
		// ClassCastException.
		CustomTabsLauncher customTabsLauncher = ((ObservableProvider) activity).getObservable();
		customTabsLauncher.setUrl(trackingUrl, activity.getString(R.string.order_track), "Order History", null, null, null);
		customTabsLauncher.openUrl();
	}

	public static void showTrackingChoices(final FragmentActivity activity, final String orderId, final List<Shipment> shipments) {
		// With exactly one shipment the tracking page opens directly, without a chooser.
		if (shipments.size() == 1) {
			trackOrder(activity, orderId, shipments.get(0).tracking_url);
		} else {
			List<String> shipmentStrings = new ArrayList<String>();
			// Labels are numbered from 1 for the user while list access uses i-1. With three
			// shipments the labels read 1, 2 and 3 for indices 0, 1 and 2.
			for (int i=1; i<=shipments.size(); i++) {
				shipmentStrings.add(activity.getString(R.string.tracking_shipment, i, shipments.get(i-1).tracking_number));
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.tracking_multiple_shipments);
			builder.setItems(shipmentStrings.toArray(new String[]{}), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the zero-based row tapped, so tapping the second label opens
					// shipments.get(1).
					trackOrder(activity, orderId, shipments.get(which).tracking_url);
				}
			});
			builder.show();
		}
	}

	/**
	 * Gets the number of days since last order, or null if it's unknown.
	 */
	public static Long getDaysSinceLastOrder() {
		// -1 means saveLastOrderDate has never stored a date under this key.
		long millis = CoreApplication.instance.getPreferences().getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1);

		if (millis != -1){
			// The conversion truncates, so an order placed 36 hours ago gives 1 and one placed
			// under 24 hours ago gives 0.
			return TimeUnit.DAYS.convert(System.currentTimeMillis() - millis, TimeUnit.MILLISECONDS);
		}
		return null;
	}


	public static Uri getItemImageUri(PurchaseItem purchaseItem) {
		if (purchaseItem.image != null && purchaseItem.image.variations != null) {
			// A label variation wins over a generic image variation. Each resolver is called
			// twice, once to test the result and once to return it.
			if (ImageUriResolver.getLabelUriFromVariations(purchaseItem.image.variations) != null) {
				return ImageUriResolver.getLabelUriFromVariations(purchaseItem.image.variations);
			}
			else if (ImageUriResolver.getImageUriFromVariations(purchaseItem.image.variations) != null) {
				return ImageUriResolver.getImageUriFromVariations(purchaseItem.image.variations);
			}
		}
		// The fallback loads the vintage from the local database by id, so purchaseItem.vintage
		// must be non-null on this path.
		VintageDao vintageDao = DatabaseHelper.getVintageDao2();
		return ImageUriResolver.getLabelUri(vintageDao.load(purchaseItem.vintage.getId()));
	}

	/**
	 * Loads the shipments of an order and posts an event when any were found.
	 * @param purchaseOrder the order whose shipments are loaded
	 */
	public static void loadShipments(final PurchaseOrder purchaseOrder) {
		SessionManager.getInstance().getApi().getPurchaseOrderShipments(purchaseOrder.id).enqueue(new Callback<Shipments>() {
			@Override
			public void onResponse(Call<Shipments> call, Response<Shipments> response) {
				// Unsuccessful responses, failures and empty shipment lists leave the cache,
				// including any earlier entry, untouched and post no event.
				if (response.isSuccessful()) {
					Shipments shipments = response.body();
					if (shipments != null && shipments.shipments != null && !shipments.shipments.isEmpty()) {

						shipmentsByOrderId.put(purchaseOrder.id, shipments.shipments);
						// Subscribers receive the order id wrapped in MutableText and can re-bind
						// that order now that its shipments are cached.
						EventBus.getDefault().post(new MutableText(purchaseOrder.id));
					}
				}
			}

			@Override
			public void onFailure(Call<Shipments> call, Throwable t) {
			}
		});
	}

	/**
	 * Returns null both when nothing is cached and when the cached list is empty, so callers need
	 * only a null check.
	 */
	public static List<Shipment> getShipments(String orderId) {
		List<Shipment> shipments = shipmentsByOrderId.get(orderId);
		if (shipments != null && !shipments.isEmpty()) {
			return shipments;
		}
		return null;
	}

	/**
	 * Never returns null. Only shipments with a non-empty tracking_url are kept, so an order whose
	 * shipments lack URLs yields an empty list.
	 */
	public static List<Shipment> getTrackableShipments(String orderId) {
		List<Shipment> shipments = new ArrayList<Shipment>();
		List<Shipment> orderShipments = getShipments(orderId);
		if (orderShipments != null) {
			for (Shipment shipment : orderShipments) {
				if (!TextUtils.isEmpty(shipment.tracking_url)) {
					shipments.add(shipment);
				}
			}
		}
		return shipments;
	}

	/**
	 * Never returns null. Items without a vintage are skipped, and a null order or an order with
	 * no items gives an empty list.
	 */
	public static List<VintageBackend> getOrderVintages(PurchaseOrder purchaseOrder) {
		List<VintageBackend> vintages = new ArrayList<VintageBackend>();

		if (purchaseOrder != null && purchaseOrder.items != null && !purchaseOrder.items.isEmpty()) {
			for (PurchaseItem item : purchaseOrder.items) {
				if (item.vintage != null) {
					vintages.add(item.vintage);
				}
			}
		}

		return vintages;
	}

	/**
	 * Decides whether bindOrderView uses the vc_button view instead of the generic action button.
	 */
	public static boolean isShippedAndCurrent(Status orderStatus, String orderId) {
		return (Status.Shipped.equals(orderStatus) && hasCurrentShipments(orderId));
	}

	/** True when the order has shipments and each was delivered or dispatched before the cutoff date. */
	public static boolean hasCurrentShipments(String orderId) {
		// No cached shipments counts as not current, so this stays false until loadShipments has
		// stored the order's shipments.
		List<Shipment> shipments = getShipments(orderId);
		if (shipments != null) {
			for (Shipment shipment : shipments) {
				// A shipment counts when it has a delivery time, or when it was dispatched before
				// the three-week cutoff. One dispatched 30 days ago counts, but one dispatched 10
				// days ago with no delivery time makes the whole order not current.
				boolean delivered = shipment.delivered_at != null
						|| (shipment.dispatched_at != null && shipment.dispatched_at.before(getDeliveryCutoffDate()));
				if (!delivered) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private static Date getDeliveryCutoffDate() {
		if (deliveryCutoffDate == null) {
			// The cutoff is three weeks before the first call. Later calls return the same Date
			// even after the day has changed.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.WEEK_OF_YEAR, -3);
			deliveryCutoffDate = calendar.getTime();
		}
		return deliveryCutoffDate;
	}

	public static void bindOrderView(final FragmentActivity activity, final PurchaseOrder purchaseOrder,
									 final boolean isNewOrder, View view, final FragmentManager fragmentManager, final DisplayMode mode) {
		String orderCreatedAt = com.soltator.views.TextUtils.getTime(purchaseOrder.created_at, CoreApplication.locale, activity, mode);

		TextView dateTextView = (TextView) view.findViewById(R.id.order_history_date_text_view);
		dateTextView.setText(orderCreatedAt);

		ImageView statusImageView = (ImageView) view.findViewById(R.id.order_status_image);
		// Awaiting_Payment_Auth has no icon case and falls through to the in-progress icon, while
		// the text switch below gives it its own string.
		switch (purchaseOrder.status) {
			case Confirmed:
			case Awaiting_Shipment:
			case Resolved:
				statusImageView.setImageResource(R.drawable.confirmed_icon);
				break;
			case Holding:
			case Contested:
				statusImageView.setImageResource(R.drawable.onhold_icon);
				break;
			case Shipped:
				// Shipped splits on the shipment cache: current shipments show as delivered,
				// otherwise the order shows as still shipping.
				if (hasCurrentShipments(purchaseOrder.id)) {
					statusImageView.setImageResource(R.drawable.delivered_icon);
				} else {
					statusImageView.setImageResource(R.drawable.shipping_state_icon);
				}
				break;
			case Cancelled:
				// A cancellation type id of 14 gets its own icon. The text switch below applies
				// the same test, so icon and text agree.
				if (purchaseOrder.cancellation_type_id != null && 14 == purchaseOrder.cancellation_type_id) {
					statusImageView.setImageResource(R.drawable.moved_icon);
				} else {
					statusImageView.setImageResource(R.drawable.cancelled_icon);
				}
				break;
			case Refunded:
				statusImageView.setImageResource(R.drawable.refunded_icon);
				break;
			default:
				statusImageView.setImageResource(R.drawable.in_progress_icon);
		}

		TextView statusTextView = (TextView) view.findViewById(R.id.order_status_text_view);
		switch (purchaseOrder.status) {
			case Confirmed:
			case Awaiting_Shipment:
			case Resolved:
				statusTextView.setText(R.string.order_confirmed);
				break;
			case Holding:
			case Contested:
				statusTextView.setText(R.string.order_on_hold);
				break;
			case Shipped:
				if (hasCurrentShipments(purchaseOrder.id)) {
					statusTextView.setText(R.string.order_delivered);
				} else {
					statusTextView.setText(R.string.order_shipped);
				}
				break;
			case Cancelled:
				if (purchaseOrder.cancellation_type_id != null && 14 == purchaseOrder.cancellation_type_id) {
					statusTextView.setText(R.string.order_moved);
				} else {
					statusTextView.setText(R.string.order_cancelled);
				}
				break;
			case Refunded:
				statusTextView.setText(R.string.order_refunded);
				break;
			case Awaiting_Payment_Auth:
				statusTextView.setText(R.string.waiting_for_authorization);
				break;
			default:
				statusTextView.setText(R.string.order_received);
				break;
		}

		TextView actionButton;

		// Orders that are shipped and current use the vc_button view, and all others use
		// action_button. Only the chosen view is made visible here; the other view's visibility is
		// left as it was.
		if (isShippedAndCurrent(purchaseOrder.status, purchaseOrder.id)) {
			actionButton = (TextView) view.findViewById(R.id.vc_button);
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton = (TextView) view.findViewById(R.id.action_button);
			actionButton.setVisibility(View.VISIBLE);
		}

		// This label stays for every status not listed below, for example Confirmed or Cancelled.
		int buttonTextId = R.string.contact_soltator;
		switch (purchaseOrder.status) {
			case New:
				buttonTextId = R.string.order_cancel;
				break;
			case Shipped:
				// The Shipped label follows the same order as the click handler: reorder when
				// current, track when any shipment has a tracking URL, else contact.
				if (hasCurrentShipments(purchaseOrder.id)) {
					buttonTextId = R.string.order_reorder;
				} else if (!getTrackableShipments(purchaseOrder.id).isEmpty()) {
					buttonTextId = R.string.order_track;
				} else {
					buttonTextId = R.string.contact_soltator;
				}
				break;
			case Awaiting_Payment_Auth:
				buttonTextId = R.string.contact_support;
				break;
		}
		actionButton.setText(buttonTextId);

		final PurchaseOrder order = purchaseOrder;
		// The label was picked at bind time, but the handler reads order.status and the shipment
		// cache again at click time. Shipments that load in between therefore change the action
		// taken. The listener is built with 2000 and receives taps through onThrottledClick.
		actionButton.setOnClickListener(new DebouncedClickListener(2000) {
			@Override
			public void onThrottledClick(View v) {
				final String orderId = order.id;
				final Status orderStatus = order.status;

				Bundle bundle;

				// Awaiting_Payment_Auth, labelled contact support, takes the default branch here
				// and opens the same case form as contact.
				switch (orderStatus) {
					case New:
						OrderHistoryHelper.trackOrderButtonEvent(activity, orderId, "Cancel");
						if (ensureLoggedIn(activity)) {
							OrderHistoryCancelOrderDialogFragment dialog = new OrderHistoryCancelOrderDialogFragment();
							bundle = new Bundle();
							bundle.putString("purchase_id", orderId);
							dialog.setArguments(bundle);
							dialog.show(fragmentManager, "OrderHistoryCancelOrderDialogFragment");
						}
						break;

					case Shipped:
						if (hasCurrentShipments(orderId)) {
							OrderHistoryHelper.trackOrderButtonEvent(activity, orderId, "Reorder");
							if (ensureLoggedIn(activity)) {

								final List<PurchaseItem> itemCollection = order.items;
								// An order without a merchant passes a null merchant id to the
								// job.
								final Long merchantId = (order.merchant != null) ? order.merchant.getId() : null;

								// This break leaves the switch, so an order without items does
								// nothing further after the tap is tracked.
								if (itemCollection == null || itemCollection.isEmpty()) {
									break;
								}

								// The progress overlay appears only for activities that extend
								// OrderHistoryParent. The reorder itself runs as a background job
								// given the order id, items and merchant id.
								if (activity instanceof OrderHistoryParent) {
									AnimationUtils.showView(((OrderHistoryParent) activity).progressContainer);
								}
								ConfigProvider appConfigFetcher = ServiceLocator.getService(activity.getApplicationContext(), ConfigProvider.class);
								appConfigFetcher.getConfig().addJobInBackground(new FetchMerchantPricesJob(orderId, itemCollection, merchantId));
							}
						} else if (!getTrackableShipments(orderId).isEmpty()) {
							// Only trackable shipments are offered, so a shipment without a
							// tracking_url never appears in the chooser.
							OrderHistoryHelper.showTrackingChoices(activity, orderId, getTrackableShipments(orderId));
						} else {
							OrderHistoryHelper.trackOrderButtonEvent(activity, orderId, "Contact Soltator");
							ChatLauncher chatLauncher = new ChatLauncher();
							CaseFormLauncher.showCaseForm(orderId, activity, chatLauncher);
						}
						break;
					default:
						OrderHistoryHelper.trackOrderButtonEvent(activity, orderId, "Contact Soltator");
						ChatLauncher chatLauncher = new ChatLauncher();
						CaseFormLauncher.showCaseForm(orderId, activity, chatLauncher);
				}
			}
		});

		// The order's totals are rendered through the cart summary view, with merchant info hidden
		// and shipping not clickable.
		CartHelper.CartSummaryView cartSummaryActivityHelper = new CartHelper.CartSummaryView(activity, view);
		cartSummaryActivityHelper.showMerchantInfo = false;
		cartSummaryActivityHelper.clickableShipping = false;
		cartSummaryActivityHelper.render(new PurchaseOrderSummary(cartSummaryActivityHelper, purchaseOrder), isNewOrder, false);
	}

	/**
	 * Nothing is saved for a null or empty list; otherwise the vintages of all orders are
	 * collected and saved in one call.
	 */
	public static void addVintagesFromOrders(List<PurchaseOrder> purchaseOrders) {
		if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
			List<VintageBackend> vintagesList = new ArrayList<VintageBackend>();
			for (PurchaseOrder purchaseOrder : purchaseOrders) {
				vintagesList.addAll(getOrderVintages(purchaseOrder));
			}

			ImageUriResolver.saveAllVintages(vintagesList);
		}
	}

	/**
	 * iconImageView may be null and is then skipped, but both text views are used unconditionally.
	 */
	public static void showOrderHistoryPrompt(Context context, ImageView iconImageView, TextView titleTextView, TextView callToActionTextView, boolean animate) {
		int imageRes = R.drawable.ic_delivery_48;
		int textRes = R.string.order_history_info;
		int ctaRes = R.string.order_history_open;

		if (iconImageView != null) {
			if (animate) {
				AnimationUtils.changeImage(iconImageView, imageRes);
			} else {
				iconImageView.setImageResource(imageRes);
			}
		}

		// Without animation the text is set directly and the view is then revealed with showView.
		if (animate) {
			AnimationUtils.changeText(titleTextView, textRes);
		} else {
			titleTextView.setText(textRes);
			AnimationUtils.showView(titleTextView);
		}

		if (animate) {
			AnimationUtils.changeText(callToActionTextView, ctaRes);
		} else {
			callToActionTextView.setText(ctaRes);
			AnimationUtils.showView(callToActionTextView);
		}

		// Opens the order history (what ClickDispatcher kind 7 did).
		callToActionTextView.setOnClickListener(v -> {
			Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_CARTS_OVERVIEW);
			Intent intent = new Intent(context, OrderHistoryActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity.
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward by finishing the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		});
	}

	/**
	 * Writes the key that getDaysSinceLastOrder reads, and apply saves it asynchronously. A null
	 * order or creation date leaves the stored value unchanged.
	 */
	public static void saveLastOrderDate(final PurchaseOrder purchaseOrder) {
		if (purchaseOrder != null && purchaseOrder.created_at != null) {
			CoreApplication.instance.getPreferences().edit().putLong("LAST_ORDER_CREATED_AT_IN_MILLIS",
					purchaseOrder.created_at.getTime()).apply();
		}
	}

	/**
	 * Mutates the given orders by setting every item vintage to null. The result maps order id to
	 * item index to vintage id; order "A" with vintages 5, none and 9 gives {"A": {0=5, 2=9}}.
	 * Orders without items get no entry, and orders whose items all lack vintages get an empty
	 * map.
	 */
	public static HashMap<String, HashMap<Integer, Long>> stripVintagesForStorage(ArrayList<PurchaseOrder> purchaseOrders) {
		HashMap<String, HashMap<Integer, Long>> cleanPurchaseOrders = new HashMap<String, HashMap<Integer, Long>>();

		// Removes the vintages from the items, keeping their ids by order id and item index.
		if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
			for (PurchaseOrder po : purchaseOrders) {
				if (po.items != null && !po.items.isEmpty()) {
					HashMap<Integer, Long> orderVintages = new HashMap<Integer, Long>();

					for (int i = 0; i < po.items.size(); i++) {
						PurchaseItem item = po.items.get(i);
						if (item.vintage != null) {
							orderVintages.put(i, item.vintage.getId());
							item.vintage = null;
						}
					}
					cleanPurchaseOrders.put(po.id, orderVintages);
				}
			}
		}
		return cleanPurchaseOrders;
	}
	
	/**
	 * Called by OrderVintageTask and VintageSyncTask after they have saved their vintages.
	 */
	public interface CompletionListener {
		void onComplete();
	}

	public static void loadOrderHistoryPrompt(Context context, ImageView iconImageView, TextView titleTextView,
											  TextView callToActionTextView, boolean animate) {
		// Once any order has been seen the flag stays true, so later calls show the prompt without
		// a network request and without animation.
		boolean orderHistoryExists = CoreApplication.instance.getPreferences().getBoolean("order_history_exists", false);
		if (orderHistoryExists) {
			showOrderHistoryPrompt(context, iconImageView, titleTextView, callToActionTextView, false);
		} else {
			// Only a successful, non-empty response shows the prompt. No orders or a failed
			// request leave the views untouched.
			SessionManager.getInstance().getApi().getPurchaseOrders(CoreApplication.getUserId(), 0, 1).enqueue(new Callback<ArrayList<PurchaseOrder>>() {
				@Override
				public void onResponse(Call<ArrayList<PurchaseOrder>> call, Response<ArrayList<PurchaseOrder>> response) {
					if (response.isSuccessful()) {
						ArrayList<PurchaseOrder> purchaseOrders = response.body();
						if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
							if (!purchaseOrders.isEmpty()) {
								// Vintages are saved on a separate thread with no completion
								// listener, while the flag and prompt update continue on this
								// callback.
								new Thread(new VintageSyncTask(purchaseOrders, null)).start();
							}
							CoreApplication.instance.getPreferences().edit().putBoolean("order_history_exists", true).apply();
							showOrderHistoryPrompt(context, iconImageView, titleTextView, callToActionTextView, animate);
						}
					}
				}

				@Override
				public void onFailure(Call<ArrayList<PurchaseOrder>> call, Throwable t) {
				}
			});
		}
	}


	/**
	 * Tracks a tap on an order history action button.
	 */
	public static void trackOrderButtonEvent(FragmentActivity activity, String orderId, String buttonText) {
		// The screen property tells the overview list apart from a single order page by the
		// activity's class.
		String currentScreen = activity instanceof OrderHistoryActivity ? "Orders Overview" : "Order Page";
		Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.ORDER_HISTORY_ACTION_BUTTON;
		// Analytics properties are passed as alternating name and value arguments.
		Analytics.getInstance().track(
				event,
				"Screen",
				currentScreen,
				"Order id",
				orderId,
				"Button type",
				buttonText
		);
	}

	/**
	 * Replaces the order with the same id in the list, keeping only the id and name of each item's vintage.
	 */
	public static int replaceOrder(List<PurchaseOrder> orders, PurchaseOrder purchaseOrder) {
		final int finalOrderIndex;
		final String orderId = purchaseOrder.id;

		int orderIndex = -1;
		// Orders are matched by id. The method returns -1 when no order has that id, and the list
		// is then left unchanged.
		for (PurchaseOrder order : orders) {
			if (order.id.equals(orderId)) {
				orderIndex = orders.indexOf(order);
				break;
			}
		}
		finalOrderIndex = orderIndex;

		if (finalOrderIndex != -1) {
			// The incoming order is mutated: each vintage is swapped for a new VintageBackend
			// holding only its id and name, dropping every other field.
			if (purchaseOrder.items != null && !purchaseOrder.items.isEmpty()) {
				for (PurchaseItem item : purchaseOrder.items) {
					if (item.vintage != null) {
						long vintageId = item.vintage.getId();
						String vintageName = item.vintage.getName();

						item.vintage = new VintageBackend();
						item.vintage.setId(vintageId);
						item.vintage.setName(vintageName);
					}
				}
			}

			// The slimmed order takes the found slot, so the list keeps its size and ordering.
			orders.set(finalOrderIndex, purchaseOrder);
		}

		return orderIndex;
	}

	/**
	 * @return true if the user is logged in, otherwise false.
	 */
	public static boolean ensureLoggedIn(FragmentActivity activity) {
		// Having an external email is what this method treats as logged in.
		if (UserRepository.hasExternalEmail()) {
			return true;
		}

		// Otherwise the login flow is started, and returning false tells callers to abandon the
		// action.
		LoginGate.requireLogin(activity, null);
		return false;
	}
}
