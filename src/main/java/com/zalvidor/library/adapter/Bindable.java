/*
 * Contract for a view holder to display the one Item it is given.
 */
package com.zalvidor.library.adapter;

public interface Bindable<ITEM_TYPE extends Item> {
    void bind(ITEM_TYPE item);
}
