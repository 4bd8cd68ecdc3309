/*
 * Shows a user's purchase orders in a paged list. The first page arrives through the fragment
 * arguments, and later pages are fetched 20 at a time on an AsyncTask when PagingScrollHelper asks
 * for them. Pulling to refresh reloads page 0 and replaces the list. Item vintages are kept in the
 * arguments as order id to item index to local vintage id, rebuilt from the database by
 * applyPurchaseVintages and stored again in onSaveInstanceState. Only one load runs at a time,
 * because loadTask stays non-null until onPostExecute or onDestroy clears it.
 */
package com.soltator.elbevik;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.ui.OrderHistoryHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PagingScrollHelper;
import com.soltator.views.SoltatorSwipeRefreshLayout;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

import app.network2.SessionManager;

import adapters.OrderHistoryAdapter;

public class OrderHistoryOverviewFragment extends Fragment implements PagingScrollHelper.Callbacks {
    public static final int ZERO_VALUE = 0;

    public OrderHistoryAdapter adapter;
    public SoltatorSwipeRefreshLayout refreshLayout;
    public PagingScrollHelper pagingHelper;
    /**
     * Set once the vintage map has been applied; onSaveInstanceState clears it so the next
     * onResume applies the stored map again.
     */
    public boolean vintagesApplied;
    /**
     * Non-null while a page load is in flight, which makes loadNextPage ignore further calls.
     */
    public AsyncTask<Void, Void, ArrayList<PurchaseOrder>> loadTask;
    public ArrayList<PurchaseOrder> purchaseOrders;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_history_overview, container, false);
        recyclerView = (RecyclerView)v.findViewById(R.id.order_history_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        // Requires both the purchase_orders and purchase_order_vintages arguments; vintages are
        // applied before the adapter is built, so the first bind already sees them.
        this.purchaseOrders = (ArrayList<PurchaseOrder>)getArguments().getSerializable("purchase_orders");
        applyPurchaseVintages();
        adapter = new OrderHistoryAdapter(this, getActivity(), getFragmentManager(), purchaseOrders);
        recyclerView.setAdapter(adapter);

        pagingHelper = new PagingScrollHelper(this, savedInstanceState);
        pagingHelper.setAdded(this.purchaseOrders.size());
        recyclerView.addOnScrollListener(pagingHelper);

        refreshLayout = (SoltatorSwipeRefreshLayout)v.findViewById(R.id.swipeRefreshLayout);
        // Pulling to refresh reloads the first page, which replaces the list.
        refreshLayout.setOnRefreshListener(() -> loadNextPage(0));
        return v;
    }

    public final void applyPurchaseVintages() {
        if (!vintagesApplied) {
            vintagesApplied = true;

            HashMap<String, HashMap<Integer, Long>> purchaseOrderVintages = (HashMap<String, HashMap<Integer, Long>>)getArguments().getSerializable("purchase_order_vintages");

            // For each stored order id, only the first order with that id gets its item vintages
            // rebuilt before the inner loop breaks; ids with no matching order are skipped. Each
            // item index must be valid for order.items and each id must exist in the local vintage
            // table.
            for (String key : purchaseOrderVintages.keySet()) {
                for (PurchaseOrder order : purchaseOrders) {
                    if (key.equals(order.id)) {
                        HashMap<Integer, Long> vintages = purchaseOrderVintages.get(key);

                        for(Integer itemIndex : vintages.keySet()) {
                            PurchaseItem item = order.items.get(itemIndex);
                            Vintage vintage = DatabaseHelper.getVintageDao2().load(vintages.get(itemIndex));
                            item.vintage = new VintageBackend();
                            item.vintage.setId(vintage.getId());
                            item.vintage.setName(vintage.getName());
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyPurchaseVintages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 4554 with RESULT_OK and a non-null intent is handled. The returned
        // order replaces its match and only that row is rebound; -1 from replaceOrder means no
        // match, so nothing changes.
        if (requestCode == 4554 && resultCode == Activity.RESULT_OK && intent != null) {
            PurchaseOrder updatedPurchaseOrder = intent.getParcelableExtra("updated_purchase_order");

            if (updatedPurchaseOrder != null) {
                int position = OrderHistoryHelper.replaceOrder(purchaseOrders, updatedPurchaseOrder);
                if (position != -1) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void loadNextPage(final long pageIndex) {
        // A second call while a load is running is dropped, including a refresh of page 0.
        if (loadTask != null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            CoreApplication.showNoInternetSnackbar(getActivity());
            pagingHelper.setRetry();
            return;
        }

        // Pages after the first show a loading footer; the insert is reported only when the footer
        // was not already there, so repeated calls never add it twice.
        if (pageIndex != 0) {
            boolean hadLoadingFooter = adapter.hasLoadingFooter;
            adapter.hasLoadingFooter = true;
            if (!hadLoadingFooter) {
                adapter.notifyItemInserted(adapter.getItemCount());
            }
        }

        loadTask = new AsyncTask<Void, Void, ArrayList<PurchaseOrder>>() {
            @Override
            protected ArrayList<PurchaseOrder> doInBackground(Void... params) {
                try {
                    // The offset is pageIndex times 20 with a limit of 20, so page 2 asks for
                    // orders 40 to 59; pageIndex is cast to int before the multiplication.
                    Response<ArrayList<PurchaseOrder>> response = SessionManager.getInstance().getApi()
                            .getPurchaseOrders(CoreApplication.getUserId(), (int)pageIndex * 20, 20).execute();

                    // Runs on the background thread after the network call; a missing or finishing
                    // activity ends the load with null.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return null;
                    }

                    if (pageIndex == 0) {
                        // The first page has arrived: the refresh spinner stops.
                        recyclerView.post(() -> refreshLayout.setRefreshing(false));
                    }

                    if (response.isSuccessful()) {
                        response.body().toString();

                        ArrayList<PurchaseOrder> orders = response.body();

                        if (orders != null && orders.size() != 0) {
                            // Only page 0 passes its first order to saveLastOrderDate; vintages
                            // and shipments for every order are loaded here, off the UI thread.
                            if (pageIndex == 0) {
                                OrderHistoryHelper.saveLastOrderDate(orders.get(0));
                            }

                            OrderHistoryHelper.addVintagesFromOrders(orders);

                            for (PurchaseOrder order : orders) {
                                OrderHistoryHelper.loadShipments(order);
                            }

                            pagingHelper.setAdded(orders.size());
                        }
                        else {
                            pagingHelper.setAdded(0);
                        }
                        return orders;
                    }
                    else {
                        // An unsuccessful response finishes the activity and the task returns
                        // null; a caught IOException also yields null.
                        getActivity().supportFinishAfterTransition();
                    }
                }
                catch (IOException e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<PurchaseOrder> orders) {
                // Clearing loadTask first lets the next loadNextPage call proceed.
                loadTask = null;

                // A null on page 0 also results from an IOException or a finishing activity, so
                // any failed first load closes the activity.
                if (pageIndex == 0 && (orders == null || orders.isEmpty())) {
                    // Close the activity when the initial load returns an empty result list.
                    getActivity().supportFinishAfterTransition();
                }
                else {
                    if (pageIndex == 0) {
                        int size = adapter.orders.size();
                        adapter.orders.clear();
                        adapter.notifyItemRangeRemoved(0, size);
                    }

                    if (orders != null && orders.size() != 0) {
                        // itemCount is read before addAll. With a footer showing and 5 new orders,
                        // position itemCount is rebound and 4 rows are inserted from itemCount +
                        // 1.
                        int itemCount = adapter.getItemCount();
                        adapter.orders.addAll(orders);
                        if (itemCount == 0) {
                            adapter.notifyDataSetChanged();
                        }
                        else if (adapter.hasLoadingFooter) {
                            // The loading footer position is reused by the first new order
                            adapter.hasLoadingFooter = false;
                            adapter.notifyItemChanged(itemCount);
                            if (orders.size() > 1) {
                                adapter.notifyItemRangeInserted(itemCount + 1, orders.size() - 1);
                            }
                        }
                        else {
                            adapter.notifyItemRangeInserted(itemCount, orders.size());
                        }
                    }
                    else if (adapter.hasLoadingFooter) {
                        adapter.hasLoadingFooter = false;
                        adapter.notifyItemRemoved(adapter.getItemCount() + 1);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HashMap<String, HashMap<Integer, Long>> purchaseOrderVintages = OrderHistoryHelper.stripVintagesForStorage(purchaseOrders);
        // The vintage map is written into the arguments bundle, which outlives this call, and the
        // reset flag lets onResume rebuild the vintages afterwards.
        getArguments().putSerializable("purchase_order_vintages", purchaseOrderVintages);
        vintagesApplied = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // Cancels with interruption allowed and drops the reference; a cancelled AsyncTask
            // does not run onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
