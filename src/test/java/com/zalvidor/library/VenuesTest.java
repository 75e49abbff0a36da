/*
 * Robolectric tests of VenuesActivity for a given team id. They cover the venue rows, each row's
 * own map fragment, the maps link, the network-error and empty states, and venues that arrive
 * while the activity is stopped or being recreated. open builds the activity with the team id
 * extra. map finds a row's SupportMapFragment through the container that holds the row's click
 * view, and checks that the fragment's view sits in that container. awaitVenues and awaitVisible
 * wait on the rows and views the assertions read.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvezo.legacy.library.util.AppController;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zalvidor.library.activity.VenuesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class VenuesTest extends AppTestBase {

    @Test
    public void teamVenuesShowDetailsOwnMapsAndOpenTheMapsUrl() throws Exception {
        // Team 1 has two venues, so the test waits for exactly two rows.
        VenuesActivity activity = open(1);
        final ViewGroup venues = (ViewGroup) activity.findViewById(R.id.super_rugby_venues);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return venues.getChildCount() == 2;
            }
        });
        View first = venues.getChildAt(0);
        View second = venues.getChildAt(1);
        assertTrue(visibleText(first).endsWith("\nMoore Park Stadium\nCapacity: 42500\n1 Driver Ave, Moore Park NSW 2021\n"));
        assertTrue(visibleText(second).endsWith("\nHarbour Rugby Ground\nCapacity: 18000\n20 Parramatta Rd, Sydney NSW 2000\n"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.super_rugby_venue_image).getVisibility());
        // Only the first venue shows an image, and the second hides its image view completely.
        assertEquals(View.GONE, second.findViewById(R.id.super_rugby_venue_image).getVisibility());

        SupportMapFragment firstMap = map(activity, first);
        SupportMapFragment secondMap = map(activity, second);
        // Each row needs a map container with its own id. If two rows shared one, findFragmentById
        // would return the same fragment for both.
        assertNotSame(firstMap, secondMap);
        // The position is read from the fragment's options, which works in a test without drawing
        // a map.
        LatLng target = secondMap.getOptions().getCamera().target;
        assertEquals(-33.883, target.latitude, 1e-4);
        assertEquals(151.201, target.longitude, 1e-4);

        second.findViewById(R.id.super_rugby_venue_map_click).performClick();
        // The click starts the activity synchronously, so no wait is needed before reading the
        // intent.
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The bundled maps template's three slots hold -33.883, 151.201 and the venue name,
        // matching the map target checked above.
        assertEquals("http://127.0.0.1:8089/maps?q=-33.883,151.201(Harbour Rugby Ground)", maps.getDataString());
    }

    @Test
    public void noServerShowsNetworkErrorWhoseClickReloadsAndNoVenuesShowsEmpty() throws Exception {
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        VenuesActivity activity = open(2);
        final View network = activity.findViewById(R.id.super_rugby_network_error);
        awaitVisible(network);
        // The network-error view is visible while the empty view stays GONE, so a failed load
        // never looks like a team with no venues.
        assertEquals(View.GONE, activity.findViewById(R.id.super_rugby_empty).getVisibility());

        AppController.getInstance().setApiUrl(sBase);
        network.performClick();
        final ViewGroup venues = (ViewGroup) activity.findViewById(R.id.super_rugby_venues);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Team 2 has one venue, so one row shows that the reload worked.
                return venues.getChildCount() == 1;
            }
        });
        assertEquals(View.GONE, network.getVisibility());

        // Team 99 has no venues: the empty view shows and no rows are added.
        VenuesActivity none = open(99);
        awaitVisible(none.findViewById(R.id.super_rugby_empty));
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.super_rugby_venues)).getChildCount());
    }

    @Test
    public void venuesArrivingAfterTheStateWasSavedShowOnReturnAndSurviveRecreation() throws Exception {
        AppController.getInstance().setApiUrl("http://127.0.0.1:9");
        Intent intent = new Intent().putExtra("com.zalvidor.library.activity.ARG_TEAM_ID", 1L);
        ActivityController<VenuesActivity> controller = Robolectric.buildActivity(VenuesActivity.class, intent).setup();
        awaitVisible(controller.get().findViewById(R.id.super_rugby_network_error));
        AppController.getInstance().setApiUrl(sBase);
        // The state is saved and the activity stopped before the reload, so the rows and their map
        // fragments are added after onSaveInstanceState.
        controller.pause().saveInstanceState(new Bundle()).stop();
        controller.get().findViewById(R.id.super_rugby_network_error).performClick();
        awaitVenues(controller.get(), 2);
        // After restart and resume, map() checks that the map fragment added while the activity
        // was stopped is hosted in its row.
        controller.restart().resume();
        map(controller.get(), ((ViewGroup) controller.get().findViewById(R.id.super_rugby_venues)).getChildAt(1));

        // recreate() builds a new activity, which loads the venues again.
        controller.recreate();
        awaitVenues(controller.get(), 2);
        ViewGroup venues = (ViewGroup) controller.get().findViewById(R.id.super_rugby_venues);
        assertNotSame(map(controller.get(), venues.getChildAt(0)), map(controller.get(), venues.getChildAt(1)));
        // Exactly two fragments show that the recreated activity has one map fragment per row and
        // no extras.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    private static void awaitVenues(VenuesActivity activity, final int count) throws Exception {
        final ViewGroup venues = (ViewGroup) activity.findViewById(R.id.super_rugby_venues);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return venues.getChildCount() == count;
            }
        });
    }

    /**
     * The id is put as a long under the same key the team screens use.
     */
    private static VenuesActivity open(long teamId) {
        Intent intent = new Intent().putExtra("com.zalvidor.library.activity.ARG_TEAM_ID", teamId);
        return Robolectric.buildActivity(VenuesActivity.class, intent).setup().get();
    }

    /**
     * The map fragment hosted in the row's own map container.
     */
    private static SupportMapFragment map(VenuesActivity activity, View row) {
        // The map container is the first child of the view that holds the row's click target, so
        // the row layout must keep that order.
        View container = (View) row.findViewById(R.id.super_rugby_venue_map_click).getParent();
        ViewGroup mapContainer = (ViewGroup) ((ViewGroup) container).getChildAt(0);
        SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(mapContainer.getId());
        // Finding the fragment by id alone isn't enough, so the test also checks that its view is
        // actually attached to this row's container.
        assertSame(mapContainer, map.getView().getParent());
        return map;
    }

    private static void awaitVisible(final View view) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }
}
