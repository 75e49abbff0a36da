/*
 * Loads a team's players into the base data holder and notifies its listeners. loadData either
 * replays a non-empty cached list, or requests the players asynchronously and stores the result
 * when the callback arrives.
 */
package com.zalvidor.library.fragments;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.zalvidor.library.model.Player;
import com.zalvidor.library.requests.PlayersCall;

import java.util.List;

public class PlayerDataFragment extends BaseDataFragment<Player> {

    public static final String TAG_PLAYER_DATA_FRAGMENT =
            "com.zalvidor.library.fragments.TAG_PLAYER_DATA_FRAGMENT";

    public interface Listener extends BaseDataFragment.Listener<Player> {}

    public void loadData(Long teamId, boolean useCachedData) {
        // A cached empty list counts as missing, so it triggers a new request even when
        // useCachedData is true.
        if (useCachedData && hasCachedData()) {
            updateListeners();
            return;
        }
        PlayersCall.doAsyncGet(teamId, new WebApiResponseTaskListener<List<Player>>() {
            @Override
            public void onLoadComplete(Integer taskId, List<Player> players) {
                setData(players);
                updateListeners();
            }
        });
    }
}
