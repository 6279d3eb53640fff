/*
 * Checks and restarts the app's notification listener service. resetListener toggles the collector
 * service component off and on through PackageManager, either unconditionally or only when the
 * app's package is absent from the system's enabled-listener set. isServiceCrashed inspects the
 * running-services list for that same component's crash count.
 */
package com.cylerex.messagelib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;

import com.cylerex.messagelib.notification.NotificationCollectorService;

import java.util.List;
import java.util.Set;

public class NotificationListenerUtils {
    private static String TAG = "CheckNLSUtil";

    public static void resetListener(Context context, boolean forceUnBind) {
        // With forceUnBind true, the toggle runs even when the listener is already enabled.
        if (forceUnBind) {
            toggleListener(context);
        } else {
            if (!isListenerEnabled(context)) {
                toggleListener(context);
            }
        }
    }


    /**
     * 通知监听服务是否已经启动且服务是否异常断开
     */
    public static boolean isServiceCrashed(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList != null) {
            // Only the first running entry for the collector class is examined. The method returns
            // false when the list is null or the service is not running.
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                if (NotificationCollectorService.class.getName().equals(info.service.getClassName())) {
                    Logger.log(TAG, "isForeground: " + info.foreground);
                    return info.crashCount > 0;
                }
            }
        }
        return false;
    }

    /**
     * 通过enable->disable->enable 的方式触发通知监听服务的
     * NotificationListenerService#onListenerDisconnected()方法再到
     * NotificationListenerService#onListenerConnected()
     */
    private static void toggleListener(Context context) {
        Logger.log(TAG, "toggleNotificationListenerService");
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context,NotificationCollectorService.class.getName());
            // Disables and then re-enables the same component, with DONT_KILL_APP so the app
            // process is not stopped. If the disable step throws, the enable step is skipped and
            // the exception is printed.
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取通知监听服务是否已启用
     */
    private static boolean isListenerEnabled(Context context) {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        // The crash check is computed only for the log line; the result depends solely on whether
        // the package name is in the enabled set.
        boolean isServiceCrashed = isServiceCrashed(context);
        Logger.log(TAG, "isNLServiceCrashed: " + isServiceCrashed);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }

        return false;
    }

}
