/*
 * Base for event card lists. onCreateView sets up a RecyclerView with the card adapter and a
 * scroll listener. onActivityCreated hooks pull to refresh when the host offers it, then loads
 * page 0. Each load goes through the subclass's doWebCall. onPageLoaded merges the page into the
 * adapter, updates the paging state and picks which of progress, empty and error to show.
 * mLoading, mHasMore and mNextPage are read and written from scroll callbacks and task results,
 * both on the main thread.
 */
package com.galvezo.shared.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventsCallBase;
import com.galvezo.shared.ui.view.widgets.PullToRefreshAttacherHost;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * A list of event cards loaded page by page through the subclass's doWebCall. Paged data loads the
 * next page when the list reaches its end, until a page comes back short.
 */
public abstract class RootEventCardsFragment extends Fragment {

    /**
     * Page size and offset step: page n asks for events starting at n × 10, so page 2 covers
     * offsets 20 to 29.
     */
    protected static final int PAGE_SIZE = 10;

    private RecyclerView mList;
    private View mProgress;
    private View mEmpty;
    private View mError;
    /**
     * Created with the fragment rather than the view, so its events outlive a view rebuild and the
     * new list shows them again.
     */
    private final EventCardsAdapter mAdapter = new EventCardsAdapter();

    /**
     * The next page to request. It is set to page + 1 after each successful load, so a refresh of
     * page 0 resets it to 1.
     */
    private int mNextPage;
    private boolean mLoading;
    /**
     * False until a full page arrives, so the scroll listener does nothing before the first load.
     */
    private boolean mHasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_cards, container, false);
        mList = (RecyclerView) view.findViewById(R.id.event_cards_list);
        mProgress = view.findViewById(R.id.event_cards_progress);
        mEmpty = view.findViewById(R.id.event_cards_empty);
        mError = view.findViewById(R.id.event_cards_error);
        ((TextView) view.findViewById(R.id.event_cards_empty_title)).setText(getEmptyDataTitle());
        ((TextView) view.findViewById(R.id.event_cards_empty_detail)).setText(getEmptyDataDetail());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when the last row is on screen, unless a load is running or the last page
                // came back short. On an empty list the last visible position is -1 and the count
                // minus one is also -1, so the check passes then too.
                if (mHasMore && !mLoading
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadPage(mNextPage);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because the attacher comes from the activity. A host without one gets no pull
        // to refresh, only the initial load.
        PullToRefreshAttacher attacher = getPullToRefreshAttacher();
        if (attacher != null) {
            attacher.addRefreshableView(mList, new PullToRefreshAttacher.OnRefreshListener() {
                @Override
                public void onRefreshStarted(View view) {
                    loadPage(0);
                }
            });
        }
        loadPage(0);
    }

    private void loadPage(final int page) {
        // Set before the call so scrolling during the request cannot start the same page again;
        // onPageLoaded clears it.
        mLoading = true;
        doWebCall(new WebApiResponseTaskListener<EventItem[]>() {
            @Override
            public void onLoadComplete(Integer taskId, EventItem[] events) {
                onPageLoaded(page, events);
            }
        }, page);
    }

    private void onPageLoaded(int page, EventItem[] events) {
        mLoading = false;
        // The flag is cleared and the refresh spinner stopped even when the view is gone, so the
        // state is correct if the view is rebuilt.
        PullToRefreshAttacher attacher = getPullToRefreshAttacher();
        if (attacher != null) {
            attacher.setRefreshComplete();
        }
        // The view may have been destroyed while the request ran; then no views are touched.
        if (getView() == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        // A failed load stops paging. The error view shows on a failed first page or when nothing
        // is listed; a failed later page keeps the loaded cards and shows no error.
        if (events == null) {
            mHasMore = false;
            mError.setVisibility(mAdapter.getItemCount() == 0 || page == 0 ? View.VISIBLE : View.GONE);
            mEmpty.setVisibility(View.GONE);
            return;
        }
        // Page 0 replaces the list, which is how pull to refresh drops old cards.
        if (page == 0) {
            mAdapter.mEvents.clear();
        }
        mAdapter.mEvents.addAll(Arrays.asList(events));
        mAdapter.notifyDataSetChanged();
        mNextPage = page + 1;
        // Example: a page of 10 leaves paging on for another page. A page of 7, or any page when
        // the subclass does not page, ends it.
        mHasMore = hasPagedData() && events.length >= PAGE_SIZE;
        mError.setVisibility(View.GONE);
        // An empty page 0 shows the empty view with the subclass's title and detail.
        mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The host activity's attacher, or null when the activity does not offer pull to refresh (yet).
     */
    private PullToRefreshAttacher getPullToRefreshAttacher() {
        Activity activity = getActivity();
        return activity instanceof PullToRefreshAttacherHost
                ? ((PullToRefreshAttacherHost) activity).getPullToRefreshAttacher() : null;
    }

    /**
     * Runs call.doGet for the page in a WebApiResponseTask.
     */
    protected void doAsyncGet(final EventsCallBase call, final int page,
                              final WebApiResponseTaskListener<EventItem[]> listener) {
        // getActivity must be non-null when this is called. The task keeps the application
        // context, not the activity, for the call.
        final Context context = getActivity().getApplicationContext();
        final WebApiResponseTask<EventItem[]> task = new WebApiResponseTask<EventItem[]>() {
            @Override
            public EventItem[] getResponse() {
                // The page becomes an offset and a limit: page 3 sends offset 30 and limit 10.
                return call.doGet(context, page * PAGE_SIZE, PAGE_SIZE);
            }
        };
        task.registerListener(listener);
        task.execute();
    }

    protected abstract void doWebCall(WebApiResponseTaskListener<EventItem[]> listener, int page);

    protected abstract String getEmptyDataTitle();

    protected abstract String getEmptyDataDetail();

    protected abstract boolean hasPagedData();

    private class EventCardsAdapter extends RecyclerView.Adapter<EventCardHolder> {
        private final List<EventItem> mEvents = new ArrayList<>();

        @Override
        public EventCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EventCardHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_event_card, parent, false));
        }

        @Override
        public void onBindViewHolder(EventCardHolder holder, int position) {
            holder.bind(mEvents.get(position));
        }

        @Override
        public int getItemCount() {
            return mEvents.size();
        }
    }

    private class EventCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTeams;
        private final TextView mTime;
        private final TextView mScore;
        private EventItem mEvent;

        EventCardHolder(View itemView) {
            super(itemView);
            mTeams = (TextView) itemView.findViewById(R.id.event_card_teams);
            mTime = (TextView) itemView.findViewById(R.id.event_card_time);
            mScore = (TextView) itemView.findViewById(R.id.event_card_score);
            itemView.setOnClickListener(this);
        }

        void bind(EventItem event) {
            mEvent = event;
            mTeams.setText(teamName(event.homeTeam) + " v " + teamName(event.awayTeam));
            String time = formatTime(event.startTime);
            if (event.matchDetail != null) {
                // With match details, the line reads time · round · venue.
                time = TextUtils.join(" · ", new String[]{time, event.matchDetail.round, event.matchDetail.venue});
            }
            mTime.setText(time);
            // A score shows only when both sides have one; an unplayed fixture hides the score
            // view.
            boolean played = event.homeScore != null && event.awayScore != null;
            mScore.setText(played ? event.homeScore + " - " + event.awayScore : "");
            mScore.setVisibility(played ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // mEvent is the event last bound to this holder, so a recycled row opens its current
            // event.
            ApplicationBase.getInstance().showEventStats(getActivity(), mEvent);
        }
    }

    private static String teamName(EventItem.EventTeam team) {
        // A missing team shows as a question mark instead of failing.
        return team == null ? "?" : team.name;
    }

    /**
     * The server's UTC time in the device's zone and format; an unreadable time is shown as given.
     */
    private static String formatTime(String startTime) {
        // Parses the server's form, ending in a literal Z, as UTC. The output uses the device's
        // default zone and locale, with a medium date and a short time.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // No time gives an empty line.
        if (startTime == null) {
            return "";
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(iso.parse(startTime));
        } catch (ParseException e) {
            // A time in another form is shown raw rather than dropped.
            return startTime;
        }
    }
}
