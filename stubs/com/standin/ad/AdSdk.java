// Plain stand-in for an ad service, which is not rebuilt here: no ad is fetched or shown; an
// "interstitial" is a Toast, and the ad is reported closed on the main looper.
package com.standin.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class AdSdk {

    private AdSdk() {
    }

    public static void init(Context context) {
        Log.i("AdSdk", "ad stand-in started for " + context.getPackageName());
    }

    public static void showInterstitial(Activity activity, Runnable onClosed) {
        Toast.makeText(activity, "广告（替身）", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).post(onClosed);
    }
}
