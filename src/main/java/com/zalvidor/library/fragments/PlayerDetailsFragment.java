/*
 * Shows static details for one player by adding the player id to the endpoint URL that the parent
 * details fragment builds. The factory stores the title, endpoint and id in the arguments, and
 * buildUrl adds the id when its key is present.
 */
package com.zalvidor.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalvidor.library.util.EndpointUrlBuilder;

public class PlayerDetailsFragment extends StaticDetailsFragment {

    public static final String ARG_PLAYER_ID =
            "com.zalvidor.library.fragments.ARG_PLAYER_ID";

    /**
     * StaticDetailsFragment reads the title and endpoint. Only buildUrl reads the player id.
     */
    public static Fragment newPlayerDetailsFragment(@NonNull Context context,
                                                    @NonNull String title,
                                                    @NonNull String endpoint,
                                                    long playerId) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ENDPOINT, endpoint);
        args.putLong(ARG_PLAYER_ID, playerId);
        return Fragment.instantiate(context, PlayerDetailsFragment.class.getName(), args);
    }

    @Override
    protected void buildUrl(EndpointUrlBuilder urlBuilder) {
        Bundle args = getArguments();
        // The factory always stores the id, so this check matters only for an instance created
        // without it; such an instance builds its URL with no player id.
        if (args.containsKey(ARG_PLAYER_ID)) {
            urlBuilder.setPlayerId(args.getLong(ARG_PLAYER_ID));
        }
    }
}
