/*
 * Tests the request classes against the test server without any UI. It calls synchronous doGet
 * methods, paged event calls, and asynchronous calls whose results a Got listener records. Paged
 * event calls take the Context, and the user's check-in calls read the user id from default shared
 * preferences. The remaining tests check app-config merging, null results when no server answers,
 * empty results for a body that isn't JSON, and which threads a WebApiResponseTask uses for its
 * work and its listeners. signup and the Got listener turn the asynchronous signup into a value
 * the test can assert.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.requests.AppConfigCall;
import com.sun.net.httpserver.HttpServer;
import com.zalvidor.library.application.UrlProvider;
import com.zalvidor.library.model.Player;
import com.zalvidor.library.model.Referee;
import com.zalvidor.library.model.ResultsEntry;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.model.Venue;
import com.zalvidor.library.requests.EventsByAttractionCall;
import com.zalvidor.library.requests.MyEventsByEventsGroupCall;
import com.zalvidor.library.requests.MyEventsResultsCall;
import com.zalvidor.library.requests.PlayersCall;
import com.zalvidor.library.requests.RefereesCall;
import com.zalvidor.library.requests.ResultsByAttractionCall;
import com.zalvidor.library.requests.ResultsVaultCall;
import com.zalvidor.library.requests.SignupCall;
import com.zalvidor.library.requests.StaticDetailsCall;
import com.zalvidor.library.requests.TeamsCall;
import com.zalvidor.library.requests.VenuesCall;
import com.zalvidor.library.responses.ZalviDorAppConfigResponse;
import com.zalvidor.library.util.EndpointUrlBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class WebApiCallsTest extends AppTestBase {

    /**
     * The event calls take this Context, and the check-ins test writes the user id into its
     * default preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void teamsCallListsTheSixTeamsWithTheirRegions() {
        List<Team> teams = TeamsCall.doGet();
        assertEquals(6, teams.size());
        TreeSet<String> regions = new TreeSet<>();
        for (Team team : teams) {
            regions.add(team.getRegion());
        }
        assertEquals("[australia, new zealand, south africa]", regions.toString());
        // Teams come sorted by app_id, and index 2 is the team with id 3, which the UI tests rely
        // on.
        assertEquals(3, teams.get(2).getId());
        assertEquals("att-crusaders", teams.get(2).getAttractionId());
    }

    @Test
    public void playersCallListsEveryoneOrOnlyOneTeamsSquad() {
        // A null team id asks for every player (19), while 3L returns only that team's 4.
        assertEquals(19, PlayersCall.doGet(null).size());
        List<Player> squad = PlayersCall.doGet(3L);
        assertEquals(4, squad.size());
        for (Player player : squad) {
            assertEquals("Crusaders", player.getTeamName());
        }
    }

    @Test
    public void refereesCallListsTheReferees() {
        List<Referee> referees = RefereesCall.doGet();
        assertEquals(5, referees.size());
        // The server's order puts this surname first. The referees screen re-sorts the list
        // alphabetically.
        assertEquals("Thornbury", referees.get(0).getSurname());
    }

    @Test
    public void venuesCallListsOnlyThatTeamsVenues() {
        List<Venue> venues = VenuesCall.doGet(4);
        assertEquals(2, venues.size());
        assertEquals("Eden Fields", venues.get(0).name);
        assertEquals("North Harbour Oval", venues.get(1).name);
        // Coordinates are floats, so the check uses a tolerance.
        assertEquals(-36.875f, venues.get(0).latitude, 0.001f);
    }

    @Test
    public void staticDetailsCallReadsThePagesThatTheAppBuilds() {
        // EndpointUrlBuilder builds the path from the endpoint and id, and StaticDetailsCall
        // fetches it relative to the API URL.
        String player = new EndpointUrlBuilder("/attractions/single-player").setPlayerId(11).build();
        assertTrue(StaticDetailsCall.doGet(player).getHtml().contains("Corey Ashdown"));
        String team = new EndpointUrlBuilder("/attractions/team-coaches").setTeamId(3).build();
        assertTrue(StaticDetailsCall.doGet(team).getHtml().contains("Crusaders coaches"));
    }

    @Test
    public void signupIsTrueWithAllFieldsAndFalseWhenTheServerSaysSo() throws Exception {
        assertEquals(Boolean.TRUE, signup("ana@example.com"));
        // An empty email makes the server answer false, so the call returns FALSE, not null.
        assertEquals(Boolean.FALSE, signup(""));
    }

    @Test
    public void attractionCallsGiveOnlyThatTeamsEventsPagedByOffset() {
        EventItem[] upcoming = new EventsByAttractionCall("super-rugby", "att-waratahs").doGet(context, 0, 10);
        assertEquals("[101, 104, 107, 110]", ids(upcoming));
        // Offset 2 with limit 2 skips 101 and 104 of the four upcoming events and returns 107 and
        // 110.
        EventItem[] pageTwo = new EventsByAttractionCall("super-rugby", "att-waratahs").doGet(context, 2, 2);
        assertEquals("[107, 110]", ids(pageTwo));
        EventItem[] results = new ResultsByAttractionCall("super-rugby", "att-crusaders").doGet(context, 0, 10);
        // Results come with the highest id first, the reverse of the upcoming order.
        assertEquals("[212, 209, 204, 202]", ids(results));
        assertEquals("Crusaders", results[1].homeTeam.name);
    }

    @Test
    public void myEventsCallsGiveTheUsersCheckIns() {
        // commit() writes synchronously, so the user id is stored before the calls read it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("com.galvezo.legacy.library.webapi.KEY_USER_ID", "demo-user").commit();
        assertEquals("[101, 105, 110]", ids(new MyEventsByEventsGroupCall("super-rugby").doGet(context, 0, 10)));
        assertEquals("[211, 206, 201]", ids(new MyEventsResultsCall("super-rugby").doGet(context, 0, 10)));
    }

    @Test
    public void resultsVaultComesFromTheServerOrTheBundledAsset() {
        List<ResultsEntry> served = ResultsVaultCall.doGet();
        assertEquals("2026", served.get(0).title);
        assertEquals(sBase + "/pages/vault-2026.html", served.get(0).url);
        // doMockGet reads the bundled asset instead of the network, and its three entries start
        // with 2024.
        List<ResultsEntry> bundled = ResultsVaultCall.doMockGet();
        assertEquals(3, bundled.size());
        assertEquals("2024", bundled.get(0).title);
    }

    @Test
    public void appConfigIsPostedOnTheEventBusAndMergedWhereNotEmpty() throws Exception {
        Got<AppConfigCall.Response> got = new Got<>();
        AppConfigCall.doAsyncGet(got);
        // The config arrives asynchronously, so the test waits for the listener before reading
        // UrlProvider.
        await(() -> got.done);
        assertTrue(got.value instanceof ZalviDorAppConfigResponse);
        assertEquals(sBase + "/pages/statistics-2027.html", UrlProvider.getInstance().getStatisticsUrl());
        // The server sent a statistics URL, which replaces the bundled one. Terms keeps its
        // bundled value.
        assertEquals("http://127.0.0.1:8089/pages/terms.html", UrlProvider.getInstance().getTermsUrl());
    }

    @Test
    public void everyCallGivesNullWhenNoServerAnswers() throws Exception {
        // Every call below uses this address, where no server answers, so each returns null.
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        String page = new EndpointUrlBuilder("/attractions/single-player").setPlayerId(11).build();
        assertNull(TeamsCall.doGet());
        assertNull(PlayersCall.doGet(null));
        assertNull(RefereesCall.doGet());
        assertNull(VenuesCall.doGet(1));
        assertNull(StaticDetailsCall.doGet(page));
        assertNull(ResultsVaultCall.doGet());
        assertNull(AppConfigCall.doGet());
        assertNull(new EventsByAttractionCall("super-rugby", "att-waratahs").doGet(context, 0, 10));
        assertNull(new MyEventsResultsCall("super-rugby").doGet(context, 0, 10));
        // Signup also gives null here rather than FALSE, so a caller can tell an unanswered
        // request from a refusal.
        assertNull(signup("ana@example.com"));
    }

    @Test
    public void anUnparsableBodyGivesEmptyResults() throws Exception {
        // Port 0 lets the system pick a free port, and every path returns the same 8-byte body,
        // whose length is announced in the headers.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("not json".getBytes("UTF-8"));
            }
        });
        garbage.start();
        try {
            AppController.getInstance().setApiUrl("http://127.0.0.1:" + garbage.getAddress().getPort());
            assertTrue(TeamsCall.doGet().isEmpty());
            assertTrue(RefereesCall.doGet().isEmpty());
            assertTrue(VenuesCall.doGet(1).isEmpty());
            assertTrue(ResultsVaultCall.doGet().isEmpty());
            String page = new EndpointUrlBuilder("/attractions/single-player").setPlayerId(11).build();
            // The details call still returns an object, but its HTML is null.
            assertNull(StaticDetailsCall.doGet(page).getHtml());
            assertEquals(Boolean.FALSE, signup("ana@example.com"));
        } finally {
            // The server is stopped even when an assertion fails.
            garbage.stop(0);
        }
    }

    @Test
    public void aTaskHandsItsResultNullIncludedToEveryListenerOnTheMainThread() throws Exception {
        // A one-element array lets the anonymous task record its worker thread.
        final Thread[] worker = new Thread[1];
        WebApiResponseTask<String> task = new WebApiResponseTask<String>() {
            @Override
            public String getResponse() {
                worker[0] = Thread.currentThread();
                return null;
            }
        };
        Got<String> first = new Got<>();
        Got<String> second = new Got<>();
        task.registerListener(first);
        task.registerListener(second);
        // Both values are preset to "unset", so the null assertion proves each listener actually
        // received the null result.
        first.value = second.value = "unset";
        task.execute();
        await(() -> first.done && second.done);
        Thread main = Looper.getMainLooper().getThread();
        // getResponse runs off the main thread, while both listeners are called on it.
        assertNotSame(main, worker[0]);
        assertSame(main, first.thread);
        assertSame(main, second.thread);
        assertArrayEquals(new String[] {null, null}, new String[] {first.value, second.value});
    }

    /**
     * Only the email varies. The names, region "australia" and team "1" are fixed, and null means
     * no answer arrived.
     */
    private static Boolean signup(String email) throws Exception {
        Got<Boolean> got = new Got<>();
        SignupCall.doAsyncGet("Ana", "Lee", email, "australia", "1", got);
        await(() -> got.done);
        return got.value;
    }

    /**
     * Turns the event ids into a list string such as "[107, 110]" for one-line comparisons.
     */
    private static String ids(EventItem[] events) {
        List<String> ids = new ArrayList<>();
        for (EventItem event : events) {
            ids.add(event.id);
        }
        return ids.toString();
    }

    /**
     * Keeps what a task hands over and the thread it came on.
     */
    private static class Got<T> implements WebApiResponseTaskListener<T> {
        /**
         * done is volatile and written last in onLoadComplete, so once a waiting thread reads it
         * as true it also sees value and thread.
         */
        volatile boolean done;
        T value;
        Thread thread;

        @Override
        public void onLoadComplete(Integer taskId, T response) {
            // taskId is ignored; only the response and the calling thread are kept.
            value = response;
            thread = Thread.currentThread();
            done = true;
        }
    }
}
