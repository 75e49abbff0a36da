// Stand-in for ActionBar-PullToRefresh's ActionBarCompat attacher; adds only get().
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.app.Activity;

public class PullToRefreshAttacher extends uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher {
    protected PullToRefreshAttacher(Activity activity, Options options) {
        super(activity, options);
    }

    public static PullToRefreshAttacher get(Activity activity, Options options) {
        return new PullToRefreshAttacher(activity, options);
    }
}
