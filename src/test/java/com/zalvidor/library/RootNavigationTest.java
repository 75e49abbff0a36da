/*
 * Tests the root navigation menu: its row titles, the fragment each row puts in the content area,
 * and the web pages behind some rows. pick, which FixturesAndResultsTest also uses, clicks a row
 * and idles the main looper so the fragment transaction runs, then returns the fragment now in the
 * content container. Static pages are checked through the shadow WebView's last loaded URL and by
 * calling its WebViewClient callbacks by hand.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.zalvidor.library.fragments.FixturesAndResultsFragment;
import com.zalvidor.library.fragments.MyFixturesAndResultsFragment;
import com.zalvidor.library.fragments.PlayerListFragment;
import com.zalvidor.library.fragments.RefereeListFragment;
import com.zalvidor.library.fragments.ResultsVaultListFragment;
import com.zalvidor.library.fragments.StaticFragment;
import com.zalvidor.library.fragments.TeamListFragment;
import com.zalvidor.library.responses.ZalviDorAppConfigResponse;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class RootNavigationTest extends AppTestBase {

    /** Opens the root navigation as the app does and picks the menu row at position. */
    static Fragment pick(ApplicationRootNavActivity nav, int position) throws Exception {
        ListView menu = (ListView) nav.findViewById(R.id.root_nav_menu);
        // The row view is built from the adapter, so the click does not depend on which rows the
        // ListView has laid out.
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, position);
        // Idling lets the fragment transaction from the click run before the content container is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return nav.getSupportFragmentManager().findFragmentById(R.id.root_nav_content);
    }

    static ApplicationRootNavActivity openNav() {
        return Robolectric.buildActivity(ApplicationRootNavActivity.class).setup().get();
    }

    @Test
    public void eachMenuRowShowsTheFragmentItsFactoryBuilds() throws Exception {
        ApplicationRootNavActivity nav = openNav();
        List<Class<?>> expected = Arrays.<Class<?>>asList(FixturesAndResultsFragment.class,
                MyFixturesAndResultsFragment.class, TeamListFragment.class, PlayerListFragment.class,
                RefereeListFragment.class, StaticFragment.class, StaticFragment.class, StaticFragment.class,
                StaticFragment.class, ResultsVaultListFragment.class);
        List<SlidingMenuItem> items = AppController.getInstance().getMainNavItems();
        // The app's menu must have exactly as many rows as there are expected classes, ten here.
        assertEquals(expected.size(), items.size());
        assertEquals(FixturesAndResultsFragment.class,
                nav.getSupportFragmentManager().findFragmentById(R.id.root_nav_content).getClass());
        ListView menu = (ListView) nav.findViewById(R.id.root_nav_menu);
        // Going from the last row down means the first pick leaves the screen shown at start, and
        // the final pick of row 0 returns to it.
        for (int i = items.size() - 1; i >= 0; i--) {
            TextView row = (TextView) menu.getAdapter().getView(i, null, menu);
            assertEquals(nav.getString(items.get(i).titleResId), row.getText().toString());
            assertEquals(expected.get(i), pick(nav, i).getClass());
            // Picking a row also sets the activity title to that row's title.
            assertEquals(nav.getString(items.get(i).titleResId), nav.getTitle().toString());
        }
    }

    @Test
    public void aStaticPageLoadsTheBundledUrlThenTheServersAfterAConfigEvent() throws Exception {
        ApplicationRootNavActivity nav = openNav();
        Fragment page = pick(nav, 6);
        // Before any config arrives, the page loads its bundled URL on port 8089 rather than the
        // stub server.
        assertEquals("http://127.0.0.1:8089/pages/statistics.html", loadedUrl(page));
        assertEquals("Statistics", visibleText(page.getView()).split("\n")[0]);

        ZalviDorAppConfigResponse config = new ZalviDorAppConfigResponse();
        config.statistics = sBase + "/pages/statistics-2027.html";
        config.history = "";
        // The config event swaps in the server's statistics URL, while an empty history string
        // leaves row 8 on its bundled URL.
        EventBus.getDefault().post(config);
        assertEquals(sBase + "/pages/statistics-2027.html", loadedUrl(pick(nav, 6)));
        assertEquals("http://127.0.0.1:8089/pages/history.html", loadedUrl(pick(nav, 8)));
    }

    @Test
    public void aWebViewErrorShowsNoNetworkAndItsClickReloadsTheLastStartedPage() throws Exception {
        Fragment page = pick(openNav(), 5);
        WebView web = (WebView) page.getView().findViewById(R.id.super_rugby_webview);
        View noNetwork = page.getView().findViewById(R.id.super_rugby_network_error);
        View empty = page.getView().findViewById(R.id.super_rugby_empty);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = sBase + "/pages/rules-2027.html";

        client.onPageStarted(web, link, null);
        // A host lookup error during a load shows the no-network view. The web view is made
        // invisible rather than gone, and the empty view stays gone.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", link);
        client.onPageFinished(web, link);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        noNetwork.performClick();
        // Clicking the no-network view reloads the URL whose load last started.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // A missing file is no data, not a network fault; a new start clears it.
        client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "missing", link);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, noNetwork.getVisibility());
        client.onPageStarted(web, link, null);
        // A fresh start and finish hide the empty view and show the web view again.
        client.onPageFinished(web, link);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    private static String loadedUrl(Fragment page) {
        return shadowOf((WebView) page.getView().findViewById(R.id.super_rugby_webview)).getLastLoadedUrl();
    }
}
