/*
 * Wraps a Referee as a content row whose id is the referee's own and whose grouping name is the
 * first letter of the surname.
 */
package com.zalvidor.library.adapter.referee;

import android.support.annotation.NonNull;

import com.zalvidor.library.adapter.Item;
import com.zalvidor.library.model.Referee;

public class RefereeItem extends Item<Referee> {

    protected RefereeItem(@NonNull Referee item) {
        super(item, false);
    }

    @Override
    public long getId() {
        return getItem().getId();
    }

    @Override
    public String getName() {
        return getItem().getSurname().substring(0, 1);
    }
}
