// Stand-in for AdMarvel's video ad activity; empty.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
