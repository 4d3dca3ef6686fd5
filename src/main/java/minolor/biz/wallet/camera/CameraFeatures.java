/*
 * Answers camera capability questions by asking the system package manager for feature flags, and
 * picks a bitmap downscale factor from an image's largest dimension.
 */
package minolor.biz.wallet.camera;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraFeatures {
    public static boolean hasCameraHardware(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean hasCameraAutofocus(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    public static boolean hasCameraFlash(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean hasCameraFront(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Checks the size bands from largest to smallest and returns the first factor that matches:
     * 1600 falls in (1200, 2048] and gives 8, 700 gives 4, and 300 gives 2. Values of 200 or less,
     * and values above 2592, match no band and keep the default of 16.
     */
    public static int getBitmapScale(int maxDimension) {
        int mScale = 16;
        if (maxDimension > 2048 && maxDimension <= 2592) {
            mScale = 12;
        } else if (maxDimension > 1200 && maxDimension <= 2048) {
            mScale = 8;
        } else if (maxDimension > 1024 && maxDimension <= 1200) {
            mScale = 6;
        } else if (maxDimension > 640 && maxDimension <= 1024) {
            mScale = 4;
        } else if (maxDimension > 200 && maxDimension <= 640) {
            mScale = 2;
        }
        return mScale;
    }
}
