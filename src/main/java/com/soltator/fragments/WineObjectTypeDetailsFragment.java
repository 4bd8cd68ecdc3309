/*
 * Shows a short preview of a user's wine styles, regions or grapes. The preview has up to three
 * items in a RecyclerView, a "tried x of y" line and a "more" link that opens WineStyleActivity.
 * newInstance stores the items, the total count, the user and the object type as arguments, and
 * onCreateView reads them back. The total count is passed separately from the list, so the link
 * can count items that are not in the preview list.
 */
package com.soltator.fragments;

import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.activities.WineStyleActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import market.WineStyleSelection;

import adapters.TasteProfileAdapter;

import decorations.DividerDecoration;

import soltator.web.app.R;

public class WineObjectTypeDetailsFragment extends BaseFragment {

    /**
     * The empty default is kept when the "arg_items" argument is missing.
     */
    public List<WineStyleSelection> items = new ArrayList<>();
    /**
     * The full count behind the preview, which sets the "more" label.
     */
    public int itemsCount;
    public User user;
    public ObjectTypeId objectType;

    /**
     * The list is cast to Serializable, so a list type that does not implement it, unlike
     * ArrayList, throws ClassCastException.
     */
    public static WineObjectTypeDetailsFragment newInstance(List<WineStyleSelection> items, int itemsCount, User user, ObjectTypeId objectType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_items", (Serializable) items);
        bundle.putSerializable("arg_user", user);
        bundle.putInt("arg_items_count", itemsCount);
        bundle.putSerializable("object_type", objectType);
        WineObjectTypeDetailsFragment fragment = new WineObjectTypeDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.wine_object_type_list_fragment, container, false);

        // Each required view is looked up and, if absent, an exception naming the id's resource is
        // thrown.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.recycler_view)));
        }
        TextView showAll = (TextView) ViewBindings.findChildViewById(root, R.id.show_all);
        if (showAll == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.show_all)));
        }
        TextView triedText = (TextView) ViewBindings.findChildViewById(root, R.id.tried);
        if (triedText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tried)));
        }

        // The inflated root must be a ConstraintLayout, or this cast throws.
        ConstraintLayout rootView = (ConstraintLayout) root;

        if (getArguments() != null && getArguments().getSerializable("arg_items") != null) {
            items = (List<WineStyleSelection>) getArguments().getSerializable("arg_items");
        }
        // From here on the arguments must be non-null, and the user must be non-null because
        // getId() is called on it.
        itemsCount = getArguments().getInt("arg_items_count");
        user = (User) getArguments().getSerializable("arg_user");
        objectType = (ObjectTypeId) getArguments().getSerializable("object_type");

        // only the first three items are listed here
        TasteProfileAdapter adapter = new TasteProfileAdapter(getActivity(), items.subList(0, Math.min(items.size(), 3)), user.getId());
        adapter.objectType = objectType;
        recyclerView.setAdapter(adapter);
        DividerDecoration dividerDecoration = new DividerDecoration(rootView.getContext(), 1);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(dividerDecoration);
        // OR-ing in the underline flag keeps the existing paint flags.
        showAll.setPaintFlags(showAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        switch (objectType) {

            case STYLE:
                // The pair holds the two numbers for the tried line. When the shown user is the
                // current user, the "you" string is used; otherwise the user's alias is included.
                // An itemsCount of 7 shows "4 more", and a count of 3 or fewer leaves the link at
                // its layout visibility.
                Pair stylesPair = PreferenceQueries.getStyleRatingCounts(user.getId());
                if (CoreApplication.getUserId() == user.getId()) {
                    triedText.setText(this.getString(R.string.you_have_tried_x_of_y_styles, stylesPair.first, stylesPair.second));
                } else {
                    triedText.setText(this.getString(R.string.user_tried_x_of_y_styles, user.getAlias(), stylesPair.first, stylesPair.second));
                }
                if (itemsCount > 3) {
                    showAll.setText(String.format(this.getString(R.string.x_more), itemsCount - 3));
                    showAll.setVisibility(View.VISIBLE);
                }
                break;

            case REGION:
                Pair regionsPair = PreferenceQueries.getRegionRatingCounts(user.getId());
                if (CoreApplication.getUserId() == user.getId()) {
                    triedText.setText(this.getString(R.string.you_have_tried_x_of_y_regions, regionsPair.first, regionsPair.second));
                } else {
                    triedText.setText(this.getString(R.string.user_tried_x_of_y_regions, user.getAlias(), regionsPair.first, regionsPair.second));
                }
                if (itemsCount > 3) {
                    showAll.setText(String.format(this.getString(R.string.x_more), itemsCount - 3));
                    showAll.setVisibility(View.VISIBLE);
                }
                break;

            case GRAPE:
                Pair grapesPair = PreferenceQueries.getGrapeRatingCounts(user.getId());
                if (CoreApplication.getUserId() == user.getId()) {
                    triedText.setText(this.getString(R.string.you_have_tried_x_of_y_grapes, grapesPair.first, grapesPair.second));
                } else {
                    triedText.setText(this.getString(R.string.user_tried_x_of_y_grapes, user.getAlias(), grapesPair.first, grapesPair.second));
                }
                if (itemsCount > 3) {
                    showAll.setText(String.format(this.getString(R.string.x_more), itemsCount - 3));
                    showAll.setVisibility(View.VISIBLE);
                }
                break;

            // Any other type leaves the tried line and the link as inflated.
            default:
                break;
        }

        // With no items, the tried line is hidden.
        if (items.isEmpty()) {
            triedText.setVisibility(View.GONE);
        }
        // The listener is set whether or not the link was made visible, and it opens
        // WineStyleActivity for the same user and object type.
        showAll.setOnClickListener(v -> {
            Intent intent = WineStyleActivity.newIntent(getActivity(), user.getId(), objectType);
            getActivity().startActivity(intent);
        });

        return rootView;

    }
}
