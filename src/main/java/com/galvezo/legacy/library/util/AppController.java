package com.galvezo.legacy.library.util;

import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.shared.ui.nav.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings: the web API location and ids set by the application's setupApiKeys, and the
 * root navigation's fragment factory and menu items.
 */
public class AppController {

    private static final AppController INSTANCE = new AppController();

    private String apiUrl;
    private String galvezoAppId;
    private String groupId;
    private String packagePath;
    private FragmentFactory fragmentFactory;
    private final List<SlidingMenuItem> mainNavItems = new ArrayList<>();

    public static AppController getInstance() {
        return INSTANCE;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getGalvezoAppId() {
        return galvezoAppId;
    }

    public void setGalvezoAppId(String galvezoAppId) {
        this.galvezoAppId = galvezoAppId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public void setFragmentFactory(FragmentFactory fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * The menu holds one item per fragment type: an item of a type already present replaces it.
     */
    public void addMainNavItem(SlidingMenuItem item) {
        for (int i = 0; i < mainNavItems.size(); i++) {
            if (mainNavItems.get(i).type == item.type) {
                mainNavItems.set(i, item);
                return;
            }
        }
        mainNavItems.add(item);
    }

    public List<SlidingMenuItem> getMainNavItems() {
        return mainNavItems;
    }
}
