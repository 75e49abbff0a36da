/*
 * Shows the results vault entries, one row each with the entry's title. The adapter keeps its own
 * list of entries, which setEntries replaces wholesale and then redraws. Each view holder inflates
 * the row layout and remembers the entry it was last bound to. A tap on a row passes that entry's
 * title and url to the ItemClickListener given at construction.
 */
package com.zalvidor.library.adapter.resultsvault;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvidor.library.R;
import com.zalvidor.library.model.ResultsEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per results vault entry, showing its title; a tap reports the entry's title and URL.
 */
public class ResultsVaultAdapter extends RecyclerView.Adapter<ResultsVaultAdapter.EntryViewHolder> {

    private final Context context;
    private final ItemClickListener itemClickListener;
    /**
     * Owned by the adapter. setEntries copies the references in, so later changes to the caller's
     * list do not show until setEntries is called again.
     */
    private final List<ResultsEntry> entries = new ArrayList<>();

    public ResultsVaultAdapter(@NonNull Context context, @NonNull ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setEntries(List<ResultsEntry> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        // This is a full refresh, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. parent is passed so
        // that the row gets its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_results_vault, parent, false);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        holder.bind(entries.get(position));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        /**
         * Replaced on each bind as RecyclerView reuses the holder for other positions. The click
         * handler reads it at tap time, so it reports the entry that is on screen.
         */
        private ResultsEntry entry;

        public EntryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.list_item_results_vault_title);
            // The listener is set once per holder rather than on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.itemClicked(entry.title, entry.url);
                }
            });
        }

        void bind(ResultsEntry entry) {
            this.entry = entry;
            title.setText(entry.title);
        }
    }

    public interface ItemClickListener {
        void itemClicked(String title, String url);
    }
}
