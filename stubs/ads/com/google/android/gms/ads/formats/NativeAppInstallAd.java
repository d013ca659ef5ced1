// Mobile Ads SDK stand-in (README.md).
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final Image icon;

    /**
     * Constructible here; the SDK's class is abstract.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              Image icon, List<Image> images) {
        super(headline, body, callToAction, images);
        this.icon = icon;
    }

    public Image getIcon() { return icon; }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
