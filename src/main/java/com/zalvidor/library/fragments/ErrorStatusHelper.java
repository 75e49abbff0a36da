/*
 * Switches three optional status views between a hidden, a no-network and a no-data state.
 * newInstance looks the views up under a parent once, and each setter then sets all three
 * visibilities together, skipping any view the layout lacks, so a caller picks one state per call.
 */
package com.zalvidor.library.fragments;

import android.view.View;

import com.zalvidor.library.R;

public class ErrorStatusHelper {

    private final View empty;
    private final View noNetwork;
    private final View image;

    /**
     * An id absent from the parent's hierarchy yields null, and the setters and setOnClickListener
     * tolerate that.
     */
    public static ErrorStatusHelper newInstance(final View parent) {

        View empty = parent.findViewById(R.id.super_rugby_empty);
        View network = parent.findViewById(R.id.super_rugby_network_error);
        View image = parent.findViewById(R.id.super_rugby_network_error_image);

        return new ErrorStatusHelper(empty, network, image);
    }

    private ErrorStatusHelper(View empty, View network, View image) {
        this.empty = empty;
        this.noNetwork = network;
        this.image = image;
    }

    public void setNoError() {
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }

        if (noNetwork != null) {
            noNetwork.setVisibility(View.GONE);
        }

        if (image != null) {
            image.setVisibility(View.GONE);
        }
    }

    public void setNoNetwork() {

        if (empty != null) {
            empty.setVisibility(View.GONE);
        }

        if (noNetwork != null) {
            noNetwork.setVisibility(View.VISIBLE);
        }

        if (image != null) {
            image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image stays visible here, as in setNoNetwork; only the choice between the empty view and
     * the network view differs.
     */
    public void setNoData() {

        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }

        if (noNetwork != null) {
            noNetwork.setVisibility(View.GONE);
        }

        if (image != null) {
            image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the network error view gets the listener, so a tap reaches it only while setNoNetwork
     * has made that view visible.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (noNetwork != null) {
            noNetwork.setOnClickListener(onClickListener);
        }
    }
}
