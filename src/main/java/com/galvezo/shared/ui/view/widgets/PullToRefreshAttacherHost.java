package com.galvezo.shared.ui.view.widgets;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher;

/**
 * An activity whose fragments can make their lists refreshable by pulling.
 */
public interface PullToRefreshAttacherHost {
    PullToRefreshAttacher getPullToRefreshAttacher();
}
