/*
 * Static helpers, with no state of their own, that check and ask for two grants the app needs:
 * notification access for its listener and storage write permission.
 */
package com.cylerex.messagelib.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * Handed back in the activity's onRequestPermissionsResult to identify this request.
     */
    private static final int REQUEST_STORAGE = 1;

    /**
     * True when the user has granted this package notification access.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        // Returns at once; the user's answer arrives later in the activity's callback, so check
        // isStoragePermissionGranted there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * Opens the system screen where the user grants notification access.
     */
    public static void openNotificationSettings(Activity activity) {
        // Gives no result back; callers learn the outcome by calling isNotificationEnabled again
        // when the user returns.
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
