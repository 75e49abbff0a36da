package com.galvezo.legacy.library.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.activities.ActivityBase;

/**
 * Subclasses get slide transitions on create and on back press; back press always finishes without
 * calling super.
 */
public abstract class LegacyBaseActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < 11) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setLogo(R.drawable.ab_logo);
        }

        //sets the animation depending on whether this activity has been brought back with CLEAR_TOP or not
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0){
            setAnimationsLeftToRight();
        } else {
            setAnimationsRightToLeft();
        }
    }

    /**
     * Important methods for loading views and populating them with data, implemented by all Activities
     */
    protected abstract void getElements();

    /**
     * Call this method to apply the default RIGHT to LEFT slide animation
     */
    protected void setAnimationsRightToLeft(){
        if (isPendingTransitionEnabled()) {
            overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
        }
    }
    protected void setAnimationsLeftToRight(){
        if (isPendingTransitionEnabled()) {
            overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
        }
    }
    /**
     * Subclasses return false to suppress both slide animations, including the one on back press.
     */
    protected boolean isPendingTransitionEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish so the override applies to this closing transition.
        setAnimationsLeftToRight();
    }
}
