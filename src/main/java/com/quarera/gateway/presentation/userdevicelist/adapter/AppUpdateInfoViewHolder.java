/*
 * Binds the gateway update notice row. The whole row becomes clickable and forwards each click to
 * the item's listener through onMore, and an info icon is placed at the end side of the tv_info
 * text.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.gateway.presentation.R;

public class AppUpdateInfoViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup container;

    public AppUpdateInfoViewHolder(View itemView) {
        super(itemView);
        // Assumes the inflated row root is a ViewGroup; any other root view throws
        // ClassCastException here.
        this.container = (ViewGroup) itemView;
    }

    void bind(GwUpdateInfoItem item) {
        container.setOnClickListener(v -> item.getOnClickListener().onMore());

        final TextView tvInfo = container.findViewById(R.id.tv_info);

        Drawable d = AppCompatResources.getDrawable(container.getContext(), R.drawable.ic_info_24dp);
        tvInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, d, null);
    }
}
