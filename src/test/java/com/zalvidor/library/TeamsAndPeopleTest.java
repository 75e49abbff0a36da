/*
 * Robolectric tests of the team, player, referee and results-vault screens and of the team page's
 * buttons, all fed by the test server. Lists are reached through RootNavigationTest.openNav and
 * pick, or by building an activity from an intent whose extra keys are ACT plus an argument name.
 * shownList waits until a list has rows. teamPage builds a team's page from a Team object that
 * TeamsCall fetches directly. press clicks a button and reports the screen and the extra it
 * started. assertHtmlShown builds the started screen and checks the HTML its WebView loaded. The
 * tall screen qualifier lets short lists lay out every row, so visibleText covers the whole list.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.zalvidor.library.activity.FixturesAndResultsActivity;
import com.zalvidor.library.activity.PlayerDetailsActivity;
import com.zalvidor.library.activity.PlayerListActivity;
import com.zalvidor.library.activity.RefereeDetailsActivity;
import com.zalvidor.library.activity.StaticActivity;
import com.zalvidor.library.activity.TeamActivity;
import com.zalvidor.library.activity.TeamDetailsActivity;
import com.zalvidor.library.activity.VenuesActivity;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.requests.TeamsCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@Config(qualifiers = "h1200dp")
public class TeamsAndPeopleTest extends AppTestBase {

    /**
     * Extra keys are the activity package name plus the argument name, written as strings here
     * instead of being read from constants.
     */
    private static final String ACT = "com.zalvidor.library.activity.";

    @Test
    public void teamsListGroupsByRegionAndATapOpensThatTeam() throws Exception {
        ApplicationRootNavActivity nav = RootNavigationTest.openNav();
        RootNavigationTest.pick(nav, 2);
        RecyclerView list = shownList(nav);
        // Rows alternate between one region header and the teams under it: three headers and six
        // teams give nine children.
        assertEquals("australia\nBrumbies\nWaratahs\nnew zealand\nBlues\nCrusaders\nsouth africa\nSharks\nStormers\n",
                visibleText(list));
        // Counting children from 0 (australia, two teams, new zealand, Blues), child 5 is the
        // second team under new zealand, which has the attraction id asserted below.
        list.getChildAt(5).performClick();
        Intent team = awaitStarted(nav);
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        // The intent carries the whole Team object as a Serializable under ARG_TEAM_ID, not just
        // an id.
        assertEquals("att-crusaders", ((Team) team.getSerializableExtra(ACT + "ARG_TEAM_ID")).getAttractionId());
    }

    @Test
    public void teamPageButtonsStartTheirScreensWithTheTeamsIds() throws Exception {
        // Index 0 of the app_id-sorted list is the team with numeric id 1 and attraction id
        // att-waratahs, as the expected extras show.
        Activity page = teamPage(0);
        // Squad and stadium pass the numeric team id, fixtures passes the attraction id, and
        // injuries and tickets pass a page URL under sBase.
        assertEquals(PlayerListActivity.class.getName() + " 1", press(page, R.id.super_rugby_team_squad, ACT + "ARG_TEAM_ID"));
        assertEquals(FixturesAndResultsActivity.class.getName() + " att-waratahs",
                press(page, R.id.super_rugby_team_fixtures, ACT + "ARG_ATTRACTION_ID"));
        assertEquals(VenuesActivity.class.getName() + " 1", press(page, R.id.super_rugby_team_stadium, ACT + "ARG_TEAM_ID"));
        assertEquals(StaticActivity.class.getName() + " " + sBase + "/pages/injuries-waratahs.html",
                press(page, R.id.super_rugby_team_injuries, ACT + "ARG_URL"));
        assertEquals(StaticActivity.class.getName() + " " + sBase + "/pages/tickets-waratahs.html",
                press(page, R.id.super_rugby_team_tickets, ACT + "ARG_URL"));

        // The Sharks have no injuries or tickets page: those buttons start nothing.
        Activity sharks = teamPage(5);
        sharks.findViewById(R.id.super_rugby_team_injuries).performClick();
        sharks.findViewById(R.id.super_rugby_team_tickets).performClick();
        assertNull(shadowOf(sharks).getNextStartedActivity());
    }

    @Test
    public void teamDetailButtonsShowThatTeamsPageOfTheirEndpoint() throws Exception {
        // Index 2 is the team with id 3 and attraction att-crusaders (see WebApiCallsTest), whose
        // detail pages hold the expected strings.
        Activity page = teamPage(2);
        int[] buttons = {R.id.super_rugby_team_info, R.id.super_rugby_team_coaches,
                R.id.super_rugby_team_kit, R.id.super_rugby_team_history};
        String[] expected = {"Founded: 1996", "Head coach: Hamish Torrance",
                "Red and black hooped jersey (#1 kit, 100% merino), black shorts.", "Crusaders history"};
        // buttons[i] is paired with expected[i], so the two arrays must keep the same length and
        // order. Each click opens TeamDetailsActivity, and its HTML is checked before the next
        // click.
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertHtmlShown(awaitStarted(page), TeamDetailsActivity.class, expected[i]);
        }
    }

    /**
     * The short screen overrides the class qualifier, so the 38 rows can't all be on screen and
     * the jump to a letter must scroll.
     */
    @Test
    @Config(qualifiers = "h480dp-xhdpi")
    public void playersListIndexesAllPlayersAndScrollsToALetter() throws Exception {
        Activity players = Robolectric.buildActivity(PlayerListActivity.class,
                new Intent().putExtra(PlayerListActivity.ARG_TITLE, "Players")).setup().get();
        RecyclerView list = shownList(players);
        // The first 38 characters are "A\n" (2), the name line (15), the team line (19) and "B\n"
        // (2). This shows a player's row is one child with two text lines, and a letter header
        // comes before each group.
        assertEquals("A\nASHDOWN, Corey\nWARATAHS, Fullback\nB\n", visibleText(list).substring(0, 38));
        // 38 items are the 19 players PlayersCall returns with no team filter, plus 19 letter
        // headers, one for each letter in the index string asserted below.
        assertEquals(38, list.getAdapter().getItemCount());
        ViewGroup az = (ViewGroup) players.findViewById(R.id.super_rugby_aznav);
        StringBuilder letters = new StringBuilder();
        // Hidden letters add nothing, so the string holds only letters that have players. G, L, N,
        // T, U, X and Z are absent, leaving 19.
        for (int i = 0; i < az.getChildCount(); i++) {
            letters.append(az.getChildAt(i).getVisibility() == View.VISIBLE ? ((TextView) az.getChildAt(i)).getText() : "");
        }
        assertEquals("ABCDEFHIJKMOPQRSVWY", letters.toString());
        // The layout's 10sp letters, scaled once for the screen.
        assertEquals(10 * players.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) az.getChildAt(0)).getTextSize(), 0.01f);

        final LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Before the jump the list can't yet show the rows at positions 34 and 35, which the wait
        // below expects after it.
        assertEquals(true, layout.findLastVisibleItemPosition() < 34);
        // The index has one child per letter A to Z, hidden ones included, so 'W' - 'A' = 22 finds
        // W's view.
        az.getChildAt('W' - 'A').performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout.findFirstVisibleItemPosition() <= 34 && layout.findLastVisibleItemPosition() >= 35;
            }
        });
    }

    @Test
    public void aSquadListsOnlyThatTeamAndATapShowsThePlayersProfile() throws Exception {
        Activity squad = teamPage(2);
        squad.findViewById(R.id.super_rugby_team_squad).performClick();
        // Robolectric only records the started intent, so the test builds a real
        // PlayerListActivity from it to see the squad.
        Activity players = Robolectric.buildActivity(PlayerListActivity.class, awaitStarted(squad)).setup().get();
        RecyclerView list = shownList(players);
        // 8 items are the team's 4 players (PlayersCall.doGet(3L) in WebApiCallsTest) plus 4
        // letter headers.
        assertEquals(8, list.getAdapter().getItemCount());
        // Child 2 is the K header and child 3 is the player row tapped next.
        assertEquals("K\nKETTERING, Ollie\nCRUSADERS, Wing\n", visibleText(list.getChildAt(2)) + visibleText(list.getChildAt(3)));
        list.getChildAt(3).performClick();
        assertHtmlShown(awaitStarted(players), PlayerDetailsActivity.class, "<h1>Ollie Kettering</h1>");
    }

    @Test
    public void refereesListAndProfile() throws Exception {
        ApplicationRootNavActivity nav = RootNavigationTest.openNav();
        RootNavigationTest.pick(nav, 4);
        RecyclerView list = shownList(nav);
        // Each referee takes a header and a row, 10 children in all. The server returns them in
        // another order (WebApiCallsTest), so the list sorts them by surname. Child 9 is the last
        // row.
        assertEquals("C\nCARROW, Jaco\nsouth africa\nE\nEVERLEIGH, Rhys\nnew zealand\nL\nLINDQVIST, Marcus\naustralia\n"
                + "T\nTHORNBURY, Alistair\nnew zealand\nV\nVOSLOO, Hendrik\nsouth africa\n",
                visibleText(list));
        list.getChildAt(9).performClick();
        assertHtmlShown(awaitStarted(nav), RefereeDetailsActivity.class, "<h1>Hendrik Vosloo</h1>");
    }

    @Test
    public void resultsVaultListsTheBundledEntriesAndOpensOne() throws Exception {
        ApplicationRootNavActivity nav = RootNavigationTest.openNav();
        RootNavigationTest.pick(nav, 9);
        RecyclerView list = shownList(nav);
        // These are the three entries of the bundled asset (ResultsVaultCall.doMockGet), not the
        // server's list, which starts with 2026.
        assertEquals("2024\n2025\n2026\n", visibleText(list));
        list.getChildAt(1).performClick();
        Intent open = awaitStarted(nav);
        // The title is "Results Vault " followed by the entry's title.
        assertEquals("Results Vault 2025", open.getStringExtra(ACT + "ARG_TITLE"));
        Activity page = Robolectric.buildActivity(StaticActivity.class, open).setup().get();
        // The page URL is the bundled one, not one under sBase, which confirms the entry came from
        // the asset.
        assertEquals("http://127.0.0.1:8089/pages/vault-2025.html",
                shadowOf((WebView) page.findViewById(R.id.super_rugby_webview)).getLastLoadedUrl());
        assertEquals("Results Vault 2025\n", visibleText(page.findViewById(R.id.super_rugby_title)));
    }

    @Test
    public void withoutServerAListShowsNoNetworkAndItsClickReloads() throws Exception {
        // The API URL is set before the activity is built, so the first load of players fails.
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        Activity players = Robolectric.buildActivity(PlayerListActivity.class,
                new Intent().putExtra(PlayerListActivity.ARG_TITLE, "Players")).setup().get();
        final View noNetwork = players.findViewById(R.id.super_rugby_network_error);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noNetwork.getVisibility() == View.VISIBLE;
            }
        });
        // The base URL is restored before the click, so the reload that the error view triggers
        // reaches the server and fills all 38 rows.
        AppController.getInstance().setApiUrl(sBase);
        noNetwork.performClick();
        assertEquals(38, shownList(players).getAdapter().getItemCount());
        assertEquals(View.GONE, noNetwork.getVisibility());
    }

    @Test
    public void aSquadTheServerHasNoPlayersForShowsTheEmptyView() throws Exception {
        // The server has no players for team id 99, so the load succeeds with an empty result.
        Activity players = Robolectric.buildActivity(PlayerListActivity.class, new Intent()
                .putExtra(PlayerListActivity.ARG_TITLE, "Squad").putExtra(ACT + "ARG_TEAM_ID", 99L)).setup().get();
        final View empty = players.findViewById(R.id.super_rugby_empty);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The empty list is made INVISIBLE, not GONE, while the empty view shows.
        assertEquals(View.INVISIBLE, players.findViewById(R.id.super_rugby_players_list).getVisibility());
    }

    /** The team page of the server's team at index (sorted by app_id), started as the teams list does. */
    private static Activity teamPage(int index) {
        // TeamsCall runs synchronously on the test thread here, and this index follows the same
        // app_id order as the teams list.
        Team team = TeamsCall.doGet().get(index);
        return Robolectric.buildActivity(TeamActivity.class,
                new Intent().putExtra(ACT + "ARG_TEAM_ID", team)).setup().get();
    }

    /** Clicks a team page button and returns the started screen and its extra, e.g. "X 1". */
    private static String press(Activity page, int button, String extra) throws Exception {
        page.findViewById(button).performClick();
        Intent next = awaitStarted(page);
        // The extra is turned into a string, so a long team id shows as "1".
        return next.getComponent().getClassName() + " " + next.getExtras().get(extra);
    }

    private static void assertHtmlShown(Intent intent, Class<? extends Activity> screen, String part) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(screen, intent).setup().get();
        final WebView web = (WebView) details.findViewById(R.id.super_rugby_webview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screens load HTML as data, so getLastLoadDataWithBaseURL stays null until
                // the fetched page arrives.
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The test checks for a substring and puts the whole HTML in the failure message, so a
        // mismatch shows what was actually loaded.
        if (!html.contains(part)) {
            throw new AssertionError(part + " not in " + html);
        }
    }

    /** The shown fragment's list, once its rows are laid out. */
    private static RecyclerView shownList(Activity activity) throws Exception {
        // The teams, players, referees and vault lists all use this one view id, so one helper
        // serves every list.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.super_rugby_players_list);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getChildCount() > 0;
            }
        });
        return list;
    }
}
