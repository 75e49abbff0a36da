/*
 * Shows a team's banner image and nine buttons that each open a page about that team. The team is
 * read from the ARG_TEAM argument. loadData is called from onAttach, from onCreateView and from
 * dataChanged, but it binds only once the image view exists and the argument holds a team. picasso
 * is set in onAttach before bind can run. onClick maps each button id either to
 * TeamDetailsActivity with a fixed endpoint path and the team id, or to an Intent for another
 * activity. Tapping a button before a team is bound reads the null team field.
 */
package com.zalvidor.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.shared.remote.picasso.PicassoFix;
import com.squareup.picasso.Picasso;
import com.zalvidor.library.R;
import com.zalvidor.library.activity.FixturesAndResultsActivity;
import com.zalvidor.library.activity.PlayerListActivity;
import com.zalvidor.library.activity.StaticActivity;
import com.zalvidor.library.activity.TeamDetailsActivity;
import com.zalvidor.library.activity.VenuesActivity;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.util.ArgumentUtils;
import com.zalvidor.library.util.ImageFadeCallback;

import java.util.List;

public class TeamFragment
        extends Fragment
        implements BaseDataFragment.Listener<Team>, View.OnClickListener {

    public static final String ARG_TEAM = "com.zalvidor.library.fragments.ARG_TEAM";

    private ImageView image;
    private Picasso picasso;

    private Team team;

    private ImageFadeCallback callback;

    /**
     * The team travels as a Serializable argument. The cast holds because instantiate creates the
     * class named here.
     */
    public static TeamFragment newTeamFragment(@NonNull final Context context, Team team) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEAM, team);

        return (TeamFragment) Fragment.instantiate(context, TeamFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_super_rugby_team, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.super_rugby_title);
        // The heading is a fixed string resource, not taken from the arguments.
        title.setText(getString(R.string.super_rugby_team_page));

        image = (ImageView) rootView.findViewById(R.id.super_rugby_team_image);
        // One callback object is reused for every image load into this view.
        callback = new ImageFadeCallback(image);

        rootView.findViewById(R.id.super_rugby_team_info).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_squad).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_coaches).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_fixtures).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_injuries).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_kit).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_stadium).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_tickets).setOnClickListener(this);
        rootView.findViewById(R.id.super_rugby_team_history).setOnClickListener(this);

        // onAttach runs before onCreateView, so its loadData call finds image null. On first
        // creation, this call is the one that binds the team.
        loadData();

        return rootView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Set before onCreateView runs, so bind always has a Picasso instance to use.
        picasso = PicassoFix.with(activity);
        loadData();
    }

    private void loadData() {
        // Guards against calls from onAttach or dataChanged before the view exists.
        if (image != null) {
            Team team = (Team) new ArgumentUtils(getArguments()).getSerializable(ARG_TEAM);
            if (team != null) {
                this.team = team;
                bind();
            }
        }
    }

    private void bind() {
        // Cancels any earlier request for this view, so an older image cannot arrive after a newer
        // one.
        picasso.cancelRequest(image);
        String bannerUrl = team.getBannerUrl();
        if (!TextUtils.isEmpty(bannerUrl)) {
            // View.setAlpha(float) exists only from Honeycomb, so older devices load without the
            // transparent start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(0f);
            }
            // fit() sizes the image to the view's bounds, and centerInside keeps the whole image
            // visible. The callback is told when the load ends.
            picasso.load(bannerUrl).fit().centerInside().into(image, callback);
        }
    }

    @Override
    public void dataChanged(final List<Team> teams) {
        // The list passed in is ignored; the team is read again from the fragment's own argument.
        loadData();
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();

        Activity activity = getActivity();
        // Stays null for the TeamDetailsActivity branches, which start their own activity, and for
        // a missing URL. The check at the end starts only a built Intent.
        Intent intent = null;

        if (id == R.id.super_rugby_team_info) {
            TeamDetailsActivity.startActivity(
                    activity,
                    getString(R.string.super_rugby_team_info),
                    "/attractions/team-info",
                    team.getId()
            );
        } else if (id == R.id.super_rugby_team_squad) {
            intent = new Intent(activity, PlayerListActivity.class);
            intent.putExtra(PlayerListActivity.ARG_TITLE, getString(R.string.super_rugby_team_squad));
            intent.putExtra(PlayerListActivity.ARG_TEAM_ID, team.getId());
        } else if (id == R.id.super_rugby_team_coaches) {
            TeamDetailsActivity.startActivity(
                    activity,
                    getString(R.string.super_rugby_team_coaches),
                    "/attractions/team-coaches",
                    team.getId()
            );
        } else if (id == R.id.super_rugby_team_fixtures) {
            intent = new Intent(activity, FixturesAndResultsActivity.class);
            // Fixtures are keyed by the team's attraction id, whereas the other buttons use the
            // team id.
            intent.putExtra(FixturesAndResultsActivity.ARG_ATTRACTION_ID, team.getAttractionId());
        } else if (id == R.id.super_rugby_team_injuries) {
            String url = team.getStatsUrl();
            // A null stats URL makes this tap do nothing. An empty string is not checked and is
            // passed on.
            if (url != null) {
                intent = new Intent(activity, StaticActivity.class);
                intent.putExtra(StaticActivity.ARG_TITLE, getString(R.string.super_rugby_team_injuries));
                intent.putExtra(StaticActivity.ARG_URL, url);
            }
        } else if (id == R.id.super_rugby_team_kit) {
            TeamDetailsActivity.startActivity(
                    activity,
                    getString(R.string.super_rugby_team_kit),
                    "/attractions/team-kit",
                    team.getId()
            );
        } else if (id == R.id.super_rugby_team_stadium) {
            intent = new Intent(activity, VenuesActivity.class);
            intent.putExtra(VenuesActivity.ARG_TEAM_ID, team.getId());
        } else if (id == R.id.super_rugby_team_tickets) {
            String url = team.getTicketsUrl();
            // As with injuries, a null tickets URL makes the tap do nothing.
            if (url != null) {
                intent = new Intent(activity, StaticActivity.class);
                intent.putExtra(StaticActivity.ARG_TITLE, getString(R.string.super_rugby_team_tickets));
                intent.putExtra(StaticActivity.ARG_URL, url);
            }
        } else if (id == R.id.super_rugby_team_history) {
            TeamDetailsActivity.startActivity(
                    activity,
                    getString(R.string.super_rugby_team_history),
                    "/attractions/team-history",
                    team.getId()
            );
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
