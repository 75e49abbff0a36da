/*
 * Maps a menu type to one of the shared event-list fragments for the group id held by
 * AppController. RESULTS gives the results list and LIVE_SCORES gives the upcoming-events list.
 * Every other type gets null, which FragmentFactory defines as a type with no screen.
 */
package com.galvezo.shared.ui.nav;

import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.fragments.EventResultsByGroupIdFragment;
import com.galvezo.shared.fragments.UpcomingEventsByGroupIdFragment;

/**
 * Builds the shared root fragments for AppController's group.
 */
public class DefaultRootLevelFragmentFactory implements FragmentFactory {

    @Override
    public Fragment build(final FragmentType fragmentType) {
        // The group id is read on every build, so a group id set after this factory was created
        // still applies.
        final String groupId = AppController.getInstance().getGroupId();
        switch (fragmentType) {
            case RESULTS:
                return EventResultsByGroupIdFragment.newInstance(groupId, null);
            case LIVE_SCORES:
                // LIVE_SCORES opens the upcoming-events list, not a separate live view.
                return UpcomingEventsByGroupIdFragment.newInstance(groupId, null);
            default:
                return null;
        }
    }
}
