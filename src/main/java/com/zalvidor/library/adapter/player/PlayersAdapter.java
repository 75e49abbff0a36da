/*
 * Lists players grouped under surname-letter headers. setPlayers wraps each non-null Player and
 * passes the list to setItems, which sorts by the player's comparable name and inserts headers.
 * HeaderAdapter calls the two factories to inflate player rows or headers. Each PlayerViewHolder
 * binds the name, team and an image loaded with Picasso, and reports taps to the ItemClickListener
 * with the bound player's id.
 */
package com.zalvidor.library.adapter.player;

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
import com.zalvidor.library.adapter.AlphabetHeaderItem;
import com.zalvidor.library.adapter.BaseViewHolder;
import com.zalvidor.library.adapter.HeaderAdapter;
import com.zalvidor.library.model.Player;
import com.zalvidor.library.util.ImageFadeCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlayersAdapter extends HeaderAdapter<PlayerItem, AlphabetHeaderItem> {

    /**
     * The comparator holds no state, so one shared instance serves every adapter.
     */
    private static final PlayerComparator PLAYER_COMPARATOR = new PlayerComparator();

    private final Picasso picasso;
    private final ItemClickListener itemClickListener;

    public PlayersAdapter(@NonNull Context context, @NonNull ItemClickListener itemClickListener) {
        super(context);
        picasso = PicassoFix.with(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_super_rugby_player, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_super_rugby_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * players must not be null; null elements are dropped so that PlayerItem never wraps null.
     */
    public void setPlayers(List<Player> players) {
        List<PlayerItem> playerItems = new ArrayList<>();
        for (Player player : players) {
            if (null != player) {
                playerItems.add(new PlayerItem(player));
            }
        }
        setItems(playerItems);
    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView.Adapter's default, so Item.getId is not used for stable ids.
        return super.getItemId(position);
    }

    @Override
    protected Comparator<PlayerItem> getComparator() {
        return PLAYER_COMPARATOR;
    }

    /**
     * Orders items by Player.getComparableName; null items sort first, though setPlayers never
     * adds any.
     */
    private static class PlayerComparator implements Comparator<PlayerItem> {

        @Override
        public int compare(PlayerItem lhs, PlayerItem rhs) {
            // The identical objects must be compared at the first time
            return lhs == rhs ? 0
                    : lhs == null ? -1
                    : rhs == null ? 1
                    : lhs.getItem().getComparableName().compareTo(rhs.getItem().getComparableName());
        }
    }

    public class PlayerViewHolder extends BaseViewHolder<PlayerItem> {

        private final ImageView image;

        private final TextView name;
        private final TextView team;

        private final ImageFadeCallback callback;
        /**
         * Id of the currently bound player. The click listener is created once per holder and
         * reads this field, so a tap reports the latest binding.
         */
        private long id;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.list_item_super_rugby_player_image);
            name = (TextView) itemView.findViewById(R.id.list_item_super_rugby_player_name);
            team = (TextView) itemView.findViewById(R.id.list_item_super_rugby_player_team);

            callback = new ImageFadeCallback(image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.itemClicked(id);
                }
            });
        }

        @Override
        public void bind(PlayerItem item) {
            Player player = item.getItem();

            id = player.getId();
            name.setText(buildName(player));
            team.setText(buildTeam(player));
            // Holders are recycled, so a load still pending from a previous player is cancelled
            // before the row is reset; otherwise it could still fill this image.
            picasso.cancelRequest(image);
            // The image stays hidden when there is no URL; otherwise Picasso fills it and notifies
            // the callback.
            image.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(player.getImageUrl())) {
                picasso.load(player.getImageUrl()).fit().into(image, callback);
            }
        }

        private CharSequence buildName(Player player) {
            // For example, surname Smith and forename Ann give "SMITH, Ann".
            return player.getSurname().toUpperCase() + ", " + player.getForename();
        }

        private CharSequence buildTeam(Player player) {
            return player.getTeamName().toUpperCase() + ", " + player.getPosition();
        }
    }

    /**
     * Receives the id of the player whose row was tapped.
     */
    public interface ItemClickListener {
        void itemClicked(long id);
    }
}
