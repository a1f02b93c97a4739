package com.welnofen.voice.english.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {

    // Creates the singleton instance and a location permission list; both results are discarded.
    static {
        new PermissionUtils();
        (new String[1])[0] = Manifest.permission.ACCESS_FINE_LOCATION;
    }

    /**
     * Private, so the static block is the only place an instance is created.
     */
    private PermissionUtils() {}

    /**
     * Return if all of the {@code permissions} are granted.
     *
     * @param context A Context object used to access application assets.
     * @param permissions Name of the permissions.
     * @return {@code false}, if any of the {@code permissions} is not granted; {@code true} otherwise,
     *         also when {@code context} is null or no permissions are given.
     */
    public static final boolean hasPermissions(Context context, String... permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (context != null && (permissions.length == 0 ? 1 : 0) == 0) {
            int count = permissions.length;

            for(int index = 0; index < count; ++index) {
                String permission = permissions[index];
                // Returns at the first permission that is not granted. For example, with CAMERA
                // granted and RECORD_AUDIO denied, the result is false and any later entries are
                // not checked.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }


}
