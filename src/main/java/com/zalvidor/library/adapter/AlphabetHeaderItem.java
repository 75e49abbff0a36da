/*
 * Header entry holding a letter string; its name and id both come from the string's first
 * character.
 */
package com.zalvidor.library.adapter;

import android.support.annotation.NonNull;

public class AlphabetHeaderItem extends Item<String> {

    protected AlphabetHeaderItem(@NonNull String item) {
        super(item, true);
    }

    @Override
    public long getId() {
        // For "B" (code 66) this gives Long.MAX_VALUE - 66.
        return Long.MAX_VALUE - getName().charAt(0);
    }

    @Override
    public String getName() {
        return getItem().substring(0, 1);
    }
}
