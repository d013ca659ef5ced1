// Mobile Ads SDK stand-in (README.md).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) { }
}
