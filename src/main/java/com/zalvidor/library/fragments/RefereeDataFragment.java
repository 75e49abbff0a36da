/*
 * Holds the referee list for the referee list screen, either serving what it already has or
 * fetching anew. loadData(true) with cached data only calls updateListeners; otherwise
 * RefereesCall fetches asynchronously, and the callback stores the response with setData before
 * updateListeners, so the update carries the new list, a null response included.
 */
package com.zalvidor.library.fragments;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.zalvidor.library.model.Referee;
import com.zalvidor.library.requests.RefereesCall;

import java.util.List;

public class RefereeDataFragment extends BaseDataFragment<Referee>
{
    public static final String TAG_REFEREE_DATA_FRAGMENT = "com.zalvidor.library.fragments.TAG_REFEREE_DATA_FRAGMENT";

    public interface Listener extends BaseDataFragment.Listener<Referee>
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
            RefereesCall.doAsyncGet(new WebApiResponseTaskListener<List<Referee>>()
            {
                @Override
                public void onLoadComplete(Integer taskId, List<Referee> response)
                {
                    setData(response);
                    updateListeners();
                }
            });
        }
    }
}
