// Mobile Ads SDK stand-in (README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loaded only when a test served an ad; show() posts its close. */
public final class InterstitialAd {
    private static int served;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public static void serve() { served++; }

    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener adListener) { listener = adListener; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        loaded = served > 0;
        if (loaded) {
            served--;
        }
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
        }
    }
}
