/*
 * Holds the app's settings as public or package-visible static fields with built-in defaults: site
 * addresses, domain lists, display and behaviour flags, download file extensions and the logout
 * address. Because they are static and mutable, a change made anywhere is seen by every later
 * reader in the same process. The one method, initUserAgent, fills userAgent, which stays null
 * until it is called with a Context.
 */
package com.telmebex.yourmedpass;

import android.content.Context;
import android.provider.Settings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AppConfig {
    public static String baseUrl = "https://portal.example";
    public static String userAgent;
    public static String[] allowedDomains = new String[0];
    public static String[] blockedDomains = new String[0];
    public static String[] internalDomains = {"portal.example"};
    public static String[] externalDomains = {"www.neveropeninaninapptab.com"};
    static boolean debugLogging = false;
    static boolean strictMode = false;
    public static String themeColor = "#ffffff";
    public static boolean showToolbar = true;
    public static boolean showBackButton = false;
    public static boolean showMenu = true;
    public static boolean allowZoom = false;
    public static boolean enableJavascript = true;
    public static boolean clearCacheOnExit = false;
    public static boolean allowDownloads = true;
    public static boolean openExternally = false;
    public static boolean keepScreenOn = false;
    public static boolean forceLogout = false;
    /**
     * Arrays.asList gives a fixed-size list over the array, so set works but add or remove throw
     * UnsupportedOperationException; downloadExtensions below is wrapped to reject set as well.
     */
    public static List redirectPages = Arrays.asList(new String[]{"thanks.html"});
    public static List downloadExtensions = Collections.unmodifiableList(
            Arrays.asList(
                    new String[]{".epub", ".pdf", ".pptx", ".docx", ".doc", ".xlsx", ".mp3", ".mp4", ".wav"}
            )
    );
    public static String[] ignoredUrls = new String[0];
    public static String[] ignoredParams = new String[0];
    public static String logoutUrl = "https://portal.example/logout.php";
    public static String[] trustedOrigins = {"https://portal.example/", "https://portal.example"};
    static boolean offlineMode = false;
    static boolean trackingEnabled = false;
    static boolean pinToolbar = true;
    static boolean verboseLogging = false;
    static boolean firstRun = false;

    /**
     * Builds the user agent by appending the device's ANDROID_ID from secure settings, so each
     * device sends its own identifier; if getString yields null, string concatenation writes
     * "null".
     */
    public static void initUserAgent(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        userAgent = "YourMedPass_mobile_app - android_app version:2.2.0 mobileID:" + android_id;
    }

}
