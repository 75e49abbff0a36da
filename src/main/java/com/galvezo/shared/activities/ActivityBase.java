package com.galvezo.shared.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: an AppCompat activity with the action bar of the app's theme.
 */
public abstract class ActivityBase extends AppCompatActivity {
}
