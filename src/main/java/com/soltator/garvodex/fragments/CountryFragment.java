/*
 * Fragment showing one list of countries for filtering, either the popular set or the full set,
 * chosen by a ListType in its arguments. The host activity must implement
 * CountryFilterAdapter.Listener, which supplies the selected countries and receives the adapter's
 * callbacks. While started, the fragment listens on the default EventBus. A RefreshEvent rebuilds
 * the list from the listener's current selection, and a CountryCodeEvent redraws the row for a
 * single country.
 */
package com.soltator.garvodex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.filter.CountryFilterAdapter;

import com.soltator.garvodex.R;
import com.soltator.garvodex.R;

import org.greenrobot.eventbus.ThreadMode;

public class CountryFragment extends Fragment {

    public RecyclerView recyclerView;
    public CountryFilterAdapter adapter;
    public CountryFilterAdapter.Listener listener;
    public ListType listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement the listener.
        // Arguments must already be set, since getArguments() is used directly.
        listener = (CountryFilterAdapter.Listener)getActivity();
        listType = (ListType)getArguments().getSerializable("BUNDLE_KEY_TYPE");
        adapter = new CountryFilterAdapter(listener.getSelectedCountries(listType), listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.country_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Events can arrive before onCreateView has run, so a null list is skipped. The new
        // adapter is set only on the view; the adapter field still points to the one built in
        // onCreate.
        if(recyclerView != null) {
            recyclerView.setAdapter(new CountryFilterAdapter(listener.getSelectedCountries(listType), listener));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events reach this fragment only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountryCodeEvent event) {
        if(recyclerView != null) {
            CountryFilterAdapter adapter = (CountryFilterAdapter)recyclerView.getAdapter();
            String countryCode = event.countryCode;
            // A linear scan redraws only the first matching row. For codes [FR, IT, ES] and event
            // IT, item 1 is refreshed. The scan reads whichever adapter the view holds now,
            // including one installed by a refresh.
            for (int i = 0, n = adapter.getItemCount(); i < n; i++) {
                if (adapter.countries.get(i).getCode().equals(countryCode)) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * The value is passed to the listener to pick which set of selected countries the adapter
     * gets.
     */
    public enum ListType {
        POPULAR,
        ALL
    }

    public static class CountryCodeEvent {
        public final String countryCode;

        public CountryCodeEvent(String countryCode) {
            this.countryCode = countryCode;
        }
    }

    public static class RefreshEvent { }
}
