/*
 * Common holder type that lets HeaderAdapter create and bind both content rows and header rows
 * through one Bindable contract.
 */
package com.zalvidor.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<ITEM_TYPE extends Item> extends RecyclerView.ViewHolder implements Bindable<ITEM_TYPE> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
