/*
 * Drives the fixtures and results screens against the stub server and checks which fragment each
 * pager page holds and what its cards show. The helpers work as a chain. page idles the main
 * looper and takes the fragment at a position from the ViewPager's adapter. list finds that
 * fragment's RecyclerView. cards keeps laying the list out until the adapter holds the expected
 * count, then gathers the visible text. Tests reach other screens through RootNavigationTest.pick
 * and by building each started intent as the next activity.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.activities.EventStatsActivity;
import com.galvezo.shared.fragments.EventResultsByGroupIdFragment;
import com.galvezo.shared.fragments.UpcomingEventsByGroupIdFragment;
import com.galvezo.shared.remote.webapi.galvezo.response.EventDetailsResponseEventItem;
import com.zalvidor.library.activity.FixturesAndResultsActivity;
import com.zalvidor.library.activity.MatchReportCentreActivity;
import com.zalvidor.library.activity.StaticActivity;
import com.zalvidor.library.fragments.EventResultsByAttractionIdFragment;
import com.zalvidor.library.fragments.MyEventResultsByGroupIdFragment;
import com.zalvidor.library.fragments.MyUpcomingEventsByGroupIdFragment;
import com.zalvidor.library.fragments.UpcomingEventsByAttractionIdFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class FixturesAndResultsTest extends AppTestBase {

    @Test
    public void menuTabsListGroupFixturesAndResultsAndPageOnScroll() throws Exception {
        // The root navigation opens on this screen, so page 0 already holds the group's upcoming
        // fixtures without any menu pick.
        ApplicationRootNavActivity root = Robolectric.buildActivity(ApplicationRootNavActivity.class).setup().get();
        Fragment fixtures = page(root, 0);
        assertEquals(UpcomingEventsByGroupIdFragment.class, fixtures.getClass());
        String first = cards(fixtures, 10);
        assertTrue(first, first.startsWith("Waratahs v Sharks\n"));
        // Each card gives a title line and then a detail line with round and venue, so the second
        // title directly follows the first card's detail line.
        assertTrue(first, first.contains("Round 5 · Moore Park Stadium\nBrumbies v Crusaders\n"));

        RecyclerView list = list(fixtures);
        // Scrolling to the tenth card and then waiting for twelve checks that reaching the end of
        // the list loads more: the count rises from 10 to 12.
        list.scrollToPosition(9);
        cards(fixtures, 12);

        // Clicking the results tab must also move the pager to item 1, as the next assertion
        // checks.
        root.findViewById(R.id.super_rugby_results).performClick();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.super_rugby_viewpager)).getCurrentItem());
        Fragment results = page(root, 1);
        assertEquals(EventResultsByGroupIdFragment.class, results.getClass());
        assertTrue(cards(results, 10).startsWith("Crusaders v Sharks\n"));
        // Result cards show the score on a line of its own, for example "30 - 26".
        assertTrue(visibleText(list(results)).contains("\n30 - 26\n"));

        // The tab pages belong to the menu's fragment: a menu switch takes them away with it.
        RootNavigationTest.pick(root, 1);
        RootNavigationTest.pick(root, 0);
        assertEquals(1, root.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void teamPageListsOnlyItsEventsAndPullReloads() throws Exception {
        // The attraction id extra narrows the screen to a single team's events; the id must exist
        // in the stub data.
        Intent intent = new Intent().putExtra("com.zalvidor.library.activity.ARG_ATTRACTION_ID", "att-waratahs");
        FixturesAndResultsActivity activity = Robolectric.buildActivity(FixturesAndResultsActivity.class, intent).setup().get();
        Fragment fixtures = page(activity, 0);
        assertEquals(UpcomingEventsByAttractionIdFragment.class, fixtures.getClass());
        String upcoming = cards(fixtures, 4);
        // (?s) lets .* cross lines. The second card's detail line is matched by [^\n·]*, so it
        // must hold no middle dot, unlike the first card's round line.
        assertTrue(upcoming, upcoming.matches("(?s)Waratahs v Sharks\n[^\n]*Round 5[^\n]*\n"
                + "Brumbies v Waratahs\n[^\n·]*\nCrusaders v Waratahs\n.*Blues v Waratahs\n.*"));
        Fragment results = page(activity, 1);
        assertEquals(EventResultsByAttractionIdFragment.class, results.getClass());
        // Splitting on the team name and subtracting one counts its occurrences. Four mentions
        // give five pieces; the last piece is not empty because the text ends in a newline, so
        // split drops nothing.
        assertEquals(4, cards(results, 4).split("Waratahs").length - 1);

        final RecyclerView list = list(fixtures);
        final PullToRefreshAttacher attacher = activity.getPullToRefreshAttacher();
        // Below the last card, so the list itself takes the touch.
        float y = list.getChildAt(3).getBottom() + 5;
        long now = SystemClock.uptimeMillis();
        // A down event followed by a move 30% of the list's height further down is read as a pull,
        // and the attacher starts refreshing before any looper idling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10,
                y + 5 + 0.3f * list.getHeight(), 0));
        assertTrue(attacher.isRefreshing());
        // This waits for the reload's web call to finish and the refresh indicator to stop.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !attacher.isRefreshing();
            }
        });
        // After the reload the list still has four cards, so the reload replaces the cards rather
        // than adding to them.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void myCheckInsListTheUsersEventsAndNoneShowsTheEmptyTitle() throws Exception {
        ApplicationRootNavActivity root = openMyCheckIns("demo-user");
        Fragment upcoming = page(root, 0);
        assertEquals(MyUpcomingEventsByGroupIdFragment.class, upcoming.getClass());
        // The user's upcoming events come in this order: the three titles must appear one after
        // another.
        assertTrue(cards(upcoming, 3).matches("(?s)Waratahs v Sharks\n.*Blues v Crusaders\n.*Blues v Waratahs\n.*"));
        Fragment results = page(root, 1);
        assertEquals(MyEventResultsByGroupIdFragment.class, results.getClass());
        assertTrue(cards(results, 3).matches("(?s)Brumbies v Blues\n.*24 - 20\nBlues v Sharks\n.*Waratahs v Brumbies\n.*"));

        // A user with no events leaves the list empty. The test waits for the empty view because
        // it appears only once the call returns.
        final Fragment none = page(openMyCheckIns("nobody"), 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.getView().findViewById(R.id.event_cards_empty).getVisibility() == View.VISIBLE;
            }
        });
        // Only the empty title is visible, so the list and every other text view on the page are
        // hidden or empty.
        assertEquals("No Upcoming Events\n", visibleText(none.getView()));
    }

    private static ApplicationRootNavActivity openMyCheckIns(String userId) {
        // commit() writes the preference synchronously, so the activity built on the next line
        // already reads this user id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.galvezo.legacy.library.webapi.KEY_USER_ID", userId).commit();
        ApplicationRootNavActivity root = Robolectric.buildActivity(ApplicationRootNavActivity.class).setup().get();
        // Menu row 1 is the user's own fixtures and results, as the class checks in the tests
        // above confirm.
        shadowOf((ListView) root.findViewById(R.id.root_nav_menu)).performItemClick(1);
        return root;
    }

    @Test
    public void cardTapOpensEventStatsThenMatchReportCentreThenTheReport() throws Exception {
        ApplicationRootNavActivity root = Robolectric.buildActivity(ApplicationRootNavActivity.class).setup().get();
        Fragment results = page(root, 1);
        cards(results, 10);
        // Tapping the first result card starts the stats activity at once, so
        // getNextStartedActivity needs no waiting here.
        list(results).getChildAt(0).performClick();
        Intent stats = shadowOf(root).getNextStartedActivity();
        assertEquals(EventStatsActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals("212", stats.getStringExtra("INTENT_KEY_EVENT_ID"));

        EventStatsActivity statsActivity = Robolectric.buildActivity(EventStatsActivity.class, stats).setup().get();
        // The stats activity loads the event's details, then starts the match centre and finishes
        // itself. awaitStarted polls while that web call completes.
        Intent centre = awaitStarted(statsActivity);
        assertTrue(statsActivity.isFinishing());
        EventDetailsResponseEventItem item = (EventDetailsResponseEventItem)
                centre.getSerializableExtra(MatchReportCentreActivity.ARG_EVENT_ITEM);
        // The item's match URL carries the stub server's own base, so it equals sBase plus the
        // page path.
        assertEquals(sBase + "/pages/centre-212.html", item.zalviDorMatchURL);

        MatchReportCentreActivity match = Robolectric.buildActivity(MatchReportCentreActivity.class, centre).setup().get();
        // The report button starts StaticActivity and passes the report page's URL in the ARG_URL
        // extra.
        match.findViewById(R.id.super_rugby_match_report).performClick();
        Intent report = shadowOf(match).getNextStartedActivity();
        assertEquals(StaticActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(sBase + "/pages/report-212.html", report.getStringExtra("com.zalvidor.library.activity.ARG_URL"));
    }

    @Test
    public void failedEventDetailsShowTheErrorView() throws Exception {
        // Two failures lead to the same error view: an event id the stub server gives no details
        // for, and then an API address on a port that refuses connections.
        assertErrorShown(Robolectric.buildActivity(EventStatsActivity.class,
                new Intent().putExtra("INTENT_KEY_EVENT_ID", "999")).setup().get());
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        assertErrorShown(Robolectric.buildActivity(EventStatsActivity.class,
                new Intent().putExtra("INTENT_KEY_EVENT_ID", "201")).setup().get());
    }

    private static void assertErrorShown(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.event_stats_error).getVisibility() == View.VISIBLE;
            }
        });
        // On failure the progress view is gone and the activity stays open, whereas on success it
        // finishes itself.
        assertEquals(View.GONE, activity.findViewById(R.id.event_stats_progress).getVisibility());
        assertFalse(activity.isFinishing());
    }

    private static Fragment page(Activity activity, int position) throws Exception {
        // Idling first lets pending fragment transactions run before the pager's adapter is asked
        // for the fragment at position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.super_rugby_viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.event_cards_list);
    }

    /**
     * Waits for count cards to be loaded, lays the list out and returns its cards' texts.
     */
    private static String cards(Fragment page, final int count) throws Exception {
        final RecyclerView list = list(page);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out at a fixed 1080 by 1000 on every poll, so
                // child views exist for newly loaded cards before their text is read.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1000);
                // Both the adapter count and at least one laid-out child are required; a full
                // adapter with no children would give empty text.
                return list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        });
        return visibleText(list);
    }
}
