/*
 * Shows a titled, vertically scrolling list of players, optionally narrowed to one team, backed by
 * a retained headless PlayerDataFragment that the fragment manager shares under a fixed tag.
 * onAttach creates the adapter, finds or adds the data fragment and registers as its listener.
 * onCreateView binds the views, and whichever of these two callbacks finds the other's objects
 * already present wires the adapter into the list and AzNav. loadData asks the data fragment for
 * players only once both the list view and the adapter exist. Results come back through
 * dataChanged, which picks between the no-network, no-data and populated states, and tapping a row
 * opens the player details activity.
 */
package com.zalvidor.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidor.library.R;
import com.zalvidor.library.activity.PlayerDetailsActivity;
import com.zalvidor.library.adapter.player.PlayersAdapter;
import com.zalvidor.library.model.Player;
import com.zalvidor.library.ui.AzNav;
import com.zalvidor.library.ui.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class PlayerListFragment extends Fragment implements PlayersAdapter.ItemClickListener, PlayerDataFragment.Listener
{
    /**
     * Argument keys: the title is required and the team id is optional.
     */
    public static final String ARG_TITLE = "com.zalvidor.library.fragments.ARG_TITLE";
    public static final String ARG_TEAM_ID = "com.zalvidor.library.fragments.ARG_TEAM_ID";

    private PlayerDataFragment playerDataFragment;

    private RecyclerView playersList;
    private ProgressBar progress;
    private ErrorStatusHelper errorStatusHelper;
    private AzNav azNav;
    private PlayersAdapter adapter;

    /**
     * Stores the team id only when it is given, so a null teamId leaves the key absent and
     * loadData later requests players with a null team.
     */
    public static Fragment newPlayerListFragment(@NonNull Context context, @NonNull String title, @Nullable Long teamId)
    {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);

        if (teamId != null)
        {
            args.putLong(ARG_TEAM_ID, teamId);
        }

        return instantiate(context, PlayerListFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_super_rugby_players, container, false);

        TextView title = (TextView) view.findViewById(R.id.super_rugby_title);
        // getStringArgument throws if the title argument is missing, so a fragment created without
        // the factory fails here.
        title.setText(getStringArgument(ARG_TITLE));

        playersList = (RecyclerView) view.findViewById(R.id.super_rugby_players_list);
        progress = (ProgressBar) view.findViewById(R.id.super_rugby_progress);
        errorStatusHelper = ErrorStatusHelper.newInstance(view);
        azNav = (AzNav) view.findViewById(R.id.super_rugby_aznav);
        
        errorStatusHelper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });

        playersList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The adapter normally exists already because onAttach runs before onCreateView; wiring
        // happens here in that case, and in onAttach when the view was built first.
        if (adapter != null)
        {
            playersList.setAdapter(adapter);

            if (azNav != null)
            {
                azNav.setRecyclerView(playersList);
                azNav.setAdapter(adapter);
            }

            setupLayoutManager();
        }

        // Starts with no error shown; dataChanged sets the real state once data arrives.
        errorStatusHelper.setNoError();

        // On a first attach this is the call that actually loads, because the one in onAttach ran
        // while playersList was still null.
        loadData();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A new adapter is made on each attach and holds this fragment as its click listener.
        adapter = new PlayersAdapter(activity, this);

        if (playersList != null)
        {
            playersList.setAdapter(adapter);

            if (azNav != null)
            {
                azNav.setRecyclerView(playersList);
                azNav.setAdapter(adapter);
            }

            setupLayoutManager();
        }

        // Reuses a data fragment already held by the fragment manager under the tag, so its
        // players outlive recreation of this list fragment.
        playerDataFragment = (PlayerDataFragment) getFragmentManager().findFragmentByTag(PlayerDataFragment.TAG_PLAYER_DATA_FRAGMENT);

        if (playerDataFragment == null)
        {
            playerDataFragment = (PlayerDataFragment) instantiate(getActivity(), PlayerDataFragment.class.getName());
            // Retained across configuration changes, and added with no container, so it has no
            // view of its own.
            playerDataFragment.setRetainInstance(true);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(playerDataFragment, PlayerDataFragment.TAG_PLAYER_DATA_FRAGMENT);
            fragmentTransaction.commit();
        }

        // Registration must come after the lookup or add above, because the field is null until
        // then.
        playerDataFragment.registerListener(this);

        loadData();
    }

    @Override
    public void onDetach()
    {
        // Unregisters so the data fragment no longer holds this detached fragment as a listener
        // whose views may be gone.
        playerDataFragment.unregisterListener(this);

        super.onDetach();
    }

    /**
     * Returns the string argument or throws a RuntimeException naming the key when either the
     * arguments bundle or the key is missing.
     */
    private String getStringArgument(String key)
    {
        Bundle args = getArguments();
        String arg = (args == null) ? null : args.getString(key);

        if (arg == null)
        {
            throw new RuntimeException("Developer Error: You must supply PlayerList with an " + key + " argument");
        }

        return arg;
    }

    private void loadData()
    {
        // Skips loading until both the view and the adapter exist, so these calls never start a
        // load before dataChanged has views to update.
        if (playersList != null && adapter != null)
        {
            Bundle args = getArguments();
            // The primitive from getLong boxes into the Long; without the key the team id is null.
            // For example, a fragment built with team 7 passes 7L, and one built with null passes
            // null.
            Long teamId = (args != null && args.containsKey(ARG_TEAM_ID) ? args.getLong(ARG_TEAM_ID) : null);
            // true permits the data fragment to answer from data it already holds.
            playerDataFragment.loadData(teamId, true);
        }
    }

    //region PlayerDataFragment.Listener
    @Override
    public void dataChanged(List<Player> newData)
    {
        // The spinner is hidden whichever of the three outcomes arrives.
        progress.setVisibility(View.GONE);

        // null is treated as a failed fetch: the adapter is emptied, the network error state is
        // shown and the list is hidden while keeping its layout space.
        if (newData == null)
        {
            List<Player> emptyPlayers = Collections.emptyList();
            adapter.setPlayers(emptyPlayers);

            errorStatusHelper.setNoNetwork();
            playersList.setVisibility(View.INVISIBLE);
        }
        else if (newData.isEmpty())
        {
            // An empty list is kept in the adapter and reported as no data rather than as a
            // network failure.
            adapter.setPlayers(newData);

            errorStatusHelper.setNoData();
            playersList.setVisibility(View.INVISIBLE);
        }
        else
        {
            adapter.setPlayers(newData);

            errorStatusHelper.setNoError();
            playersList.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    private void setupLayoutManager()
    {
        // Builds a vertical, non-reversed LinearLayoutManager each time the adapter is wired.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        playersList.setLayoutManager(linearLayoutManager);
    }

    //region PlayersAdapter.ItemClickListener
    @Override
    public void itemClicked(long playerId)
    {
        // Opens details with the profile title string, the fixed single-player endpoint path and
        // the tapped id.
        PlayerDetailsActivity.startActivity(getActivity(), getString(R.string.super_rugby_player_profile_title), "/attractions/single-player", playerId);
    }
    //endregion
}
