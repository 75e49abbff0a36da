/*
 * Stores the user's registration details in shared preferences: forename, surname, email, region
 * and team. It reports whether all five are stored, and caches the region in a static field after
 * the first read or after registration.
 */
package com.zalvidor.library.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvezo.legacy.library.util.SharedPreferencesUtil;
import com.galvezo.shared.remote.AccountHelper;

public class ZalviDorAccountHelper extends AccountHelper {

    private static final String KEY_REGISTER_FORENAME = "com.zalvidor.library.KEY_REGISTER_FORENAME";
    private static final String KEY_REGISTER_SURNAME = "com.zalvidor.library.KEY_REGISTER_SURNAME";
    private static final String KEY_REGISTER_EMAIL = "com.zalvidor.library.KEY_REGISTER_EMAIL";
    private static final String KEY_REGISTER_REGION = "com.zalvidor.library.KEY_REGISTER_REGION";
    private static final String KEY_REGISTER_TEAM = "com.zalvidor.library.KEY_REGISTER_TEAM";

    public static final String AUSTRALIA = "australia";
    public static final String NEW_ZEALAND = "new zealand";
    public static final String SOUTH_AFRICA = "south africa";

    /**
     * True only when every one of the five keys exists, so registering with any empty or null
     * field leaves this false.
     */
    public static boolean hasRegistered() {

        SharedPreferences preferences = SharedPreferencesUtil.getPreferences();

        return
                preferences.contains( KEY_REGISTER_FORENAME ) &&
                        preferences.contains(KEY_REGISTER_SURNAME) &&
                        preferences.contains( KEY_REGISTER_EMAIL ) &&
                        preferences.contains( KEY_REGISTER_REGION ) &&
                        preferences.contains( KEY_REGISTER_TEAM );

    }

    public static void register( String forename, String surname, String email, String region, String team ){

        update(KEY_REGISTER_FORENAME, forename );
        update(KEY_REGISTER_SURNAME, surname);
        update(KEY_REGISTER_EMAIL, email);
        update(KEY_REGISTER_REGION, region);
        update(KEY_REGISTER_TEAM, team);

        // The cache takes the raw argument. An empty region is cached as empty. A null region
        // leaves the cache null, so the next getRegion reads the preference, which update has
        // already removed, and gets an empty string.
        sRegion = region;

    }

    /**
     * Null and empty values delete the key instead of storing an empty string.
     */
    private static void update( String key, String value ){

        if( !TextUtils.isEmpty( value ) ){
            SharedPreferencesUtil.savePreferences(key, value);
        }
        else {
            SharedPreferencesUtil.remove(key);
        }

    }

    /**
     * Once the cache is set, preference writes made outside register are not reflected here.
     */
    private static String sRegion = null;
    public static String getRegion(){

        if( sRegion == null ){
            sRegion = SharedPreferencesUtil.getPreferences().getString( KEY_REGISTER_REGION, "");
        }

        return sRegion;
    }

}
