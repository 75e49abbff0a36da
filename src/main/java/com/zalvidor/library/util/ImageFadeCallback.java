/*
 * A Picasso callback that shows the target image when loading succeeds. On Honeycomb and newer it
 * also fades the alpha from 0 to 1 over 250 ms; on older versions it just makes the image visible.
 * Failures leave the view untouched.
 */
package com.zalvidor.library.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class ImageFadeCallback implements Callback {

    private final ImageView image;

    public ImageFadeCallback( ImageView image ){
        this.image = image;
    }

    @Override
    public void onSuccess() {
        image.setVisibility( View.VISIBLE );

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
            Animator animator = ObjectAnimator.ofFloat( image, "alpha", 0f, 1f );
            animator.setDuration( 250L );
            animator.start();
        }
    }

    @Override
    public void onError() {

    }

}
