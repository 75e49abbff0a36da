// Stand-in for an AdMarvel ad; empty.
package com.admarvel.android.ads;

public class AdMarvelAd {
}
