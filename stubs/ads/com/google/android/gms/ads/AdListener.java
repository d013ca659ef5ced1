// Stand-in for the Mobile Ads SDK (see README.md).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }
    public void onAdFailedToLoad(int errorCode) { }
}
