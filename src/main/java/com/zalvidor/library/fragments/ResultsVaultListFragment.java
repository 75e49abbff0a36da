/*
 * Shows the results vault as a titled list, fed by a retained headless ResultsVaultDataFragment
 * that the fragment manager shares under a fixed tag. onAttach creates the adapter and finds or
 * adds the data fragment and registers with it; onCreateView binds the shared players layout,
 * hides its AzNav and wires the adapter when it already exists. loadData asks for entries only
 * when both the list and the adapter exist, dataChanged picks the error or populated state, and
 * tapping an entry opens its URL in StaticActivity.
 */
package com.zalvidor.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalvidor.library.activity.StaticActivity;
import com.zalvidor.library.adapter.resultsvault.ResultsVaultAdapter;
import com.zalvidor.library.model.ResultsEntry;
import com.zalvidor.library.ui.DividerItemDecoration;

import java.util.List;

public class ResultsVaultListFragment extends Fragment implements BaseDataFragment.Listener<ResultsEntry>, ResultsVaultAdapter.ItemClickListener
{
    private ResultsVaultDataFragment resultsVaultDataFragment;

    private RecyclerView list;
    private ProgressBar progress;
    private ErrorStatusHelper errorStatusHelper;
    private ResultsVaultAdapter adapter;

    /**
     * Takes no arguments; the title comes from a string resource instead.
     */
    public static Fragment newResultsVaultListFragment(@NonNull Context context)
    {
        return instantiate(context, ResultsVaultListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_super_rugby_players, container, false);

        TextView title = (TextView) view.findViewById(R.id.super_rugby_title);
        title.setText(getString(R.string.super_rugby_nav_results_vault));

        list = (RecyclerView) view.findViewById(R.id.super_rugby_players_list);
        // Kept as a plain View because it is only hidden here; this list has no AzNav wiring.
        View azNav = view.findViewById(R.id.super_rugby_aznav);
        progress = (ProgressBar) view.findViewById(R.id.super_rugby_progress);
        errorStatusHelper = ErrorStatusHelper.newInstance(view);

        azNav.setVisibility(View.GONE);

        errorStatusHelper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });

        list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // onAttach has normally made the adapter already, so the list is wired here.
        if (adapter != null)
        {
            list.setAdapter(adapter);
            setupLayoutManager();
        }

        errorStatusHelper.setNoError();

        // On a first attach this is the effective load, since the call in onAttach found list
        // null.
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

        // A new adapter per attach, with this fragment as its click listener.
        adapter = new ResultsVaultAdapter(activity, this);

        if (list != null)
        {
            list.setAdapter(adapter);
            setupLayoutManager();
        }

        // Reuses a data fragment already registered under the tag so its entries survive
        // recreation of this fragment.
        resultsVaultDataFragment = (ResultsVaultDataFragment) getFragmentManager().findFragmentByTag(ResultsVaultDataFragment.TAG_RESULTS_VAULT_DATA_FRAGMENT);

        if (resultsVaultDataFragment == null)
        {
            resultsVaultDataFragment = (ResultsVaultDataFragment) instantiate(getActivity(), ResultsVaultDataFragment.class.getName());
            // Retained across configuration changes and added without a container, so it has no
            // view.
            resultsVaultDataFragment.setRetainInstance(true);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(resultsVaultDataFragment, ResultsVaultDataFragment.TAG_RESULTS_VAULT_DATA_FRAGMENT);
            fragmentTransaction.commit();
        }

        // Must follow the lookup or add, which fills resultsVaultDataFragment.
        resultsVaultDataFragment.registerListener(this);

        loadData();
    }

    @Override
    public void onDetach()
    {
        // Unregisters so the data fragment no longer holds this fragment once it is detached.
        resultsVaultDataFragment.unregisterListener(this);

        super.onDetach();
    }

    private void loadData()
    {
        // Loading waits until both the view and the adapter exist.
        if (list != null && adapter != null)
        {
            // true lets the data fragment re-notify from entries it already holds instead of
            // fetching.
            resultsVaultDataFragment.loadData(true);
        }
    }

    //region BaseDataFragment.Listener
    @Override
    public void dataChanged(List<ResultsEntry> newData)
    {
        progress.setVisibility(View.GONE);

        // For null or empty results the adapter keeps whatever entries it had and is only hidden
        // with the list; only a non-empty list replaces its entries.
        if (newData == null)
        {
            errorStatusHelper.setNoNetwork();
            list.setVisibility(View.INVISIBLE);
        }
        else if (newData.isEmpty())
        {
            errorStatusHelper.setNoData();
            list.setVisibility(View.INVISIBLE);
        }
        else
        {
            adapter.setEntries(newData);

            errorStatusHelper.setNoError();
            list.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    private void setupLayoutManager()
    {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(linearLayoutManager);
    }

    //region ResultsVaultAdapter.ItemClickListener
    @Override
    public void itemClicked(String title, String url)
    {
        Activity activity = getActivity();
        // The entry title fills the format argument of the results vault title resource.
        String fullTitle = getString(R.string.super_rugby_results_vault_title, title);

        // StaticActivity receives the composed title and the entry URL as extras.
        Intent intent = new Intent(activity, StaticActivity.class);
        intent.putExtra(StaticActivity.ARG_TITLE, fullTitle);
        intent.putExtra(StaticActivity.ARG_URL, url);

        startActivity(intent);
    }
    //endregion
}
