// Stand-in for Google Maps' SupportMapFragment: shows a placeholder, renders no map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class SupportMapFragment extends Fragment {
    private static final String ARG_OPTIONS = "MapOptions";

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment f = new SupportMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTIONS, options);
        f.setArguments(args);
        return f;
    }

    public GoogleMapOptions getOptions() {
        Bundle args = getArguments();
        return args == null ? null : (GoogleMapOptions) args.getSerializable(ARG_OPTIONS);
    }

    /**
     * Shows a coloured label, "Map" plus the camera target to four decimals (such as "Map 51.5000,
     * -0.1200"); the Play services fragment draws an interactive map.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(0xFF8FA38F);
        view.setGravity(Gravity.CENTER);
        String text = "Map";
        GoogleMapOptions options = getOptions();
        if (options != null && options.getCamera() != null && options.getCamera().target != null) {
            LatLng t = options.getCamera().target;
            text += String.format(Locale.US, " %.4f, %.4f", t.latitude, t.longitude);
        }
        view.setText(text);
        return view;
    }
}
