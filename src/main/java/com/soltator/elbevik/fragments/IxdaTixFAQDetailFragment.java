/*
 * Shows one FAQ entry. It reads a serialized FaqItem from the fragment arguments and puts its
 * title and description string resources into the header and sub-header views of the layout given
 * to the constructor.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.elbevik.R;

import faq.FaqItem;

public class IxdaTixFAQDetailFragment extends Fragment {
    public static final int $stable = 0;

    /**
     * Passing the layout to the Fragment constructor lets the base class inflate it, so no
     * onCreateView override is needed.
     */
    public IxdaTixFAQDetailFragment() {
        super(R.layout.fragment_wine_club_faq_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the views keep whatever text the layout gives them.
        if (getArguments() == null) {
            return;
        }

        // Expects a IxdaTixFAQ under "SELECTED_WINE_CLUB_FAQ". Its titleRes and descriptionRes
        // are used as string resources.
        FaqItem faq = (FaqItem) getArguments().getSerializable("SELECTED_WINE_CLUB_FAQ");
        TextView headerDet = (TextView) view.findViewById(R.id.header);
        TextView subHeaderDet = (TextView) view.findViewById(R.id.sub_header);

        headerDet.setText(faq.titleRes);
        subHeaderDet.setText(faq.descriptionRes);
    }

}
