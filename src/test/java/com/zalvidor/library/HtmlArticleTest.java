/*
 * Tests the article screen, which fetches the item named by the "ArticleId" extra and shows one of
 * three roots: loading, content or error. awaitState polls until the wanted root is visible, then
 * checks that the other two are not. The shadow WebView's recorded loads and the latest shadow
 * alert dialog show what the screen did. The tests cover HTML display and link handling, failures
 * with retry, the chat-link prompt that leads to the huddle list, and the ad utility's
 * interstitial counting.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvezo.legacy.library.activities.HtmlArticleActivity;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.HuddleFilteredListActivity;
import com.galvezo.shared.util.AdMarvelAdUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class HtmlArticleTest extends AppTestBase {

    /**
     * The base URL the article HTML is loaded with; a link to exactly this URL redisplays the
     * article.
     */
    private static final String BASE = "http://www.galvezo.com/";

    private HtmlArticleActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlArticleActivity.class).putExtra("ArticleId", id);
        return Robolectric.buildActivity(HtmlArticleActivity.class, intent).setup().get();
    }

    private static void awaitState(final HtmlArticleActivity activity, final int shown) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(shown).getVisibility() == View.VISIBLE;
            }
        });
        // Exactly one root may be visible: each id's visibility must equal whether it is the root
        // waited for.
        for (int id : new int[] {R.id.loading_root, R.id.content_root, R.id.error_root}) {
            assertEquals(id == shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    private static WebView web(HtmlArticleActivity activity) {
        return (WebView) activity.findViewById(R.id.item_details_webview);
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void articleShowsItsHtmlAndBannerAndRedisplaysOnBaseUrl() throws Exception {
        HtmlArticleActivity activity = open("a1");
        awaitState(activity, R.id.content_root);
        WebView web = web(activity);
        LoadDataWithBaseURL first = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(BASE, first.baseUrl);
        assertEquals("text/html", first.mimeType);
        // The HTML is built from the article's fields, with an ampersand in the title escaped as
        // &amp;.
        assertTrue(first.data.startsWith("<html><body><h1>Waratahs &amp; Brumbies draw</h1><p>Honours even"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.html_article_marvel_ad).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handles a link to BASE itself, by loading the same data
        // again. This produces a new record with the same data, while a link anywhere else returns
        // false and is left to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, BASE));
        LoadDataWithBaseURL again = shadowOf(web).getLastLoadDataWithBaseURL();
        assertNotSame(first, again);
        assertEquals(first.data, again.data);
        assertFalse(client.shouldOverrideUrlLoading(web, sBase + "/pages/rules.html"));
    }

    @Test
    public void nonNewsItemAndFailedCallShowDialogAndErrorViewThatRetries() throws Exception {
        // "v1" is not a news item. The screen ends on the error root and shows a dialog whose
        // message is the cast failure text.
        HtmlArticleActivity video = open("v1");
        awaitState(video, R.id.error_root);
        assertEquals("/uncast data of type com.google.gson.JsonObject", latestDialogMessage());

        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        HtmlArticleActivity activity = open("a2");
        awaitState(activity, R.id.error_root);
        assertTrue(latestDialogMessage().startsWith("Sorry, there was an error downloading the article data. ("));

        AppController.getInstance().setApiUrl(sBase);
        // Clicking the error root retries the fetch, this time against the restored stub server
        // address.
        activity.findViewById(R.id.error_root).performClick();
        awaitState(activity, R.id.content_root);
        assertTrue(shadowOf(web(activity)).getLastLoadDataWithBaseURL().data.contains("Crusaders stay unbeaten"));
        // a2 names no ad ids: the banner stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.html_article_marvel_ad).getVisibility());

        // The user leaves before a retried load of a non-news item returns: no dialog, no crash.
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        ActivityController<HtmlArticleActivity> left = Robolectric.buildActivity(HtmlArticleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HtmlArticleActivity.class).putExtra("ArticleId", "v1")).setup();
        awaitState(left.get(), R.id.error_root);
        AlertDialog networkDialog = ShadowAlertDialog.getLatestAlertDialog();
        AppController.getInstance().setApiUrl(sBase);
        final View retry = left.get().findViewById(R.id.error_root);
        left.pause().stop().destroy();
        // The retry runs after the activity is destroyed. The click hides the error root at once,
        // and the error root returns when the load ends. No new dialog appears: the latest dialog
        // is still the network one from the failed load.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retry.getVisibility() == View.VISIBLE;
            }
        });
        assertSame(networkDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chatLinkAsksForFacebookThenOpensTheArticlesHuddle() throws Exception {
        HtmlArticleActivity activity = open("a1");
        awaitState(activity, R.id.content_root);
        WebView web = web(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client takes the chat link and shows the connect prompt instead of starting the
        // huddle.
        assertTrue(client.shouldOverrideUrlLoading(web, "chat://huddle/article/a1"));
        assertEquals(activity.getString(R.string.facebook_prompt_from_huddle_in_article), latestDialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the prompt connects and starts the huddle list.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent huddle = awaitStarted(activity);
        assertEquals(HuddleFilteredListActivity.class.getName(), huddle.getComponent().getClassName());

        // Once connected, a link opens the huddle without asking again.
        assertTrue(client.shouldOverrideUrlLoading(web, "chat://huddle/article/a1"));
        // The second chat link starts the same screen without a new dialog: the latest dialog is
        // still the first prompt.
        assertEquals(huddle.getComponent(), awaitStarted(activity).getComponent());
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());

        final HuddleFilteredListActivity list =
                Robolectric.buildActivity(HuddleFilteredListActivity.class, huddle).setup().get();
        final View root = list.findViewById(android.R.id.content);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the last commenter's name is visible, by which time all the
                // comments have loaded.
                return visibleText(root).contains("neutral_nick");
            }
        });
        // The huddle shows the article title, then each comment as the author's name followed by
        // the text, in this order.
        assertEquals("Waratahs & Brumbies draw\ntahs_fan\nA draw was fair in the end.\ncanberra_kid\n"
                + "We should have won that penalty.\nneutral_nick\nBest game of the round.\n", visibleText(root));
    }

    @Test
    public void interstitialNeedsBothIdsComesEveryFrequencyThCallAndAtMostLimitTimes() throws Exception {
        AdMarvelAdUtil util = AdMarvelAdUtil.getsInstance();
        // The singleton's counters outlive a test and are not reset by the base class, so they are
        // zeroed here through reflection.
        for (String name : new String[] {"mRequests", "mShown"}) {
            Field field = AdMarvelAdUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(util, 0);
        }
        // A null site id or an empty second id always refuses the ad.
        assertFalse(util.canShowInterstitialAd(null, "p", 1, 5));
        assertFalse(util.canShowInterstitialAd("s", "", 1, 5));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            shown.append(util.canShowInterstitialAd("s", "p", 2, 2) ? 'Y' : 'n');
        }
        // With frequency 2 and limit 2, calls two and four show an ad, and calls five and six are
        // refused because two have already been shown.
        assertEquals("nYnYnn", shown.toString());
    }
}
