/*
 * Shared base for the taste-profile list screens. It inflates a RecyclerView, wires one
 * TasteProfileAdapter to it, and shows an empty-state headline and message whenever the adapter
 * has no items. Subclasses supply loadItems and onDataReady and may override hasRatings, and the
 * "object_type_id" argument picks the empty-state icon. A data observer registered in onCreateView
 * keeps the empty state in sync and is removed in onDestroyView. onResume queues a TaskRunnable
 * for this fragment on a per-fragment SerialExecutor, and onStart scrolls back to the top.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.views.SpannableTextView;

import adapters.TasteProfileAdapter;

import app.dispatch.TaskRunnable;


import decorations.DividerDecoration;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import market.WineStyleSelection;

import concurrent.SerialExecutor;

public abstract class BaseUPPFragment extends Fragment {
    /**
     * The adapter is created once per fragment instance, so it survives view recreation; the
     * instanceof check runs on the concrete subclass during construction.
     */
    public final TasteProfileAdapter adapter = new TasteProfileAdapter(this instanceof TriedFragment);
    public ObjectTypeId objectType;
    public SerialExecutor executor = new SerialExecutor();
    public RecyclerView recyclerView;
    /**
     * Kept so that onDestroyView can unregister it; otherwise the long-lived adapter would keep
     * updating TextViews of a destroyed view.
     */
    private RecyclerView.AdapterDataObserver observer;

    public abstract List<WineStyleSelection> loadItems(ObjectTypeId id);
    public abstract void onDataReady();

    public boolean hasRatings() {
        return !(this instanceof AchievementsFragment);
    }

    public static SpannableString buildRatingHeader(Context context, Integer color, int iconId, String countryName, final int rank) {
        // For example, the name "Rioja" with rank 100 gives two spaces, "Rioja", a space and the
        // plural label. The rank both chooses the plural form and fills its argument.
        SpannableString styleName = new SpannableString(new StringBuilder("  ").append(countryName).append(" ").append(context.getResources().getQuantityString(R.plurals.dot_x_ratings, rank, rank)).toString());
        // The font span runs from index 1 to 2 plus the name length, covering the second space and
        // the name. For "Rioja" that is 1 to 7, while index 0 is taken by the icon.
        final int endIndex = 2 + countryName.length();
        styleName.setSpan(new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.graphik_medium)), 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = ContextCompat.getDrawable(context, iconId);
        // color is a colour resource id; null leaves the drawable untinted.
        if (color != null) {
            int resolvedColor = ContextCompat.getColor(context, color);
            drawable.setTint(resolvedColor);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        styleName.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return styleName;
    }

    @Override
    public synchronized View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taste_profile_data, container, false);
        this.recyclerView = view.findViewById(R.id.taste_profile_data);
        // The argument is required: a missing value makes the switch below throw a
        // NullPointerException.
        this.objectType = (ObjectTypeId) getArguments().getSerializable("object_type_id");
        adapter.showRatings = hasRatings();
        adapter.activity = getActivity();
        adapter.setHasStableIds(true);
        adapter.userId = CoreApplication.getUserId();
        adapter.objectType = objectType;
        recyclerView.setAdapter(adapter);

        final TextView headline = view.findViewById(R.id.empty_headline);
        final TextView message = view.findViewById(R.id.empty_message);
        // Sets the initial empty state from the current count; the observer below keeps it current
        // afterwards.
        headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        // TriedFragment gets the ratings artwork and every other subclass gets the preferences
        // artwork. STYLE and any type other than REGION or GRAPE use the styles images.
        boolean like = this instanceof TriedFragment;
        int id;
        switch (objectType) {
            case REGION: {
                id = like ? R.drawable.regions_ratings : R.drawable.regions_preferences;
                break;
            }
            case GRAPE: {
                id = like ? R.drawable.grapes_ratings : R.drawable.grapes_preferences;
                break;
            }
            default: {
                id = like ? R.drawable.styles_ratings : R.drawable.styles_preferences;
                break;
            }
        }
        headline.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);

        // All four callbacks recompute visibility from the item count; moves are not handled
        // because they leave the count unchanged.
        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        adapter.registerAdapterDataObserver(observer);
        final DividerDecoration dividerItemDecoration = new DividerDecoration(getActivity(), DividerDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (observer != null) {
            adapter.unregisterAdapterDataObserver(observer);
            observer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the task is queued again each time the screen comes back.
        executor.execute(new TaskRunnable(this, 13));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start returns the list to its first row; the null check covers a fragment whose
        // view was never created.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }
}
