/*
 * Wraps a Player as a content row whose id is the player's own and whose grouping name is the
 * first letter of the surname.
 */
package com.zalvidor.library.adapter.player;

import android.support.annotation.NonNull;

import com.zalvidor.library.adapter.Item;
import com.zalvidor.library.model.Player;

public class PlayerItem extends Item<Player> {

    protected PlayerItem(@NonNull Player item) {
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
