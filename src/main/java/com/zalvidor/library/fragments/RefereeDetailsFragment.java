/*
 * Static web details page for one referee. It stores a title, an endpoint and the referee id as
 * arguments, and the inherited StaticDetailsFragment loading calls buildUrl, which adds the id to
 * the endpoint URL before the page is fetched.
 */
package com.zalvidor.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalvidor.library.util.EndpointUrlBuilder;

public class RefereeDetailsFragment extends StaticDetailsFragment
{
    public static final String ARG_REFEREE_ID = "com.zalvidor.library.fragments.ARG_REFEREE_ID";

    public static Fragment newRefereeDetailsFragment(@NonNull Context context, @NonNull String title, @NonNull String endpoint, long refereeId)
    {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ENDPOINT, endpoint);
        args.putLong(ARG_REFEREE_ID, refereeId);

        return instantiate(context, RefereeDetailsFragment.class.getName(), args);
    }

    @Override
    protected void buildUrl(EndpointUrlBuilder urlBuilder)
    {
        Bundle args = getArguments();

        // The factory always stores the id, so this check only matters for instances built with
        // other arguments.
        if (args.containsKey(ARG_REFEREE_ID))
        {
            urlBuilder.setRefereeId(args.getLong(ARG_REFEREE_ID));
        }
    }
}
