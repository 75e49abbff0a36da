/*
 * Shows teams in a list with region headers. setTeams wraps each non-null Team in a TeamItem and
 * passes the list to the base adapter's setItems, and getComparator supplies the order, by each
 * team's comparable name. Rows and headers come from two separate layouts. Each TeamViewHolder
 * shows a team's name and a Picasso-loaded image, and reports a click as the team id to the
 * ItemClickListener given at construction.
 */
package com.zalvidor.library.adapter.team;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.shared.remote.picasso.PicassoFix;
import com.squareup.picasso.Picasso;
import com.zalvidor.library.R;
import com.zalvidor.library.adapter.BaseViewHolder;
import com.zalvidor.library.adapter.HeaderAdapter;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.util.ImageFadeCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter class to show teams in a list
 */
public class TeamsAdapter extends HeaderAdapter<TeamItem, RegionHeaderItem> {

	/**
	 * It holds no state, so one instance is shared by every adapter.
	 */
	private static final TeamComparator TEAM_COMPARATOR = new TeamComparator();
	private final Picasso picasso;
	private final ItemClickListener itemClickListener;

	public TeamsAdapter(final Context context, @NonNull final ItemClickListener itemClickListener) {
		super(context);
		// One Picasso instance is kept so that bind can cancel an earlier request on the same
		// ImageView before it starts a new one.
		picasso = PicassoFix.with(context);
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
		final View view = LayoutInflater.from(context).inflate(R.layout.list_item_super_rugby_team, viewGroup, false);
		return new TeamViewHolder(view);
	}

	@Override
	protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		final View view = LayoutInflater.from(context).inflate(R.layout.list_item_super_rugby_header, viewGroup, false);
		return new HeaderAdapter.HeaderViewHolder(view);
	}

	@Override
	protected Comparator<TeamItem> getComparator() {
		return TEAM_COMPARATOR;
	}

	/**
	 * Converts teams to items and adds them to the adapter
	 */
	public void setTeams(final List<Team> teams) {
		List<TeamItem> items = new ArrayList<>();
		// Null entries are skipped. A null list throws NullPointerException in the for-each.
		for (final Team team : teams) {
			if (team != null) {
				items.add(new TeamItem(team));
			}
		}
		setItems(items);
	}

	/**
	 * Used for sorting alphabetically, via the comparable name
	 */
	private static class TeamComparator implements Comparator<TeamItem> {
		@Override
		public int compare(final TeamItem lhs, final TeamItem rhs) {
			// Identical references, including two nulls, compare equal. A null item sorts before
			// any non-null one, so comparing null with a team gives -1. Two non-null items compare
			// their getComparableName values.
			return lhs == rhs ? 0 : lhs == null ? -1 : rhs == null ? 1 : lhs.getItem().getComparableName().compareTo(
					rhs.getItem().getComparableName());
		}
	}

	public interface ItemClickListener {
		void itemClicked(final long id);
	}

	public class TeamViewHolder extends BaseViewHolder<TeamItem> {

		private final TextView name;
		private final ImageView image;
		private final ImageFadeCallback callback;
		/**
		 * Set on each bind and read by the click listener, so a click reports the team last bound
		 * to this recycled view. It is 0 before the first bind.
		 */
		private long teamId;

		public TeamViewHolder(final View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.list_item_super_rugby_team_name);
			image = (ImageView) itemView.findViewById(R.id.list_item_super_rugby_team_image);
			callback = new ImageFadeCallback(image);

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					itemClickListener.itemClicked(teamId);
				}

			});
		}

		@Override
		public void bind(final TeamItem item) {
			final Team team = item.getItem();
			teamId = item.getId();
			name.setText(team.getName());
			// Cancelling first stops a slow load started for a previously bound team from landing
			// in this recycled view.
			picasso.cancelRequest(image);
			// Hidden while the new image loads, so the previous team's image is not shown
			// meanwhile. Stays hidden when there is no URL.
			image.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(team.getImageUrl())) {
				picasso.load(team.getImageUrl()).fit().into(image, callback);
			}
		}

	}

}
