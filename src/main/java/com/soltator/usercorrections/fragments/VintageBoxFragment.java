/*
 * Base list fragment: it inflates fragment_list and picks its layout from the "column-count"
 * argument. One column or fewer gives a vertical list with the adapter in list mode; more gives a
 * grid of that width with the adapter in grid mode. Subclasses call super.onCreateView and then
 * swap in their own adapter.
 */
package com.soltator.usercorrections.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.VintageBaseAdapter;

import com.soltator.usercorrections.R;

public class VintageBoxFragment extends Fragment {

    public VintageBaseAdapter adapter;
    /**
     * 2 applies only when there are no arguments. With arguments that lack the key, getInt gives
     * 0, which yields the linear list.
     */
    public int columnCount = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        Context context = view.getContext();
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new VintageBaseAdapter((AppCompatActivity) getActivity(), false);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            adapter = new VintageBaseAdapter((AppCompatActivity) getActivity(), true);
        }

        recyclerView.setAdapter(adapter);

        return view;
    }
}
