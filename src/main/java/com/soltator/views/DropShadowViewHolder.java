package com.soltator.views;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/**
 * A list row that only shows the drop_shadow divider between sections.
 */
public class DropShadowViewHolder extends RecyclerView.ViewHolder {
    public DropShadowViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_shadow, parent, false));
    }
}
