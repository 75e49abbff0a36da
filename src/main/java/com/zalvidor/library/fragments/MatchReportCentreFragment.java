/*
 * Shows a titled panel with two entries, match report and match centre, and each entry opens a URL
 * from a serialized event item in StaticActivity. The factory places the item in the arguments.
 * onCreateView reads it back and attaches a click listener only for each URL that is non-empty, so
 * an entry without a URL gets no click handler.
 */
package com.zalvidor.library.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvezo.shared.remote.webapi.galvezo.response.EventDetailsResponseEventItem;
import com.zalvidor.library.R;
import com.zalvidor.library.activity.StaticActivity;

import java.io.Serializable;

public class MatchReportCentreFragment extends Fragment {

    private static final String ARG_EVENT_ITEM =
            "com.zalvidor.library.fragments.ARG_EVENT_TEM";

    public static Fragment newMatchReportCentreFragment(@NonNull Context context,
                                                        @NonNull EventDetailsResponseEventItem eventItem) {
        Bundle args = new Bundle();
        // putSerializable requires the item to be Serializable; onCreateView reads it back under
        // this same key.
        args.putSerializable(ARG_EVENT_ITEM, eventItem);
        return Fragment.instantiate(context, MatchReportCentreFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_super_rugby_match_report_centre, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.super_rugby_title);
        titleView.setText(R.string.super_rugby_match_report_centre);

        // instanceof is false for null, so a missing or wrong-typed argument skips both listeners
        // and the view returns with only the title set. getArguments itself is non-null because
        // the factory always supplies a bundle.
        Serializable serializable = getArguments().getSerializable(ARG_EVENT_ITEM);
        if (serializable instanceof EventDetailsResponseEventItem) {
            EventDetailsResponseEventItem eventItem = (EventDetailsResponseEventItem) serializable;

            final String reportUrl = eventItem.zalviDorReportURL;
            // TextUtils.isEmpty treats null and "" alike, so either value leaves the report view
            // without a click listener.
            if(!TextUtils.isEmpty(reportUrl)) {
                View matchReport = view.findViewById(R.id.super_rugby_match_report);
                matchReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity receives the URL and a localized title through its extras;
                        // getActivity and getString need the fragment to still be attached when
                        // the click happens.
                        Intent intent = new Intent(getActivity(), StaticActivity.class);
                        intent.putExtra(StaticActivity.ARG_URL, reportUrl);
                        intent.putExtra(StaticActivity.ARG_TITLE, getString(R.string.super_rugby_match_report));
                        startActivity(intent);
                    }
                });
            }

            // Each listener captures its own final URL.
            final String matchUrl = eventItem.zalviDorMatchURL;
            if(!TextUtils.isEmpty(matchUrl)) {
                View matchCentre = view.findViewById(R.id.super_rugby_match_centre);
                matchCentre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), StaticActivity.class);
                        intent.putExtra(StaticActivity.ARG_URL, matchUrl);
                        intent.putExtra(StaticActivity.ARG_TITLE, getString(R.string.super_rugby_match_centre));
                        startActivity(intent);
                    }
                });
            }
        }
        return view;
    }
}
