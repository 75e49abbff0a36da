// Stand-in for AdMarvel's ad activity; empty.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
