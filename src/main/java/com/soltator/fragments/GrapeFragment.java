/*
 * Lists the grapes of one GrapeType in a ListView. The hosting activity acts as the
 * GrapeSelectionListener that supplies the grapes and receives clicks. Between onStart and onStop
 * the fragment is registered on the default EventBus. A GrapeListChangedEvent redraws the rows,
 * and a GrapeReloadEvent builds a new adapter from a fresh list.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltator.databasemanager.vivinomodels.Grape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.wine.list.GrapeAdapter;

import soltator.web.app.R;

public class GrapeFragment extends BaseFragment {

    /**
     * Selects which set of grapes the listener returns from getGrapes.
     */
    public enum GrapeType {
        POPULAR,
        ALL
    }

    public ListView listView;

    public GrapeAdapter.GrapeSelectionListener listener;

    public GrapeType grapeType;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        try {
            // If the activity is not a GrapeSelectionListener, the error is only logged and
            // listener stays null.
            listener = (GrapeAdapter.GrapeSelectionListener) getActivity();
        } catch (Exception error) {
            Log.e("GrapeFragment", "Exception", error);
        }
        // The arguments must hold a GrapeType under "BUNDLE_KEY_TYPE".
        grapeType = (GrapeType) getArguments().getSerializable("BUNDLE_KEY_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.grapes_list, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setNestedScrollingEnabled(true);
        // Without a listener no adapter is set and the list stays empty.
        if (listener != null) {
            listView.setAdapter(new GrapeAdapter(getActivity(), listener.getGrapes(grapeType), listener));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host is told of the click, then every row is redrawn so the list shows the
                // change.
                Grape grape = (Grape) parent.getItemAtPosition(position);
                listener.onGrapeClicked(grape);
                ((GrapeAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GrapeListChangedEvent event) {
        // Events can arrive before the view exists, and they are ignored then.
        if (listView != null) {
            GrapeAdapter adapter = (GrapeAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GrapeReloadEvent event) {
        if (listView != null) {
            // A new adapter is used instead of a redraw so a changed list from getGrapes is picked
            // up.
            listView.setAdapter(new GrapeAdapter(getActivity(), listener.getGrapes(grapeType), listener));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events are delivered only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Posted to make the fragment rebuild its adapter from a new grape list.
     */
    public static class GrapeReloadEvent {
        //Event that we can notify when the grape list needs to be reloaded
    }

    /**
     * Posted to make the fragment redraw its current rows.
     */
    public static class GrapeListChangedEvent {
        //Event that we can notify when the grape list has changed
    }
}
