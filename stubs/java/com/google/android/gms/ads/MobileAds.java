// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): it loads no ad. See README.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
