/*
 * Shows the empty order history screen, whose browse button opens the main activity with a tab
 * chosen through an extra.
 */
package com.soltator.elbevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class OrderHistoryEmptyFragment extends Fragment {
    public static final int ZERO_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_history_empty, container, false);
        v.findViewById(R.id.browse_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // setClassName with a Context resolves the class name inside that context's
                // package. The intent carries show_tab set to 1. getActivity() must still be
                // attached when the button is clicked.
                intent.setClassName(getActivity(), "com.soltator.activities.MainActivity");
                intent.putExtra("show_tab", 1);
                getActivity().startActivity(intent);
            }
        });

        return v;
    }
}
