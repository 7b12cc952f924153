/*
 * Decides whether the app runs on an emulator by testing Build properties in a fixed order and
 * stopping at the first rule that matches. The answer and a text reason go into static fields, so
 * the checks run only on the first call. An earlier rule settles the result even when a later rule
 * would also match.
 */
package com.telmebex.yourmedpass;

import android.os.Build;

public abstract class EmulatorDetector {
    /**
     * Null means not yet checked; once set, isEmulator returns it unchanged and reason keeps the
     * value from that first run.
     */
    private static Boolean cachedResult = null;
    private static String reason = "";

    /**
     * Stays empty until isEmulator has run, and also stays empty when no rule matched.
     */
    public static String getReason() {
        return reason;
    }

    public static boolean isEmulator() {
        // Return cached result if we've already checked
        if (cachedResult != null) {
            return cachedResult;
        }

        // Explicitly check for Android Studio emulator
        if (isGoogleSdkEmulator()) {
            reason = "Android Studio Emulator";
            cachedResult = true;
            return cachedResult;
        }

        // Common emulator fingerprints
        if (Build.FINGERPRINT.startsWith("generic")) {
            reason = "Fingerprint starts with 'generic'";
            cachedResult = true;
            return cachedResult;
        }

        if (Build.FINGERPRINT.startsWith("unknown")) {
            reason = "Fingerprint starts with 'unknown'";
            cachedResult = true;
            return cachedResult;
        }

        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")) {
            reason = "Model contains 'google_sdk' or 'Emulator'";
            cachedResult = true;
            return cachedResult;
        }

        if (Build.MODEL.contains("Android SDK built for x86") || Build.MODEL.contains("VirtualBox")) {
            reason = "Model built for x86 or contains 'VirtualBox'";
            cachedResult = true;
            return cachedResult;
        }

        if ("QC_Reference_Phone".equals(Build.BOARD) && !"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            reason = "QC Reference Phone not by Xiaomi";
            cachedResult = false;
            return cachedResult;
        }

        if (Build.MANUFACTURER.contains("Genymotion") || "Build2".equals(Build.HOST)) {
            reason = "Genymotion or HOST is Build2";
            cachedResult = true;
            return cachedResult;
        }

        // Both must start with "generic"; a generic brand with another device name falls through.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            reason = "Brand and Device start with 'generic'";
            cachedResult = true;
            return cachedResult;
        }

        if ("google_sdk".equals(Build.PRODUCT) || "1".equals(System.getProperty("ro.kernel.qemu"))) {
            reason = "Product is 'google_sdk' or ro.kernel.qemu is 1";
            cachedResult = true;
            return cachedResult;
        }

        // Fallback when no rule matched.
        cachedResult = false;
        return cachedResult;
    }

    private static boolean isGoogleSdkEmulator() {
        return Build.FINGERPRINT.startsWith("google/sdk_gphone") &&
                Build.FINGERPRINT.endsWith(":user/release-keys") &&
                "Google".equals(Build.MANUFACTURER) &&
                Build.PRODUCT.startsWith("sdk_gphone") &&
                "google".equals(Build.BRAND) &&
                Build.MODEL.startsWith("sdk_gphone");
    }
}
