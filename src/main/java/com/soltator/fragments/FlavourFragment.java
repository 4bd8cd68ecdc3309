/*
 * Lists flavour groups in a RecyclerView. A serialized map from the arguments and the click
 * listener go into a FlavorGroupAdapter. FlavourDividerDecoration draws a divider only between
 * neighbouring rows of the same view type.
 */
package com.soltator.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.list.FlavorGroupAdapter;

import com.soltator.views.R;
import com.soltator.views.databinding.FragmentFlavourBinding;

import decorations.DividerDecoration;

import java.util.HashMap;

public class FlavourFragment extends Fragment {
    /**
     * Must be assigned before onCreateView, since the adapter receives the value the field holds
     * at that moment.
     */
    public FlavorGroupAdapter.ItemClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFlavourBinding binding = FragmentFlavourBinding.inflate(inflater, container, false);
        // The arguments must carry a serializable HashMap under "FLAVOUR_GROUPS"; without
        // arguments getArguments() returns null and this line throws.
        HashMap flavourThreeSet = (HashMap) getArguments().getSerializable("FLAVOUR_GROUPS");
        FlavorGroupAdapter flavorGroupAdapter = new FlavorGroupAdapter(flavourThreeSet, listener);
        DividerDecoration dividerDecoration = new FlavourDividerDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.glass_divider));
        binding.flavourRecyclerView.addItemDecoration(dividerDecoration);
        binding.flavourRecyclerView.setAdapter(flavorGroupAdapter);
        // With no item animator, adapter changes are applied without animations.
        binding.flavourRecyclerView.setItemAnimator(null);
        return binding.getRoot();
    }

    public static class FlavourDividerDecoration extends DividerDecoration {

        public FlavourDividerDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        // Draws a divider only between neighbouring items of the same view type
        @Override
        public void drawVertical(Canvas outCanvas, RecyclerView parent) {
            // Horizontal extent of each divider, chosen below by the padding mode.
            int left = 0, right = 0;

            outCanvas.save();
            final int childCount = parent.getChildCount();
            // When the list clips to its padding, dividers are inset by the side padding and the
            // canvas is clipped to the padded area. Otherwise they span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                outCanvas.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            RecyclerView.ViewHolder vh_primary;

            RecyclerView.ViewHolder vh_secondary;
            View secondary;
            // Pairs each child with the next one, so the last child gets no divider, and with zero
            // or one child nothing is drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View primary = parent.getChildAt(i);
                vh_primary = parent.getChildViewHolder(primary);

                secondary = parent.getChildAt(i + 1);
                vh_secondary = parent.getChildViewHolder(secondary);

                // A change of view type, such as a header followed by rows, gets no divider.
                if (vh_primary.getItemViewType() != vh_secondary.getItemViewType()) {
                    continue;
                }
                // bounds receives the child's rectangle including its decorations and margins.
                parent.getDecoratedBoundsWithMargins(primary, bounds);
                // Adding the translation keeps the divider with an item that is moving.
                int bottom = bounds.bottom + Math.round(primary.getTranslationY());
                // The divider sits just inside the item's bottom edge: a bottom of 200 and an
                // intrinsic height of 2 give 198 to 200.
                int top = bottom - divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(outCanvas);
            }
            // Undoes the save and the optional clip above.
            outCanvas.restore();
        }
    }


}
