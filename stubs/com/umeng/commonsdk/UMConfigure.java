// Stand-in for an analytics SDK's set-up class: keeps the user's consent and records the start
// (only after consent) in its own SharedPreferences; it sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        prefs(context).edit().putBoolean("policy_granted", granted).apply();
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (!prefs(context).getBoolean("policy_granted", false)) {
            Log.w(TAG, "init skipped: the privacy policy was not granted");
            return;
        }
        prefs(context).edit().putBoolean("initialized", true).apply();
        Log.i(TAG, "init " + appKey + ", channel " + channel + ", device type " + deviceType);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
    }
}
