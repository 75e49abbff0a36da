/*
 * Runs a fixed chain of startup hooks when the process starts: the video-delegate hook, the
 * abstract API-key setup, navigation menu registration, internal setup of the static singletons
 * and file cache, and finally the tracking hook. Subclasses must supply setupApiKeys and may
 * override the empty hooks, the fragment factory and the menu setup. The static instance and
 * context are only assigned in the fourth step, so anything running earlier gets null from their
 * getters. Package info is read to hand the version name and package name to the web client and
 * app controller, and event stats are opened through an explicit intent.
 */
package com.galvezo.legacy.library.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.util.FileCache;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.activities.EventStatsActivity;
import com.galvezo.shared.ui.nav.DefaultRootLevelFragmentFactory;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.shared.ui.nav.SlidingMenuItem;

public abstract class ApplicationBase extends Application {

    //API keys and identifiers
    public interface APP_IDS {
        public static final String CricInfo = "YOUR_CRICINFO_APP_ID";
    }

    //keys
    protected static final String GOOGLE_API_LEGACY_PROJECT_GPLUS_SERVER_CLIENT_ID =
            "YOUR_GPLUS_SERVER_CLIENT_ID";
    protected static final String GOOGLE_API_GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

    /**
     * Called from onCreate before doLegacySetup, so getInstance and getAppContext still return
     * null inside any implementation.
     */
    public abstract void setupApiKeys();


    public static final boolean RELEASE = false;

    //////////////////// singleton stuff //////////////////////

    private static Context mAppContext;

    /**
     * Assigned once in doLegacySetup and null until onCreate reaches that step.
     */
    private static ApplicationBase mInstance;

    //////////////////// protected public methods //////////////////////

    public static ApplicationBase getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    //////////////////// overrides //////////////////////

    /**
     * runs at application init
     */
    @Override
    public void onCreate() {
        super.onCreate();

        setup3rdPartyVideoDelegate();
        // These three calls come before doLegacySetup, so none of them can rely on the static
        // instance, the static context or the file cache being initialised.
        setupApiKeys();
        setupDefaultSlidingMenuItems();
        doLegacySetup();
        setupTracking();
    }

    //////////////////// protected public methods //////////////////////

    protected void setup3rdPartyVideoDelegate() {
    }

    protected void setupTracking() {
    }

    public int getActionBarLogoResourceId() {
        return R.drawable.ab_logo;
    }


    protected void setupDefaultSlidingMenuItems() {

        // The factory is installed before any menu item is added, and overriding
        // getFragmentFactory changes which factory ends up here.
        AppController.getInstance().setFragmentFactory(getFragmentFactory());

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_news, R.string.main_nav_feeds, FragmentFactory.FragmentType.FEED));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_trending, R.string.main_nav_trending, FragmentFactory.FragmentType.TRENDING));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_world, R.string.main_nav_all_sports_fixtures, FragmentFactory.FragmentType.LIVE_SCORES));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_results, R.string.main_nav_results, FragmentFactory.FragmentType.RESULTS));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_standings, R.string.main_nav_atsro_standings, FragmentFactory.FragmentType.LEAGUE_TABLES));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_my_check_ins, R.string.main_nav_my_check_ins, FragmentFactory.FragmentType.MY_CHECK_INS));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_faves, R.string.main_nav_my_faves, FragmentFactory.FragmentType.MY_FAVES));

        AppController.getInstance().addMainNavItem(
                SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_huddles, R.string.main_nav_huddles, FragmentFactory.FragmentType.HUDDLES));
    }

    public FragmentFactory getFragmentFactory() {
        return new DefaultRootLevelFragmentFactory();
    }

    /////////////////////////// private methods

    // legacy setup: singleton, file cache and package info
    private void doLegacySetup() {
        mInstance = this;
        mAppContext = getApplicationContext();

        //initialise the FileCache Object
        FileCache.getInstance().initializeStore(this);

        // If the package lookup fails, the exception is only printed: the version number and
        // package path stay unset while startup carries on.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            WebApiClient.setVersionBuildNum(pInfo.versionName);
            AppController.getInstance().setPackagePath(pInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event must be non-null because its id is read directly. The id travels under the extra
     * key "INTENT_KEY_EVENT_ID", so whatever reads this intent must use that same key to find it.
     */
    public void showEventStats(Context context, EventItem event) {
        Intent detailActivity = new Intent(context, EventStatsActivity.class);
        detailActivity.putExtra("INTENT_KEY_EVENT_ID", event.id);
        context.startActivity(detailActivity);
    }
}
