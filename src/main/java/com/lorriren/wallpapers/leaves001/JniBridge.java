/*
 * Gives Java code one bridge to the native library "native-lib", which is loaded once when the
 * class is first used. It declares native entry points for initialization, surface and resume
 * events, system time, frame drawing, touch input, settings and teardown. It also finds the
 * installed APK's path through PackageManager.
 */
package com.lorriren.wallpapers.leaves001;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class JniBridge {
    static {
        // Running in the static initializer links the native methods before any of them can be
        // called; if loading fails, using the class fails too.
        System.loadLibrary("native-lib");
    }

    public static native void nativeInit(String filesDir);

    public static native void nativeOnSurfaceCreated();

    public static native void nativeOnSurfaceChanged(int width, int height);

    public static native void nativeSetSystemTime(long msec);

    public static native void nativeOnResume();

    public static native void nativeOnDrawFrame();

    public static native void nativeOnTouch(int action, float x, float y);

    public static native void nativeStoreSetting(String key);

    public static native void nativeOnSurfaceDestroyed();

    public static native void nativeOnServiceDestroyed();

    public static String getApkPath(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            // The package name comes from this class's Java package, so the lookup only succeeds
            // when the installed package has that same name; otherwise the caller gets a
            // RuntimeException.
            appInfo = pm.getApplicationInfo(JniBridge.class.getPackage().getName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to find package file, aborting...");
        }

        return appInfo.sourceDir;
    }
}
