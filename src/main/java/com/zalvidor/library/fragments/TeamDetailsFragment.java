/*
 * Shows a static details page for one team. The factory stores the title, the endpoint and the
 * team id in the arguments, and buildUrl adds that team id to the URL builder that the parent
 * class passes in.
 */
package com.zalvidor.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalvidor.library.util.EndpointUrlBuilder;

public class TeamDetailsFragment extends StaticDetailsFragment {

    public static final String ARG_TEAM_ID = "com.zalvidor.library.fragments.ARG_TEAM_ID";

    /**
     * StaticDetailsFragment reads the title and endpoint. Only buildUrl reads the team id.
     */
    public static Fragment newTeamDetailsFragment(@NonNull final Context context,
                                                  @NonNull final String title,
                                                  @NonNull final String endpoint,
                                                  final long teamId) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ENDPOINT, endpoint);
        args.putLong(ARG_TEAM_ID, teamId);

        return Fragment.instantiate(context, TeamDetailsFragment.class.getName(), args);
    }

    @Override
    protected void buildUrl(final EndpointUrlBuilder urlBuilder) {
        Bundle args = getArguments();
        // Without the key, the builder is left without a team id; the check is needed because
        // getLong would otherwise return 0.
        if (args.containsKey(ARG_TEAM_ID)) {
            urlBuilder.setTeamId(args.getLong(ARG_TEAM_ID));
        }
    }
}
