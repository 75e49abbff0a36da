/*
 * Lists referees grouped under surname-letter headers, the same way the player list works.
 * setReferees wraps each non-null Referee and hands the list to setItems, which sorts by
 * comparable name and inserts headers. Rows reuse the player row layout and its view ids. Each
 * RefereeViewHolder shows the name, region and a Picasso-loaded image, and reports taps to the
 * ItemClickListener with the bound referee's id.
 */
package com.zalvidor.library.adapter.referee;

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
import com.zalvidor.library.model.Referee;
import com.zalvidor.library.util.ImageFadeCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RefereesAdapter extends HeaderAdapter<RefereeItem, AlphabetHeaderItem> {

    /**
     * The comparator holds no state, so one shared instance serves every adapter.
     */
    private static final RefereeComparator REFEREE_COMPARATOR = new RefereeComparator();

    private final Picasso picasso;
    private final ItemClickListener itemClickListener;

    public RefereesAdapter(@NonNull Context context, @NonNull ItemClickListener itemClickListener) {
        super(context);

        picasso = PicassoFix.with(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // Referee rows inflate the player row layout, so the view ids looked up in
        // RefereeViewHolder come from that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_super_rugby_player, parent, false);
        return new RefereeViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_super_rugby_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * referees must not be null; null elements are dropped so that RefereeItem never wraps null.
     */
    public void setReferees(List<Referee> referees) {
        List<RefereeItem> refereeItems = new ArrayList<>();
        for (Referee referee : referees) {
            if (null != referee) {
                refereeItems.add(new RefereeItem(referee));
            }
        }
        setItems(refereeItems);
    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView.Adapter's default, so Item.getId is not used for stable ids.
        return super.getItemId(position);
    }

    @Override
    protected Comparator<RefereeItem> getComparator() {
        return REFEREE_COMPARATOR;
    }

    /**
     * Orders items by Referee.getComparableName; null items sort first, though setReferees never
     * adds any.
     */
    private static class RefereeComparator implements Comparator<RefereeItem> {

        @Override
        public int compare(RefereeItem lhs, RefereeItem rhs) {
            // The identical objects must be compared at the first time
            return lhs == rhs ? 0
                    : lhs == null ? -1
                    : rhs == null ? 1
                    : lhs.getItem().getComparableName().compareTo(rhs.getItem().getComparableName());
        }
    }

    public class RefereeViewHolder extends BaseViewHolder<RefereeItem> {

        private final ImageView image;

        private final TextView name;
        private final TextView team;

        private final ImageFadeCallback callback;
        /**
         * Id of the currently bound referee, read by the click listener that is created once per
         * holder.
         */
        private long id;

        public RefereeViewHolder(View itemView) {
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
        public void bind(RefereeItem item) {
            Referee referee = item.getItem();

            id = referee.getId();
            name.setText(buildName(referee));
            // The team view shows the region as given, without upper-casing.
            team.setText(referee.getRegion());
            // Cancels any load still pending from this holder's previous binding before resetting
            // the image, so it cannot land on the wrong referee.
            picasso.cancelRequest(image);
            image.setVisibility(View.INVISIBLE);
            // With no URL the image stays invisible.
            if (!TextUtils.isEmpty(referee.getImageUrl())) {
                picasso.load(referee.getImageUrl()).fit().into(image, callback);
            }
        }

        private CharSequence buildName(Referee referee) {
            // For example, surname Jones and forename Lee give "JONES, Lee".
            return referee.getSurname().toUpperCase() + ", " + referee.getForename();
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the id of the referee whose row was tapped.
         */
        void itemClicked(long id);
    }
}
