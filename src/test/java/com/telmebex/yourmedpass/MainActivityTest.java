/*
 * Starts MainActivity under Robolectric and takes two things from it: the WebView it set as
 * content and the WebAppBridge it registered as Android. Each test then calls bridge methods
 * directly, as page script would, and checks the effects through Robolectric shadows. The effects
 * checked include the loaded URL and user agent, script evaluated in the page, values written to
 * SharedPreferences, window colours and flags, dialogs, toasts, notifications and started intents.
 * Every test begins with a fresh activity from start(), and Firebase instances are cleared after
 * each one.
 */
package com.telmebex.yourmedpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The start, and each bridge call the page makes through the bridge the start registers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * All three are rebuilt by start() before every test, so no test sees another's activity or
     * bridge.
     */
    private MainActivity activity;
    private WebView webView;
    private WebAppBridge bridge;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so onCreate has already
        // built the WebView and registered the bridge.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity's content view is the WebView itself, so it is the first child of the
        // android.R.id.content frame.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView shadow keeps each object passed to addJavascriptInterface under its name,
        // which yields the very bridge the activity created.
        bridge = (WebAppBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    @After
    public void clearFirebase() {
        // Clears FirebaseApp's instances so the next test's onCreate starts Firebase anew instead
        // of finding the app the previous test made.
        FirebaseApp.clearInstancesForTest();
    }

    private ShadowWebView page() {
        return shadowOf(webView);
    }

    /**
     * Searches every message ShadowLog captured during the test, not only the latest, so the order
     * of the checks below does not matter.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startLoadsThePortalWithTheUserAgentAndTheBridge() {
        // ANDROID_ID is read from the same Robolectric settings the activity ran against. If it
        // were abc, the expected agent would be the fixed prefix ending in mobileID:abc.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals(AppConfig.baseUrl, page().getLastLoadedUrl());
        assertEquals("YourMedPass_mobile_app - android_app version:2.2.0 mobileID:" + androidId,
                webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge);
    }

    @Test
    public void deviceAnswers() {
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), bridge.getUUID());
        assertEquals("2.2.0", bridge.getAppVersion());
    }

    @Test
    public void fcmTokenIsLoggedToThePage() {
        bridge.getFCMToken();
        // Idles the main looper so that work posted there by the token request runs before the
        // page script is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // LocalTokenRegistrar writes the token to the fcm_token preferences, so reading it back
        // gives the exact value the page should have been sent.
        String token = activity.getSharedPreferences("fcm_token", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        assertEquals("console.log('FCM Token: " + token + "');", page().getLastEvaluatedJavascript());
    }

    @Test
    public void sendUserDetailsHandsTheUserToOneSignal() {
        // This JSON carries every field the bridge reads. Below, username and registration_date
        // are expected as tags, the phone number with a leading plus (15550100 becomes +15550100),
        // the email as is, and user_id as the external id.
        bridge.sendUserDetails("{\"user_id\":\"42\",\"email\":\"ann@example.org\",\"username\":\"ann\","
                + "\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"registration_date\":\"2024-01-02\",\"phone_number\":\"15550100\"}");
        // The OneSignal class on this test classpath writes each value into the OneSignal
        // preferences, with tags under a tag_ prefix, so they are checked there.
        SharedPreferences kept = activity.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        assertEquals("ann", kept.getString("tag_username", null));
        assertEquals("2024-01-02", kept.getString("tag_registration_date", null));
        assertEquals("+15550100", kept.getString("sms_number", null));
        assertEquals("ann@example.org", kept.getString("email", null));
        assertEquals("42", kept.getString("external_user_id", null));
        assertTrue(logged("SetEmail Successful"));
        assertTrue(logged("Set external user id for push status: true"));
        // setExternalUserId reports email and sms results only if an email and an SMS number are
        // already stored. These lines therefore also show that the bridge set both before the
        // external id.
        assertTrue(logged("Set external user id for email status: true"));
        assertTrue(logged("Set external user id for sms status: true"));
    }

    @Test
    public void sendUserDetailsLogsAnEmptyEmailAndBadJson() {
        // An object with no email field should reach setEmail's failure callback, which rejects
        // null and malformed addresses. A non-JSON string should be logged as a parse failure.
        // Both failures are expected in the log rather than thrown, since the test continues after
        // each call.
        bridge.sendUserDetails("{\"user_id\":\"7\"}");
        assertTrue(logged("SetEmail Failed with error"));
        bridge.sendUserDetails("not json");
        assertTrue(logged("Failed to parse user details JSON"));
    }

    @Test
    public void playerIdIsSetInThePage() {
        bridge.getOneSignalPlayerID();
        // getDeviceState creates the player id on its first call and stores it, so this read
        // returns the same id the bridge put into the page.
        String playerId = OneSignal.getDeviceState().getUserId();
        assertEquals("var onesignalplayerid = '" + playerId + "';", page().getLastEvaluatedJavascript());
    }

    @Test
    public void systemBars() {
        bridge.setStatusBarColor("#123456");
        bridge.setBottomBarColor("#654321");
        assertEquals(Color.parseColor("#123456"), activity.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#654321"), activity.getWindow().getNavigationBarColor());
        // A string that is not in #RRGGBB form is expected to raise a toast with the format hint.
        bridge.setStatusBarColor("blue-ish");
        assertEquals("Invalid color format. Use #RRGGBB.", ShadowToast.getTextOfLatestToast());

        View decor = activity.getWindow().getDecorView();
        // The exact equality means false should leave only the light-status flag set, giving dark
        // icons. The nav-bar flag is then expected to turn on with false and off with true.
        bridge.setStatusBarTextColor(false);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        bridge.setNavBarTextColor(false);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);
        bridge.setNavBarTextColor(true);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        bridge.setFullScreenMode();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // The exact equality expects hideStatusBarText to replace all flags with hide-navigation
        // plus fullscreen, dropping the immersive and light bits set earlier.
        bridge.hideStatusBarText();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
    }

    @Test
    public void longClickOptionsAndSecureFlag() {
        // With the first argument true, the long-click listener is expected to consume the press
        // by returning true, while the view stays long-clickable.
        bridge.setLongClickOptions(true, false);
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        assertTrue(webView.isLongClickable());

        bridge.enableSecureFlag();
        // FLAG_SECURE is checked on the window's attributes, set by enableSecureFlag and cleared
        // again by disableSecureFlag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        bridge.disableSecureFlag();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void htmlDialogButtonsRunJavascriptOrClose() {
        // Buttons come as a JSON array of titles and actions. The action closeDialog should
        // dismiss the dialog, and any other action string should be evaluated in the page as
        // JavaScript.
        bridge.showHtmlDialog("<p>Hello</p>",
                "[{\"title\":\"Run\",\"action\":\"doIt()\"},{\"title\":\"Close\",\"action\":\"closeDialog\"}]", true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // One button is expected in this container per array item, in array order.
        LinearLayout buttons = dialog.findViewById(R.id.buttonsContainer);
        assertEquals("Run", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("Close", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(0).performClick();
        assertEquals("doIt()", page().getLastEvaluatedJavascript());
        buttons.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());

        // An empty array gives a dialog with no buttons, so only the bridge's closeDialog can
        // dismiss it. getLatestAlertDialog now returns this second dialog.
        bridge.showHtmlDialog("<p>Again</p>", "[]", false);
        bridge.closeDialog();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void alertSnackbarAndToast() {
        bridge.showAlertDialog("Title", "Body");
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Title", alert.getTitle().toString());
        assertEquals("Body", alert.getMessage().toString());

        bridge.showSnackbar("Saved");
        // Idles the main looper so the snackbar's view, added through posted work, exists before
        // it is looked up by the Material snackbar_text id.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Saved", snackbarText.getText().toString());

        // The duration is expected to pass straight to the toast; 1 is Toast.LENGTH_LONG.
        bridge.showToast("Hi", 1);
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void localPushNotificationAndVibration() {
        // The notification is expected on the local_notification_channel, with the given title and
        // text as its extras.
        bridge.showPushNotification("Reminder", "Take your pills");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("local_notification_channel", notification.getChannelId());
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Take your pills", notification.extras.getString(Notification.EXTRA_TEXT));

        bridge.vibrate(250);
        // The vibrator shadow records the last requested duration, which should equal the argument
        // in milliseconds.
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void reviewAppFallsBackToTheWebStore() {
        // By default Robolectric records any started intent without resolving it, so the first
        // call is seen starting the market: link.
        bridge.reviewApp();
        assertEquals("market://details?id=com.telmebex.yourmedpass", shadowOf(activity).getNextStartedActivity().getDataString());

        String webStore = "https://play.google.com/store/apps/details?id=com.telmebex.yourmedpass";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webStore)), browser);
        // The browser entry matches only the web store link. Once activities are checked, starting
        // the unresolvable market: link fails, and the bridge is expected to fall back to the web
        // link.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.reviewApp();
        assertEquals(webStore, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void openInChromeAndShare() {
        // The URL should open in a VIEW intent with FLAG_ACTIVITY_NEW_TASK. A null URL should
        // produce an Invalid URL toast instead.
        bridge.openInChrome("https://portal.example/a");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://portal.example/a", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        bridge.openInChrome(null);
        assertEquals("Invalid URL.", ShadowToast.getTextOfLatestToast());

        bridge.shareApp("Try it");
        // Sharing goes through a chooser, so the actual send intent sits in its EXTRA_INTENT.
        // shareApp is expected to append a space and the app's Play store link ("Try it" becomes
        // "Try it " plus the link), while shareText should send its text unchanged.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try it https://play.google.com/store/apps/details?id=com.telmebex.yourmedpass",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        bridge.shareText("Plain");
        shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Plain", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
