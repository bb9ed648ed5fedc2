package com.solvorio.app.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtil {

    /**
     * Asks for the permissions and runs onGranted once all of them are granted (at once when they
     * already are).
     */
    public static void requestPermission(Activity activity, Runnable onGranted, String... permissions) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            onGranted.run();
                        }
                    }
                });
    }
}
