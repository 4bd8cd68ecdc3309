/*
 * Inflates a searchable wine list and, whenever its scroll state changes, asks the host activity
 * to clear long-pressed items. The host is taken from the attaching context, which must implement
 * WineListHost.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import soltator.web.app.R;

public class SearchMyWineFragment extends BaseSearchFragment {
    public WineListHost host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the activity does not implement WineListHost.
        // onAttach runs before onCreateView, so the scroll listener can rely on host being set.
        host = (WineListHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_my_wines_or_soltator_layout1, container, false);

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.listView);

        // Flipper related stuff
        RelativeLayout searchFlipper = (RelativeLayout) view.findViewById(R.id.searchWine_flipper);
        TextView no_wine_match_TextView = (TextView) view.findViewById(R.id.no_wine_match_TextView);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires for every state change, including idle. A reset is requested, with a null
                // view, only when at least one item is long-pressed.
                List<View> longPressedItems = host.getLongPressedItems();
                if (longPressedItems != null && longPressedItems.size() > 0) {
                    host.resetLongPressedItems(null);
                }
            }
        });

        return view;
    }

    public interface WineListHost {
        void resetLongPressedItems(View view);

        List<View> getLongPressedItems();
    }
}
