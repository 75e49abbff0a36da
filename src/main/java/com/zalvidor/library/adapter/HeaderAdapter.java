/*
 * Shows content items split by letter header rows in a RecyclerView. setItems sorts the input with
 * the subclass comparator, then builds one flat list, inserting an AlphabetHeaderItem wherever an
 * item's getName differs, ignoring case, from the previous one. RecyclerView reads the count and
 * view type from that list. The view type selects which abstract factory builds the holder, and
 * the matching entry is passed to bind. hasHeader and getPosition scan the same list.
 */
package com.zalvidor.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvidor.library.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class HeaderAdapter<ITEM_TYPE extends Item, HEADER_TYPE extends Item>
        extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Flat display list of headers and content items in on-screen order; setItems clears and
     * rebuilds it.
     */
    private final List<Item> items = new ArrayList<>();
    protected final Context context;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public HeaderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                viewHolder = onCreateViewHolder(parent);
                break;
            case TYPE_HEADER:
                viewHolder = onCreateHeaderViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Item item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Sorts the caller's list in place, then rebuilds items. previousName starts null, so the
     * first item always gets a header; for example, names a, A, B yield header a, two items,
     * header B, one item. Equal names must be adjacent after sorting, or a letter gets several
     * headers. An empty list clears the display.
     */
    protected void setItems(List<ITEM_TYPE> filledItems) {
        Collections.sort(filledItems, getComparator());
        items.clear();
        String previousName = null;
        for (ITEM_TYPE item : filledItems) {
            String name = item.getName();
            if (!name.equalsIgnoreCase(previousName)) {
                items.add(new AlphabetHeaderItem(name));
                previousName = name;
            }
            items.add(item);
        }
        notifyDataSetChanged();
    }

    protected abstract Comparator<ITEM_TYPE> getComparator();

    protected abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Matches header letters ignoring case; any entry whose payload is not a String is skipped.
     */
    public boolean hasHeader(String name) {
        for (Item item : items) {
            Object object = item.getItem();
            if (!(object instanceof String)) {
                continue;
            }
            String headerName = (String) object;
            if (headerName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasHeader, this match is case-sensitive; it returns the adapter position of the first
     * matching header, or -1.
     */
    public int getPosition(String name) {
        for (Item item : items) {
            Object object = item.getItem();
            if (!(object instanceof String)) {
                continue;
            }
            String headerName = (String) object;
            if (headerName.equals(name)) {
                return items.indexOf(item);
            }
        }
        return -1;
    }

    public class HeaderViewHolder extends BaseViewHolder<AlphabetHeaderItem> {

        private final TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.list_item_super_rugby_header);
        }

        @Override
        public void bind(AlphabetHeaderItem item) {
            setTitle(item.getItem());
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }
    }

}
