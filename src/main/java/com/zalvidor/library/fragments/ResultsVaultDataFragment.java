/*
 * Holds the results vault entries for ResultsVaultListFragment. loadData(true) with cached entries
 * only calls updateListeners; otherwise ResultsVaultCall fetches asynchronously and its callback
 * runs setData before updateListeners, so the update carries the fresh response, including a null
 * one from a failed call.
 */
package com.zalvidor.library.fragments;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.zalvidor.library.model.ResultsEntry;
import com.zalvidor.library.requests.ResultsVaultCall;

import java.util.List;

public class ResultsVaultDataFragment extends BaseDataFragment<ResultsEntry>
{
    public static final String TAG_RESULTS_VAULT_DATA_FRAGMENT = "com.zalvidor.library.fragments.TAG_RESULTS_VAULT_DATA_FRAGMENT";

    public interface Listener extends BaseDataFragment.Listener<ResultsEntry>
    {
    }

    public void loadData(boolean allowCachedData)
    {
        if (allowCachedData && hasCachedData())
        {
            updateListeners();
        }
        else
        {
            ResultsVaultCall.doAsyncGet(new WebApiResponseTaskListener<List<ResultsEntry>>()
            {
                @Override
                public void onLoadComplete(Integer taskId, List<ResultsEntry> response)
                {
                    setData(response);
                    updateListeners();
                }
            });
        }
    }

}
