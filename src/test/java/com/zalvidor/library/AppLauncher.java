/*
 * Runs the app under Robolectric from a single JUnit method. Each start builds either the splash
 * activity or HtmlArticleActivity with an "ArticleId" extra. It then loops: print the screen, act
 * on it according to the system properties, and follow the activity that screen starts, until no
 * further start appears. settle drives the main looper and sleeps so that background web calls can
 * finish. describe walks the view tree and prints the visible text and WebView contents.
 */
package com.zalvidor.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvezo.legacy.library.activities.HtmlArticleActivity;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.zalvidor.library.activity.RegisterActivity;
import com.zalvidor.library.activity.ZalviDorSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android would (the manifest's Application, then the launcher activity),
 * follows the activities it starts and prints what each screen shows. Not part of the test suite:
 * run it with the README's start command, against the stub server on the app's configured URL.
 * Options (system properties): starts=N app starts in a row (preferences are kept between them);
 * register=Forename,Surname,email fills and sends the registration form when it shows;
 * menu=all or menu=Title,Title opens those side-menu items in the root navigation;
 * article=ID starts the news article host with that "ArticleId" instead of the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Integer.getInteger reads the system property "starts" and falls back to 1 when it is
        // missing or not a number.
        int starts = Integer.getInteger("starts", 1);
        for (int start = 1; start <= starts; start++) {
            System.out.println("######## app start " + start + " against " + AppController.getInstance().getApiUrl());
            String article = System.getProperty("article");
            // setup() takes the activity through create, start and resume, so its onCreate web
            // calls are already running.
            Activity activity = article == null
                    ? Robolectric.buildActivity(ZalviDorSplashActivity.class).setup().get()
                    : Robolectric.buildActivity(HtmlArticleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    HtmlArticleActivity.class).putExtra("ArticleId", article)).setup().get();
            // The chain ends when nextStarted sees no new activity within its wait.
            while (activity != null) {
                print(activity);
                act(activity);
                Intent next = nextStarted(activity);
                activity = next == null ? null
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    /**
     * Fills and sends the registration form, or clicks side-menu items, depending on the
     * properties and the activity type.
     */
    private static void act(Activity activity) throws Exception {
        String register = System.getProperty("register");
        if (activity instanceof RegisterActivity && register != null) {
            // The property needs at least three comma-separated parts. Region and team are not
            // set, so the spinners keep their default selection.
            String[] values = register.split(",");
            ((EditText) activity.findViewById(R.id.register_forename)).setText(values[0]);
            ((EditText) activity.findViewById(R.id.register_surname)).setText(values[1]);
            ((EditText) activity.findViewById(R.id.register_email)).setText(values[2]);
            Spinner team = (Spinner) activity.findViewById(R.id.register_team);
            // Each settle(10) runs one round with a 20 ms sleep, so this waits about 10 s at most
            // for TeamsCall to fill the team spinner. If the spinner is still empty, the form is
            // sent anyway.
            for (int i = 0; i < 500 && (team.getAdapter() == null || team.getAdapter().isEmpty()); i++) {
                settle(10);
            }
            System.out.println("-> sending the registration form");
            // The click runs submit at once. The signup answer arrives later, and nextStarted's
            // polling then picks up the root activity it starts.
            activity.findViewById(R.id.register_submit).performClick();
        }
        String menu = System.getProperty("menu");
        if (activity instanceof ApplicationRootNavActivity && menu != null) {
            // Lowercased so that the match ignores case, for example "menu=Results,Rules". "all"
            // selects every item.
            List<String> wanted = Arrays.asList(menu.toLowerCase().split(","));
            ListView list = (ListView) activity.findViewById(R.id.root_nav_menu);
            List<SlidingMenuItem> items = AppController.getInstance().getMainNavItems();
            // Position i in the ListView is taken to be items.get(i).
            for (int i = 0; i < items.size(); i++) {
                String title = activity.getString(items.get(i).titleResId);
                if (wanted.contains("all") || wanted.contains(title.toLowerCase())) {
                    System.out.println("-> side menu: " + title);
                    list.performItemClick(list.getChildAt(i), i, i);
                    // Each click is followed by a print, which first settles for 1.5 s.
                    print(activity);
                }
            }
        }
    }

    /**
     * Lets background web calls finish and the main looper run for about ms milliseconds.
     */
    private static void settle(long ms) throws InterruptedException {
        // The do-while runs at least one round, even when ms is 0. settle(50) runs three rounds
        // (20, 40 and 60 ms) before the end time has passed.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls up to 100 times with settle(50) between tries, which is about 6 s.
        for (int i = 0; i < 100; i++) {
            // Robolectric removes the intent it returns, so the same start is never followed
            // twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(50);
        }
        return null;
    }

    private static void print(Activity activity) throws InterruptedException {
        // Waits 1.5 s so that asynchronous loads can reach the views before they are read.
        settle(1500);
        System.out.println("======== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is checked first because it is itself a ViewGroup.
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // HTML passed to loadData is preferred, then HTML passed to loadDataWithBaseURL. When
            // neither was used, the last loaded URL is printed.
            String html = web.getLastLoadData() != null ? web.getLastLoadData().data
                    : web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : null;
            // Tags become spaces, runs of whitespace collapse and the ends are trimmed, so
            // "<p>Hi</p>\n<b>there</b>" prints as "Hi there".
            out.append("[web page] ").append(html != null ? html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()
                    : web.getLastLoadedUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        } else {
            // Leaf views are rendered by AppTestBase.visibleText.
            out.append(AppTestBase.visibleText(view));
        }
    }
}
