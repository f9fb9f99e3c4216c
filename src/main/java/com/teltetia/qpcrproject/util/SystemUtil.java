package com.teltetia.qpcrproject.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Device helpers: root shell, screen wake, app version and storage volumes.
 */
public class SystemUtil {

    /**
     * Runs cmd in a root shell ("su"); true when the shell exits with 0. Returns false, never
     * throws, when su is missing or refused.
     */
    public static boolean RootCommand(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\nexit\n");
            os.flush();
            os.close();
            return process.waitFor() == 0;
        } catch (Exception e) {
            LogUtil.D("SystemUtil", e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** Turns the screen on and lifts the keyguard (before an update install). */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "qpcr:wakeUp");
            wakeLock.acquire(10000);
            wakeLock.release();
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            km.newKeyguardLock("qpcr:unLock").disableKeyguard();
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Root paths of the storage volumes the app can see: [0] the primary (internal) one, then the
     * removable ones (SD card, USB disk).
     */
    public static String[] getAllStoragePath(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            // .../Android/data/<package>/files → the volume root
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            paths.add(index > 0 ? path.substring(0, index) : path);
        }
        // Mounted volumes that hold no app files folder (e.g. a USB disk on some platforms) are
        // listed by the StorageManager only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : sm.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (dir != null && !paths.contains(dir.getAbsolutePath())) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Environment.MEDIA_* state of the volume holding path (MEDIA_MOUNTED when usable,
     * MEDIA_UNKNOWN when no volume holds it).
     */
    public static String getStorageState(Context context, String path) {
        String state = Environment.getExternalStorageState(new File(path));
        return state == null ? Environment.MEDIA_UNKNOWN : state;
    }
}
