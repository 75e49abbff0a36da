/*
 * Shows a titled list of all referees, fed by a retained headless RefereeDataFragment that the
 * fragment manager shares under a fixed tag. onAttach creates the adapter and finds or adds the
 * data fragment and registers with it; onCreateView binds views from the shared players layout,
 * and each callback wires the adapter into the list and AzNav when the other's objects already
 * exist. loadData runs only once both the list and the adapter exist, and results arrive in
 * dataChanged, which chooses among the no-network, no-data and populated states. Tapping a referee
 * opens the referee details activity.
 */
package com.zalvidor.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.zalvidor.library.activity.RefereeDetailsActivity;
import com.zalvidor.library.adapter.referee.RefereesAdapter;
import com.zalvidor.library.model.Referee;
import com.zalvidor.library.ui.AzNav;
import com.zalvidor.library.ui.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class RefereeListFragment extends Fragment implements RefereesAdapter.ItemClickListener, RefereeDataFragment.Listener
{
    /**
     * Same key string as the title argument of the other fragments in this package; the title is
     * required.
     */
    public static final String ARG_TITLE = "com.zalvidor.library.fragments.ARG_TITLE";

    private RefereeDataFragment refereeDataFragment;

    private RecyclerView refereesList;
    private ProgressBar progress;
    private ErrorStatusHelper errorStatusHelper;
    private AzNav azNav;
    private RefereesAdapter adapter;

    /**
     * Only the title is stored; this list has no team or other filter.
     */
    public static Fragment newRefereeListFragment(@NonNull Context context, @NonNull String title)
    {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);

        return instantiate(context, RefereeListFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_super_rugby_players, container, false);

        TextView title = (TextView) view.findViewById(R.id.super_rugby_title);
        // Throws via getStringArgument if the title argument is missing.
        title.setText(getStringArgument(ARG_TITLE));

        // Reuses the players layout and its view ids for the referee list.
        refereesList = (RecyclerView) view.findViewById(R.id.super_rugby_players_list);
        progress = (ProgressBar) view.findViewById(R.id.super_rugby_progress);
        azNav = (AzNav) view.findViewById(R.id.super_rugby_aznav);
        errorStatusHelper = ErrorStatusHelper.newInstance(view);

        errorStatusHelper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });

        refereesList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // onAttach runs before onCreateView, so the adapter is usually ready here and is wired
        // now.
        if (adapter != null)
        {
            refereesList.setAdapter(adapter);

            if (azNav != null)
            {
                azNav.setRecyclerView(refereesList);
                azNav.setAdapter(adapter);
            }

            setupLayoutManager();
        }

        // Clears any error state; dataChanged sets the outcome once data is delivered.
        errorStatusHelper.setNoError();

        // On a first attach, this is the call that loads, since the call in onAttach found
        // refereesList null.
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

        // A new adapter per attach, with this fragment handling its item clicks.
        adapter = new RefereesAdapter(activity, this);

        if (refereesList != null)
        {
            refereesList.setAdapter(adapter);

            if (azNav != null)
            {
                azNav.setRecyclerView(refereesList);
                azNav.setAdapter(adapter);
            }

            setupLayoutManager();
        }

        // Looks up an existing data fragment by tag first, so referees it already holds are reused
        // instead of fetched again.
        refereeDataFragment = (RefereeDataFragment) getFragmentManager().findFragmentByTag(RefereeDataFragment.TAG_REFEREE_DATA_FRAGMENT);

        if (refereeDataFragment == null)
        {
            refereeDataFragment = (RefereeDataFragment) instantiate(getActivity(), RefereeDataFragment.class.getName());
            // Retaining the headless fragment keeps its data across configuration changes.
            refereeDataFragment.setRetainInstance(true);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(refereeDataFragment, RefereeDataFragment.TAG_REFEREE_DATA_FRAGMENT);
            fragmentTransaction.commit();
        }

        // Must follow the lookup or creation above, otherwise refereeDataFragment would be null.
        refereeDataFragment.registerListener(this);

        loadData();
    }

    @Override
    public void onDetach()
    {
        // Stops the data fragment from holding this fragment as a listener once it is detached.
        refereeDataFragment.unregisterListener(this);

        super.onDetach();
    }

    /**
     * Returns the string argument for key, or throws a RuntimeException when the bundle or the key
     * is absent.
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
        // Both the view and the adapter must exist before loading, which holds only after onAttach
        // and onCreateView have both run.
        if (refereesList != null && adapter != null)
        {
            // With cached referees RefereeDataFragment only re-notifies; the error-retry click
            // therefore refetches only when hasCachedData reports nothing cached.
            refereeDataFragment.loadData(true);
        }
    }

    //region RefereeDataFragment.Listener
    @Override
    public void dataChanged(List<Referee> newData)
    {
        // The spinner is hidden in every case.
        progress.setVisibility(View.GONE);

        // A null list means the fetch failed: the adapter is given an empty list, the network
        // error is shown and the list is made invisible.
        if (newData == null)
        {
            List<Referee> emptyReferees = Collections.emptyList();
            adapter.setReferees(emptyReferees);

            errorStatusHelper.setNoNetwork();
            refereesList.setVisibility(View.INVISIBLE);
        }
        else if (newData.isEmpty())
        {
            // An empty response reaches the adapter too and is shown as no data.
            adapter.setReferees(newData);

            errorStatusHelper.setNoData();
            refereesList.setVisibility(View.INVISIBLE);
        }
        else
        {
            adapter.setReferees(newData);

            errorStatusHelper.setNoError();
            refereesList.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    private void setupLayoutManager()
    {
        // A fresh vertical, non-reversed layout manager each time the adapter is wired.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refereesList.setLayoutManager(linearLayoutManager);
    }

    //region RefereesAdapter.ItemClickListener
    @Override
    public void itemClicked(long refereeId)
    {
        // Launches referee details with the profile title, the fixed single-referee endpoint path
        // and the tapped id.
        RefereeDetailsActivity.startActivity(getActivity(), getString(R.string.super_rugby_referee_profile_title), "/attractions/single-referee", refereeId);
    }
    //endregion
}
