// Stand-in for Google Mobile Ads (not served by the registries here): initialises nothing, reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This does nothing here, whereas the real call initialises the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
