/*
 * Wraps one payload with a flag saying whether it renders as a header row; subclasses supply an id
 * and the grouping name that HeaderAdapter compares.
 */
package com.zalvidor.library.adapter;

import android.support.annotation.NonNull;

public abstract class Item<ITEM_TYPE> {

    private final ITEM_TYPE item;

    private boolean isHeader;

    protected Item(@NonNull ITEM_TYPE item, boolean isHeader) {
        this.item = item;
        this.isHeader = isHeader;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public ITEM_TYPE getItem() {
        return item;
    }

    public abstract long getId();

    public abstract String getName();
}
