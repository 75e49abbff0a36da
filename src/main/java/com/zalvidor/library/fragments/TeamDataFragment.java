/*
 * Holds the team list fetched by TeamsCall, together with an index from team id to team. loadData
 * either passes cached data straight to the listeners or starts a request. On completion it stores
 * the list, rebuilds the index and notifies the listeners, in that order. getTeam answers from the
 * index.
 */
package com.zalvidor.library.fragments;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.requests.TeamsCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamDataFragment extends BaseDataFragment<Team> {

    public static final String TAG_TEAM_DATA_FRAGMENT = "com.zalvidor.library.fragments.TAG_TEAM_DATA_FRAGMENT";

    private final Map<Long, Team> teamMap = new HashMap<>();

    public void loadData(final boolean allowCachedData) {
        // When cached data is allowed and present, no request is made and listeners just receive
        // the existing data.
        if (allowCachedData && hasCachedData()) {
            updateListeners();
        } else {
            TeamsCall.doAsyncGet(new WebApiResponseTaskListener<List<Team>>() {
                @Override
                public void onLoadComplete(final Integer taskId, final List<Team> response) {
                    setData(response);
                    // The map is rebuilt before listeners are notified, so a listener calling
                    // getTeam sees the new teams.
                    updateMap(response);
                    updateListeners();
                }
            });
        }
    }

    private void updateMap(final List<Team> teams) {
        // A null or empty response leaves the previous map in place. Null entries are skipped, and
        // a repeated id keeps the last team with that id.
        if (teams != null && !teams.isEmpty()) {
            teamMap.clear();

            for (final Team team : teams) {
                if (team != null) {
                    teamMap.put(team.getId(), team);
                }
            }
        }
    }

    public Team getTeam(final long teamId) {
        // Returns null for an unknown id, or when no non-empty list has been loaded yet.
        return teamMap.get(teamId);
    }

    public interface Listener extends BaseDataFragment.Listener<Team> {

    }
}
