/*
 * Lists the venues for a team. It fetches them asynchronously, and for each venue it inflates a
 * row holding the name, capacity and address, a fixed hybrid map fragment in a newly generated
 * container id, a tap target that opens the venue in the maps app, and an image loaded at the
 * row's measured width. The error helper switches between no network, no data and content, and its
 * click listener runs loadData again. Map fragments restored from saved state are removed before
 * the layout is set.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.activities.ActivityBase;
import com.galvezo.shared.remote.picasso.PicassoFix;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zalvidor.library.R;
import com.zalvidor.library.application.UrlProvider;
import com.zalvidor.library.fragments.ErrorStatusHelper;
import com.zalvidor.library.model.Venue;
import com.zalvidor.library.requests.VenuesCall;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VenuesActivity extends ActivityBase {

	public static final String ARG_TEAM_ID = "com.zalvidor.library.activity.ARG_TEAM_ID";

	private static final float BEARING = 0f;
	private static final float TILT = 0f;
	private static final float ZOOM = 16f;

	/**
	 * A process-wide counter for view ids, shared by every instance. It starts at 999 and changes
	 * only through compareAndSet in generateViewId.
	 */
	private static final int START_VALUE = 999;
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(START_VALUE);

	/**
	 * MapClickListener uses these to send its view intent to this one activity, so the system
	 * picks no other handler.
	 */
	public static final String MAPS_PACKAGE_NAME = "com.google.android.apps.maps";
	public static final String MAPS_CLASS_NAME = "com.google.android.maps.MapsActivity";

	private Picasso picasso;
	private ViewGroup parent;
	private ErrorStatusHelper errorStatusHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Map fragments restored from saved state name row ids that no new row has. loadData adds
		// a fresh map to each row.
		FragmentTransaction staleMaps = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			staleMaps.remove(fragment);
		}
		staleMaps.commit();
		setContentView(R.layout.super_rugby_venues);
		setTitle("");

		errorStatusHelper = ErrorStatusHelper.newInstance(findViewById(android.R.id.content));
		// A tap on the error view starts the whole fetch again.
		errorStatusHelper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		// picasso and parent are set before loadData, because the response and the pre-draw
		// callbacks use both of them.
		picasso = PicassoFix.with(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		parent = (ViewGroup) findViewById(R.id.super_rugby_venues);

		errorStatusHelper.setNoError();
		loadData();
	}

	private void loadData() {
		Intent intent = getIntent();
		// An absent team extra sends -1 to VenuesCall unchanged.
		long team = intent.getLongExtra(ARG_TEAM_ID, -1);
		VenuesCall.doAsyncGet(team, new WebApiResponseTaskListener<List<Venue>>() {

			@Override
			public void onLoadComplete(Integer taskId, List<Venue> response) {
				// A null list counts as a network failure and an empty list as no data; only a
				// non-empty list builds rows.
				if (response == null) {
					errorStatusHelper.setNoNetwork();
				} else if (response.isEmpty()) {
					errorStatusHelper.setNoData();
				} else {
					errorStatusHelper.setNoError();
					setVenues(parent, response);
				}
			}

		});

	}

	private void setVenues(ViewGroup parent, List<Venue> venues) {
		FragmentManager fm = getSupportFragmentManager();

		for (Venue venue : venues) {
			// attachToRoot is false, so each row is filled in before addView places it.
			View rootView = LayoutInflater.from(this).inflate(R.layout.super_rugby_venue_item, parent, false);

			View mapView = rootView.findViewById(R.id.super_rugby_venue_map);
			TextView name = (TextView) rootView.findViewById(R.id.super_rugby_venue_name);
			TextView capacity = (TextView) rootView.findViewById(R.id.super_rugby_venue_capacity);
			TextView location = (TextView) rootView.findViewById(R.id.super_rugby_venue_location);

			final ImageView venueImage = (ImageView) rootView.findViewById(R.id.super_rugby_venue_image);
			final ProgressBar venueImageProgress = (ProgressBar) rootView.findViewById(R.id.super_rugby_venue_image_progress);

			name.setText(venue.name);
			capacity.setText(getString(R.string.super_rugby_venue_capacity, venue.capacity));
			location.setText(venue.address);

			// Every inflated row carries the same map container id, so each one gets a unique id
			// here; otherwise replace would find the first row's container for every map.
			int mapViewId = generateViewId();
			mapView.setId(mapViewId);

			// The row joins the view tree before the transaction commits, so the container with
			// the new id can be found when the fragment is placed.
			parent.addView(rootView);

			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			SupportMapFragment mapFragment = createMapFragment(venue);
			fragmentTransaction.replace(mapViewId, mapFragment);
			// commitAllowingStateLoss lets the map be added even if the response arrives after the
			// activity's state has been saved.
			fragmentTransaction.commitAllowingStateLoss();

			// The maps URL template is formatted with latitude, longitude and name, in that order.
			String mapUrl = String.format(UrlProvider.getInstance().getMapsUrl(), venue.latitude, venue.longitude, venue.name);
			View mapClick = rootView.findViewById(R.id.super_rugby_venue_map_click);
			mapClick.setOnClickListener(new MapClickListener(mapUrl));

			final String venueImageUrl = venue.image;

			// With no image URL, the image view is hidden and its spinner is never shown.
			if (TextUtils.isEmpty(venueImageUrl) == false) {
				venueImage.setVisibility(View.VISIBLE);
				venueImageProgress.setVisibility(View.VISIBLE);
				// The image size depends on the view's measured width, which is known only after
				// layout, so loading waits for the first pre-draw.
				venueImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Remove the listener so this runs only once
						venueImage.getViewTreeObserver().removeOnPreDrawListener(this);
						ViewGroup.LayoutParams lp = venueImage.getLayoutParams();
						lp.width = venueImage.getMeasuredWidth();
						// The height keeps a 3:2 ratio; for example, a measured width of 900 gives
						// a height of 600.
						lp.height = (int) (lp.width / 1.5f);
						venueImage.setLayoutParams(lp);
						// Both callbacks hide the spinner, so it goes away whether or not the
						// image loads.
						picasso.load(venueImageUrl).resize(lp.width, lp.height).into(venueImage, new Callback() {
							@Override
							public void onSuccess() {
								venueImageProgress.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								venueImageProgress.setVisibility(View.GONE);
							}
						});
						// Returning false cancels this drawing pass, so the next pass uses the new
						// layout params.
						return false;
					}
				});
			} else {
				venueImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button behaves exactly like Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private SupportMapFragment createMapFragment(Venue venue) {
		GoogleMapOptions mapOptions = new GoogleMapOptions();
		// The camera is centred on the venue at zoom 16 with no tilt or rotation, and all gestures
		// and zoom controls are off, so each map stays a fixed view.
		CameraPosition cameraPosition = new CameraPosition(new LatLng(venue.latitude, venue.longitude), ZOOM, TILT, BEARING);
		mapOptions.camera(cameraPosition);
		mapOptions.mapType(GoogleMap.MAP_TYPE_HYBRID);
		mapOptions.zoomControlsEnabled(false);
		mapOptions.zoomGesturesEnabled(false);
		mapOptions.scrollGesturesEnabled(false);
		mapOptions.tiltGesturesEnabled(false);
		mapOptions.rotateGesturesEnabled(false);
		return SupportMapFragment.newInstance(mapOptions);
	}

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}. This value will not collide with ID values generated at build time by
	 * aapt for R.id.
	 * 
	 * @return a generated ID value
	 */
	private static int generateViewId() {
		// The loop reads the counter, computes the next value and retries if another thread
		// changed it in between, so concurrent callers never take the same read.
		for (; ; ) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			// The counter wraps after 0x00FFFFFF: a call reading 0x00FFFFFF returns that value and
			// stores 999, so the next call returns 999.
			if (newValue > 0x00FFFFFF) {
				newValue = START_VALUE;
			} // Roll over to allow use of low values.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * It is an inner class so onClick can call the activity's startActivity.
	 */
	private class MapClickListener implements View.OnClickListener {

		private final String url;

		private MapClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// This requires that exact activity to be installed, because startActivity throws
			// ActivityNotFoundException when no activity matches the explicit class.
			intent.setClassName(MAPS_PACKAGE_NAME, MAPS_CLASS_NAME);
			startActivity(intent);
		}
	}

}
