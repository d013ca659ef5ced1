// Mobile Ads SDK stand-in (README.md).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayDeque;

public final class AdLoader {
    private static final ArrayDeque<NativeAd> served = new ArrayDeque<>();
    private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
    private NativeContentAd.OnContentAdLoadedListener content;
    private AdListener listener;

    public static void serve(NativeAd ad) { served.add(ad); }

    /**
     * Hands over the next ad queued by serve() rather than requesting one from the network, so
     * tests decide each result.
     */
    public void loadAd(AdRequest request) {
        NativeAd ad = served.poll();
        if (ad instanceof NativeAppInstallAd) {
            appInstall.onAppInstallAdLoaded((NativeAppInstallAd) ad);
        } else if (ad instanceof NativeContentAd) {
            content.onContentAdLoaded((NativeContentAd) ad);
        } else {
            listener.onAdFailedToLoad(3); // no fill
        }
    }

    public static final class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) { }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) {
            loader.appInstall = l;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) {
            loader.content = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            loader.listener = l;
            return this;
        }

        public AdLoader build() { return loader; }
    }
}
