/*
 * Lists teams in a RecyclerView, fed by a retained, view-less TeamDataFragment that is found by
 * its tag in the FragmentManager. onAttach creates the adapter, finds or adds the data fragment
 * and registers as its listener; onCreateView builds the views. loadData asks for data only when
 * both the list view and the adapter exist, so whichever of the two callbacks runs second triggers
 * the request. dataChanged turns a null, empty or filled list into a network error, a no-data
 * message or the visible list. A row tap opens TeamActivity, and onDetach unregisters the
 * listener.
 */
package com.zalvidor.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidor.library.R;
import com.zalvidor.library.activity.TeamActivity;
import com.zalvidor.library.adapter.team.TeamsAdapter;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.ui.DividerItemDecoration;

import java.util.List;

public class TeamListFragment extends Fragment implements TeamsAdapter.ItemClickListener, TeamDataFragment.Listener {

    public static final String ARG_TITLE = "com.zalvidor.library.fragments.ARG_TITLE";

    private RecyclerView teamsList;
    private TeamsAdapter adapter;
    private TeamDataFragment teamDataFragment;
    private ProgressBar progress;
    private ErrorStatusHelper errorStatusHelper;

    public static Fragment newTeamListFragment(@NonNull final Context context, @NonNull final String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        return Fragment.instantiate(context, TeamListFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Reuses the player list layout; the A-Z navigation in it is hidden when present.
        View view = inflater.inflate(R.layout.fragment_super_rugby_players, container, false);

        TextView title = (TextView) view.findViewById(R.id.super_rugby_title);
        // getStringArgument throws if no title argument was supplied.
        title.setText(getStringArgument(ARG_TITLE));

        teamsList = (RecyclerView) view.findViewById(R.id.super_rugby_players_list);
        progress = (ProgressBar) view.findViewById(R.id.super_rugby_progress);

        View azNav = view.findViewById(R.id.super_rugby_aznav);
        if (azNav != null) {
            azNav.setVisibility(View.GONE);
        }

        errorStatusHelper = ErrorStatusHelper.newInstance(view);
        errorStatusHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                loadData();
            }
        });

        teamsList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter is normally already built by onAttach; onAttach repeats this wiring for the
        // opposite case.
        if (adapter != null) {
            teamsList.setAdapter(adapter);
            setupLayoutManager();
        }

        errorStatusHelper.setNoError();
        // Also the retry action for the error view. It passes through the cache, so it may simply
        // replay the cached list.
        loadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        adapter = new TeamsAdapter(activity, this);
        // Covers a list view that already exists when the fragment attaches.
        if (teamsList != null) {
            teamsList.setAdapter(adapter);
            setupLayoutManager();
        }

        // Looking up the tag first lets fragments attached to the same FragmentManager share one
        // data fragment and its cache. setRetainInstance keeps it across configuration changes.
        teamDataFragment = (TeamDataFragment) getFragmentManager().findFragmentByTag(TeamDataFragment.TAG_TEAM_DATA_FRAGMENT);
        if (teamDataFragment == null) {
            teamDataFragment = (TeamDataFragment) Fragment.instantiate(getActivity(),
                    TeamDataFragment.class.getName());
            teamDataFragment.setRetainInstance(true);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(teamDataFragment, TeamDataFragment.TAG_TEAM_DATA_FRAGMENT);
            transaction.commit();
        }
        // From here on, dataChanged receives every update from the data fragment.
        teamDataFragment.registerListener(this);

        loadData();
    }

    @Override
    public void onDetach() {
        // Unregisters so the retained data fragment stops calling a detached fragment.
        teamDataFragment.unregisterListener(this);
        super.onDetach();
    }

    private String getStringArgument(@NonNull final String key) {
        // Missing arguments are treated the same as a missing key.
        String arg = getArguments() == null ? null : getArguments().getString(key);
        if (arg == null) {
            throw new RuntimeException("Developer Error: You must supply PlayerList with an " + key + " argument");
        }
        return arg;
    }

    private void loadData() {
        if (teamsList != null && adapter != null) {
            // Passes true, so a cached list is reused without a new request.
            teamDataFragment.loadData(true);
        }
    }

    @Override
    public void dataChanged(final List<Team> teams) {
        // The progress bar is hidden in all three outcomes below.
        progress.setVisibility(View.GONE);

        if (teams == null) {
            errorStatusHelper.setNoNetwork();
            teamsList.setVisibility(View.INVISIBLE);
        } else if (teams.isEmpty()) {
            errorStatusHelper.setNoData();
            teamsList.setVisibility(View.INVISIBLE);
        } else {
            adapter.setTeams(teams);
            errorStatusHelper.setNoError();
            teamsList.setVisibility(View.VISIBLE);
        }
    }

    private void setupLayoutManager() {
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // A vertical list that is not reversed.
        teamsList.setLayoutManager(layoutManager);
    }

    @Override
    public void itemClicked(final long teamId) {
        Intent intent = new Intent(getActivity(), TeamActivity.class);
        // getTeam returns null for an id that is not in the last non-empty list loaded.
        intent.putExtra(TeamActivity.ARG_TEAM_ID, teamDataFragment.getTeam(teamId));
        startActivity(intent);
    }
}
