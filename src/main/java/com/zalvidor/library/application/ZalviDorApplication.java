/*
 * The Application for this library, hooked into ApplicationBase. onCreate hands the context to
 * ZalviDorAppState once the base has run. setupApiKeys copies the API URL, app id and group id
 * from string resources into AppController. setupDefaultSlidingMenuItems registers a
 * ZalviDorLibFragmentFactory and ten side-menu items, all through the AppController singleton.
 */
package com.zalvidor.library.application;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.shared.ui.nav.FragmentFactory.FragmentType;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.zalvidor.library.R;

/**
 * The app: the web API settings, the side menu of this library's screens and its state.
 */
public class ZalviDorApplication extends ApplicationBase {

    @Override
    public void onCreate() {
        // The base's own onCreate runs before ZalviDorAppState receives the context.
        super.onCreate();
        ZalviDorAppState.setApplicationContext(this);
    }

    @Override
    public void setupApiKeys() {
        AppController controller = AppController.getInstance();
        controller.setApiUrl(getString(R.string.zalvidor_api_url));
        controller.setGalvezoAppId(getString(R.string.zalvidor_app_id));
        // DefaultRootLevelFragmentFactory reads this group id back through
        // AppController.getGroupId.
        controller.setGroupId(getString(R.string.zalvidor_group_id));
    }

    @Override
    public FragmentFactory getFragmentFactory() {
        // A new factory is created on every call.
        return new ZalviDorLibFragmentFactory(this);
    }

    /**
     * Only the screens of this library: the base's other default items have none here.
     */
    @Override
    protected void setupDefaultSlidingMenuItems() {
        AppController controller = AppController.getInstance();
        // AppController holds the factory as well as the items. A type that the factory does not
        // build gets null from build, as FragmentFactory defines.
        controller.setFragmentFactory(getFragmentFactory());
        addItem(R.drawable.menu_icon_results, R.string.main_nav_results, FragmentType.RESULTS);
        addItem(R.drawable.menu_icon_my_check_ins, R.string.main_nav_my_check_ins, FragmentType.MY_CHECK_INS);
        addItem(R.drawable.menu_icon_faves, R.string.super_rugby_nav_teams, FragmentType.SUPER_RUGBY_LIST_ALL_TEAMS);
        addItem(R.drawable.menu_icon_huddles, R.string.super_rugby_nav_players, FragmentType.SUPER_RUGBY_LIST_PLAYERS);
        addItem(R.drawable.menu_icon_world, R.string.super_rugby_nav_referees, FragmentType.SUPER_RUGBY_LIST_REFEREES);
        addItem(R.drawable.menu_icon_news, R.string.super_rugby_nav_rules, FragmentType.SUPER_RUGBY_STATIC_RULES);
        addItem(R.drawable.menu_icon_standings, R.string.super_rugby_nav_statistics, FragmentType.SUPER_RUGBY_STATIC_STATISTICS);
        addItem(R.drawable.menu_icon_trending, R.string.super_rugby_nav_records, FragmentType.SUPER_RUGBY_STATIC_RECORDS);
        addItem(R.drawable.menu_icon_news, R.string.super_rugby_nav_history, FragmentType.SUPER_RUGBY_STATIC_HISTORY);
        // Two pairs of items share an icon (results, news), so the items are told apart only by
        // title and type.
        addItem(R.drawable.menu_icon_results, R.string.super_rugby_nav_results_vault, FragmentType.SUPER_RUGBY_STATIC_RESULTS_VAULT);
    }

    private static void addItem(int icon, int title, FragmentType type) {
        // The SlidingMenuItem fields are final, so an item cannot change after AppController
        // receives it.
        AppController.getInstance().addMainNavItem(SlidingMenuItem.buildMenuItem(icon, title, type));
    }
}
