// Stand-in for the Mobile Ads SDK (see README.md).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) { }
}
