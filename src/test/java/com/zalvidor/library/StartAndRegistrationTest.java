/*
 * Robolectric tests of app start and registration, run against the test server whose base URL
 * AppTestBase exposes as sBase. The first test reads the configuration AppController and
 * UrlProvider hold once the application has started. The others build the splash screen or
 * RegisterActivity and use awaitStarted to read which screen they launch. The splash sends an
 * unregistered user to registration and a registered one to the root navigation, and it merges the
 * server's configuration into UrlProvider. The registration tests cover a successful signup, a
 * form with an empty field, and a signup whose request reaches no server. fill sets only the three
 * text fields, so each test sets the spinners itself.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.ui.nav.FragmentFactory.FragmentType;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.zalvidor.library.activity.RegisterActivity;
import com.zalvidor.library.activity.ZalviDorSplashActivity;
import com.zalvidor.library.application.UrlProvider;
import com.zalvidor.library.application.ZalviDorLibFragmentFactory;
import com.zalvidor.library.util.ZalviDorAccountHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class StartAndRegistrationTest extends AppTestBase {

    @Test
    public void applicationStartSetsApiSettingsMenuAndUrls() {
        // AppController is read as a singleton, so these assertions see what application start
        // configured before the test body ran.
        AppController controller = AppController.getInstance();
        assertEquals("zalvidor-android", controller.getGalvezoAppId());
        assertEquals("super-rugby", controller.getGroupId());
        assertEquals("1.0", WebApiClient.getVersionBuildNum());
        assertTrue(controller.getFragmentFactory() instanceof ZalviDorLibFragmentFactory);
        // Only each item's type is kept, so the test compares the order of the ten main navigation
        // entries as a list. The teams, referees and vault tests pick positions 2, 4 and 9 of this
        // order.
        List<FragmentType> types = new ArrayList<>();
        for (SlidingMenuItem item : controller.getMainNavItems()) {
            types.add(item.type);
        }
        assertEquals(Arrays.asList(FragmentType.RESULTS, FragmentType.MY_CHECK_INS,
                FragmentType.SUPER_RUGBY_LIST_ALL_TEAMS, FragmentType.SUPER_RUGBY_LIST_PLAYERS,
                FragmentType.SUPER_RUGBY_LIST_REFEREES, FragmentType.SUPER_RUGBY_STATIC_RULES,
                FragmentType.SUPER_RUGBY_STATIC_STATISTICS, FragmentType.SUPER_RUGBY_STATIC_RECORDS,
                FragmentType.SUPER_RUGBY_STATIC_HISTORY, FragmentType.SUPER_RUGBY_STATIC_RESULTS_VAULT), types);
        // No server configuration has been merged yet, so the rules URL is still the bundled one
        // rather than one under sBase. The splash test expects the server's value to replace it.
        assertEquals("http://127.0.0.1:8089/pages/rules.html", UrlProvider.getInstance().getRulesUrl());
    }

    @Test
    public void splashWithNothingStoredOpensRegistrationAndMergesServerConfig() throws Exception {
        // setup() drives the activity to resumed, so the splash starts its routing and
        // configuration fetch here.
        ZalviDorSplashActivity splash = Robolectric.buildActivity(ZalviDorSplashActivity.class).setup().get();
        Intent next = awaitStarted(splash);
        // With nothing registered the splash routes to RegisterActivity and then finishes, which
        // takes it off the back stack.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The server's non-empty URLs replace the bundled ones; its empty ones keep them.
        assertEquals(sBase + "/pages/rules-2027.html", UrlProvider.getInstance().getRulesUrl());
        assertEquals(sBase + "/pages/history-2027.html", UrlProvider.getInstance().getHistoryUrl());
        assertEquals("http://127.0.0.1:8089/pages/terms.html", UrlProvider.getInstance().getTermsUrl());
        // The maps template keeps its three %s slots. VenuesTest sees them filled with a venue's
        // latitude, longitude and name.
        assertEquals("http://127.0.0.1:8089/maps?q=%s,%s(%s)", UrlProvider.getInstance().getMapsUrl());
    }

    @Test
    public void splashShowsTheStoredRegionsBackground() {
        // Region and team are stored before the splash is built, so the splash reads the stored
        // region as it creates its layout.
        ZalviDorAccountHelper.register("Ana", "Lee", "ana@example.com", "South Africa", "5");
        ZalviDorSplashActivity splash = Robolectric.buildActivity(ZalviDorSplashActivity.class).setup().get();
        ImageView background = (ImageView) splash.findViewById(R.id.bg_splash);
        // A drawable can't be compared with a resource id directly, so the shadow's
        // getCreatedFromResId reports which resource the ImageView was given.
        assertEquals(R.drawable.bg_splash_south_africa, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void registeringStoresTheDetailsAndLaterStartsSkipTheForm() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final Spinner team = (Spinner) register.findViewById(R.id.register_team);
        // The team spinner is filled asynchronously. The test waits for all six teams (the count
        // TeamsCall returns in WebApiCallsTest), so that selection 2 exists before submit.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return team.getAdapter() != null && team.getAdapter().getCount() == 6;
            }
        });
        fill(register, "Mere", "Tane", "mere@example.com");
        ((Spinner) register.findViewById(R.id.register_region)).setSelection(1);
        team.setSelection(2);
        register.findViewById(R.id.register_submit).performClick();

        // A successful signup opens the root navigation and finishes the form, so the back button
        // can't return to it.
        Intent next = awaitStarted(register);
        assertEquals(ApplicationRootNavActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertTrue(ZalviDorAccountHelper.hasRegistered());
        assertEquals(ZalviDorAccountHelper.NEW_ZEALAND, ZalviDorAccountHelper.getRegion());

        // A splash built after registration goes straight to the root navigation, which shows the
        // stored registration outlives the activity that made it.
        ZalviDorSplashActivity splash = Robolectric.buildActivity(ZalviDorSplashActivity.class).setup().get();
        assertEquals(ApplicationRootNavActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsReportedAndNothingIsSent() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The surname is empty while the other two fields are filled, so only the required-field
        // rule can reject the form.
        fill(register, "Mere", "", "mere@example.com");
        register.findViewById(R.id.register_submit).performClick();
        TextView error = (TextView) register.findViewById(R.id.register_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(register.getString(R.string.register_field_required), error.getText().toString());
        // The progress view stays GONE, which shows validation stops the submit before any request
        // starts.
        assertEquals(View.GONE, register.findViewById(R.id.register_progress).getVisibility());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aFailedSignupSaysSoAndStays() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final Spinner team = (Spinner) register.findViewById(R.id.register_team);
        // The test only needs some team to be listed, so the form has a team to submit.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return team.getAdapter() != null && team.getAdapter().getCount() > 0;
            }
        });
        // The API URL is switched only after the teams have loaded, so only the signup request
        // goes to the address where no server answers.
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        fill(register, "Mere", "Tane", "mere@example.com");
        register.findViewById(R.id.register_submit).performClick();
        final TextView error = (TextView) register.findViewById(R.id.register_error);
        // The failure is reported asynchronously, so the test waits for the error view instead of
        // checking right after the click.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(register.getString(R.string.register_failed), error.getText().toString());
        assertFalse(register.isFinishing());
        assertFalse(ZalviDorAccountHelper.hasRegistered());
        // No intent was started, so a failed signup leaves the user on the form.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /**
     * Writes only the forename, surname and email fields; the region and team spinners keep their
     * current selections.
     */
    private static void fill(RegisterActivity register, String forename, String surname, String email) {
        ((EditText) register.findViewById(R.id.register_forename)).setText(forename);
        ((EditText) register.findViewById(R.id.register_surname)).setText(surname);
        ((EditText) register.findViewById(R.id.register_email)).setText(email);
    }
}
