/*
 * Exposes native Android features to JavaScript running in a WebView, so page script can reach the
 * device, the window, dialogs, sharing and push services through one bridge object that holds the
 * host Activity and the page's WebView. Bridge calls arrive on a background thread, so the methods
 * that change the window or show dialogs, toasts or snackbars post their work with runOnUiThread.
 * Results go back to the page either as return values (device ID, version name) or by evaluating
 * script in the page (player ID, FCM token). User details from the page are forwarded to OneSignal
 * as tags and identifiers. An HTML dialog is built from a JSON button list and kept in a shared
 * field, so closeDialog and button actions routed through handleDialogAction can dismiss it later.
 */
package com.telmebex.yourmedpass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppBridge {
    private final Activity activity;
    /**
     * The page's WebView, where results and dialog button actions are evaluated as script; some
     * methods check it for null before use and show a toast instead.
     */
    private WebView webView;
    /**
     * Holds the most recent dialog built by showHtmlDialog and stays null until that runs, which
     * is why closeDialog checks it; a second showHtmlDialog call replaces the reference, so only
     * the newest dialog can then be dismissed.
     */
    private AlertDialog dialog;
    public WebAppBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    @JavascriptInterface
    public void sendUserDetails(String userDetailsJson) {
        try {
            // Parse the received JSON string
            JSONObject jsonObject = new JSONObject(userDetailsJson);

            // Extract user details with default values
            String userId = jsonObject.optString("user_id", "");
            String email = jsonObject.optString("email", "");
            String username = jsonObject.optString("username", "");
            String firstName = jsonObject.optString("first_name", "");
            String lastName = jsonObject.optString("last_name", "");
            String registrationDate = jsonObject.optString("registration_date", "");
            String phoneNumber = jsonObject.optString("phone_number", "");

            // 1. Prepare all tags to be sent first
            JSONObject tags = new JSONObject();
            // The tags carry every field except user_id, which goes to OneSignal separately as the
            // external user ID.
            tags.put("email", email);
            tags.put("username", username);
            tags.put("first_name", firstName);
            tags.put("last_name", lastName);
            tags.put("registration_date", registrationDate);
            tags.put("phone_number", phoneNumber);
            Log.d("OneSignal", "Attempting to send tags: " + tags.toString());
            OneSignal.sendTags(tags);
            Log.d("OneSignal", "Tags send initiated.");

            // 2. Pass a given phone number on with one leading '+'
            if (!phoneNumber.isEmpty())
                OneSignal.setSMSNumber(phoneNumber.startsWith("+") ? phoneNumber : "+" + phoneNumber);

            // 3. Set the email address
            OneSignal.setEmail(email, null, new OneSignal.EmailUpdateHandler() {
                // Both email callbacks only write to OneSignal's own verbose log; neither result
                // is reported back to the page.
                @Override
                public void onFailure(OneSignal.EmailUpdateError error) {
                    // The setEmail operation failed. Error has details.
                    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "SetEmail Failed with error: " + error.toString());
                }

                @Override
                public void onSuccess() {
                    // The setEmail operation succeeded.
                    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "SetEmail Successful");
                }
            });

            // 4. Set the userId as External ID
            OneSignal.setExternalUserId(userId, new OneSignal.OSExternalUserIdUpdateCompletionHandler() {
                @Override
                public void onSuccess(JSONObject results) {
                    // Each channel (push, email, sms) is read in its own try, so a malformed entry
                    // for one still lets the other two be logged; a channel absent from results is
                    // skipped silently.
                    try {
                        // The has checks keep getJSONObject from throwing on a missing key; if
                        // push is present but not an object, the throw is absorbed by the catch
                        // below.
                        if (results.has("push") && results.getJSONObject("push").has("success")) {
                            boolean pushSuccess = results.getJSONObject("push").getBoolean("success");
                            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for push status: " + pushSuccess);
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                    try {
                        if (results.has("email") && results.getJSONObject("email").has("success")) {
                            boolean emailSuccess = results.getJSONObject("email").getBoolean("success");
                            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for email status: " + emailSuccess);
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                    try {
                        if (results.has("sms") && results.getJSONObject("sms").has("success")) {
                            boolean smsSuccess = results.getJSONObject("sms").getBoolean("success");
                            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for sms status: " + smsSuccess);
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                }

                @Override
                public void onFailure(OneSignal.ExternalIdError error) {
                    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with error: " + error.toString());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // Log the error for debugging
            Log.e("OneSignal", "Failed to parse user details JSON: " + e.getMessage());
        }
    }
    /**
     * Returned straight to the calling script; it only reads a secure setting, so it runs on the
     * bridge thread without runOnUiThread.
     */
    @JavascriptInterface
    public String getUUID() {
        // Retrieve the unique identifier for the device
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Returns nothing to the caller. The ID reaches the page as the global JavaScript variable
     * onesignalplayerid, set by evaluating a script on the UI thread, so page code must read it
     * after this call has had time to run. Any exception inside the block ends in the catch with a
     * toast.
     */
    @JavascriptInterface
    public void getOneSignalPlayerID() {
            activity.runOnUiThread(() -> {
                try {
                    // Fetch the OneSignal Player ID
                    String playerId = OneSignal.getDeviceState().getUserId();

                    // Check if WebView is initialized
                    if (webView != null) {
                        // Execute JavaScript to set the Player ID in the WebView
                        String script = "var onesignalplayerid = '" + playerId + "';";
                        // If playerId is null, string concatenation yields the text null inside
                        // quotes, so page script sees the string 'null' rather than an undefined
                        // value.
                        webView.evaluateJavascript(script, null);
                    } else {
                        Toast.makeText(activity, "WebView is not initialized.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Failed to retrieve OneSignal Player ID.", Toast.LENGTH_SHORT).show();
                }
            });

    }
    /**
     * Two independent switches. The first decides whether the long-click listener consumes the
     * event: returning true marks it handled, so the WebView's own long-press handling does not
     * run, while returning false lets it run. The second toggles whether the WebView is
     * long-clickable at all.
     */
    @JavascriptInterface
    public void setLongClickOptions(boolean disableLongClickOptions, boolean disableClickEffect) {
        activity.runOnUiThread(() -> {
            if (webView == null) {
                Toast.makeText(activity, "WebView is not initialized.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Disable or enable long click options
            if (disableLongClickOptions) {
                webView.setOnLongClickListener(v -> true); // Disable long click
            } else {
                webView.setOnLongClickListener(v -> false); // Enable default long click behavior
            }

            // Disabling the click effect turns the long-clickable state off
            webView.setLongClickable(!disableClickEffect);
        });
    }

    /**
     * Passing true clears the light-navigation flag so the icons draw light. The other bits of the
     * current system UI visibility are read first and kept; setStatusBarTextColor, by contrast,
     * replaces the whole value. Below API 26, which has no SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
     * the call does nothing.
     */
    @JavascriptInterface
    public void setNavBarTextColor(boolean isLightNav) {
        activity.runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decorView = activity.getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility();

                if (isLightNav) {
                    // Set light icons (for dark background)
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    // Set dark icons (for light background)
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(flags);
            }
        });
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, so "#FF0000" gives
     * opaque red; any other format throws IllegalArgumentException and shows a toast instead.
     */
    @JavascriptInterface
    public void setBottomBarColor(String color) {

        activity.runOnUiThread(() -> {
            try {
                activity.getWindow().setNavigationBarColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // Handle invalid color format
                Toast.makeText(activity, "Invalid color format. Use #RRGGBB.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same parsing and error path as setBottomBarColor, applied to the status bar.
     */
    @JavascriptInterface
    public void setStatusBarColor(String color) {

        activity.runOnUiThread(() -> {
            try {
                activity.getWindow().setStatusBarColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Toast.makeText(activity, "Invalid color format. Use #RRGGBB.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the whole system UI visibility value rather than toggling one bit. True sets it to
     * SYSTEM_UI_FLAG_VISIBLE (0) for light icons; false sets only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * for dark icons. Either way, fullscreen, immersive or light-navigation flags set by other
     * bridge methods are cleared.
     */
    @JavascriptInterface
    public void setStatusBarTextColor(boolean isLight) {

        activity.runOnUiThread(() -> {
            // Set Status Bar text color (Light or Dark)
            if (isLight) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        });

    }

    /**
     * The LAYOUT_* flags let content draw where the bars were and keep the layout stable as they
     * hide and show. Because the whole value is replaced, any light status or navigation icon
     * flags set earlier are dropped.
     */
    @JavascriptInterface
    public void setFullScreenMode() {
        activity.runOnUiThread(() -> activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // Bars reappear only temporarily on swipe
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // Hides the status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hides the navigation bar
        ));
    }

    /**
     * Hides both the status and navigation bars without an immersive flag, so a user touch brings
     * the bars back and they stay until this is called again.
     */
    @JavascriptInterface
    public void hideStatusBarText() {
        activity.runOnUiThread(() -> {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hides the navigation bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // Hides the status bar
            );
        });
    }


    /**
     * Tries the market: scheme first, which resolves only when a store app handles it; otherwise
     * startActivity throws and the catch opens the same listing over https. Unlike most methods
     * here, it starts the activity directly from the bridge thread.
     */
    @JavascriptInterface
    public void reviewApp() {
        final String appPackageName = activity.getPackageName(); // Get your app's package name
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            activity.startActivity(goToMarket);
        } catch (Exception e) {
            // If the Play Store app is not available, open the web store
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            Intent goToWebStore = new Intent(Intent.ACTION_VIEW, webUri);
            activity.startActivity(goToWebStore);
        }
    }
    /**
     * Opens the URL with ACTION_VIEW, so whichever app the system picks for that scheme handles
     * it, not necessarily a browser. If no installed app can open it, startActivity throws, and
     * the catch shows a toast.
     */
    @JavascriptInterface
    public void openInChrome(String url) {
        activity.runOnUiThread(() -> {
            try {
                // Create an intent to open the URL in an external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Ensure it opens in a new task
                activity.startActivity(intent);
            } catch (Exception e) {
                // Handle any exceptions (e.g., invalid URL)
                Toast.makeText(activity, "Invalid URL.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Appends a space and this package's store listing link to the page's message, so "Try this"
     * becomes "Try this" followed by the link. The result is sent as plain text through the system
     * chooser.
     */
    @JavascriptInterface
    public void shareApp(String message) {
        final String appPackageName = activity.getPackageName(); // Get the app's package name
        // Construct the message with the app store link
        String shareMessage = message + " https://play.google.com/store/apps/details?id=" + appPackageName;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sendIntent.setType("text/plain");

        // A null title gives the chooser its default heading, and the chooser asks the user each
        // time instead of using a remembered default app.
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        activity.startActivity(shareIntent);
    }

    /**
     * Same chooser flow as shareApp, but the message is shared unchanged.
     */
    @JavascriptInterface
    public void shareText(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        activity.startActivity(shareIntent);
    }

    /**
     * Returns the version name to the page synchronously; any lookup failure returns "Unknown"
     * instead.
     */
    @JavascriptInterface
    public String getAppVersion() {
        String versionName = "";

        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName; // Get the version name
        } catch (Exception e) {
            versionName = "Unknown"; // Handle the error gracefully
        }
        return versionName;
    }


    /**
     * The token is fetched asynchronously and only written to the page's console through
     * evaluateJavascript. It is neither returned nor stored, so page script cannot read it as a
     * value from this call.
     */
    @JavascriptInterface
    public void getFCMToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                webView.evaluateJavascript("console.log('Failed to get FCM Token');", null);
                return;
            }
            String token = task.getResult();
            webView.evaluateJavascript("console.log('FCM Token: " + token + "');", null);
        });
    }

    /**
     * Shows a notification built locally on the device, not one delivered by a push service. On
     * API 26 and above the channel is created on every call; creating a channel whose ID already
     * exists does not add a second one, so repeated calls reuse it.
     */
    @JavascriptInterface
    public void showPushNotification(String title, String message) {
        activity.runOnUiThread(() -> {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            // The builder below must get this same ID, because on API 26 and above a notification
            // naming a channel that was never created is not shown.
            String channelId = "local_notification_channel";

            // Create the notification channel for Android 8.0 (API level 26) and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "Local Notifications";
                String channelDescription = "Channel for local notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                // Create notification channel with proper ID, name, description, and importance
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelDescription);
                notificationManager.createNotificationChannel(channel);
            }

            // Build the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, channelId)
                    .setSmallIcon(android.R.drawable.ic_dialog_info) // Notification icon
                    .setContentTitle(title)  // Set the notification title
                    .setContentText(message) // Set the notification message
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);

            // Use a unique notification ID
            notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        });
    }


    /**
     * Expects buttonsJson as an array of objects with string keys title and action;
     * [{"title":"OK","action":"closeDialog"}] adds one button that dismisses the dialog. The
     * dialog is created and stored in the field before any buttons are added, because each click
     * listener reaches it through handleDialogAction. A parse error stops adding buttons at that
     * point, but the dialog is still shown with the buttons added so far. Passing false for
     * isCancelable keeps back presses from dismissing it.
     */
    @JavascriptInterface
    public void showHtmlDialog(String htmlContent, String buttonsJson, boolean isCancelable) {

                activity.runOnUiThread(() -> {
                    // Inflate a layout with WebView and a container for buttons
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);

                    // Set up WebView
                    WebView dialogWebView = dialogView.findViewById(R.id.dialogWebView);
                    LinearLayout buttonsContainer = dialogView.findViewById(R.id.buttonsContainer);
                    // JavaScript is enabled in the dialog's own WebView, but no interface is added
                    // to it here; button actions run in the main webView instead.
                    dialogWebView.getSettings().setJavaScriptEnabled(true);
                    dialogWebView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    // With a null base URL the content loads as about:blank, so relative paths in
                    // htmlContent do not resolve to any site.
                    dialogWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                    dialogWebView.setWebViewClient(new WebViewClient()); // Ensure links stay in the WebView

                    // Create the dialog
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(isCancelable);

                    // Dynamically add buttons based on JSON input
                    dialog = dialogBuilder.create();
                    try {
                        JSONArray buttonsArray = new JSONArray(buttonsJson);
                        for (int i = 0; i < buttonsArray.length(); i++) {
                            JSONObject buttonObject = buttonsArray.getJSONObject(i);
                            String buttonTitle = buttonObject.getString("title");
                            String buttonAction = buttonObject.getString("action");

                            Button button = new Button(activity);
                            button.setText(buttonTitle);
                            button.setTextColor(Color.WHITE); // Text color
                            button.setBackgroundResource(R.drawable.button_background); // Custom background
                            // Padding and margins here are raw pixels, not dp, so they look
                            // smaller on denser screens.
                            button.setPadding(16, 8, 16, 8); // Add padding for improved look

                            // Set margin for spacing between buttons
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(8, 0, 8, 0);
                            button.setLayoutParams(params);

                            // Attach click listener
                            button.setOnClickListener(v -> handleDialogAction(buttonAction, v));
                            buttonsContainer.addView(button);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.show();
                });
    }

    /**
     * Does nothing when no HTML dialog has been shown yet or the last one is already closed.
     */
    @JavascriptInterface
    public void closeDialog() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * This dialog is not stored in the dialog field, so closeDialog cannot dismiss it; the
     * lambda's dialog parameter shadows that field.
     */
    @JavascriptInterface
    public void showAlertDialog(String title, String message) {
        activity.runOnUiThread(() -> {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                    .show();
        });
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window and hides its content in
     * the recent-apps view until disableSecureFlag clears it.
     */
    @JavascriptInterface
    public void enableSecureFlag() {
        activity.runOnUiThread(() -> {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );
        });
    }

    @JavascriptInterface
    public void disableSecureFlag() {
        activity.runOnUiThread(() -> {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        });
    }


    /**
     * Runs on the UI thread from a button click. Each part split on ';' is either the keyword
     * closeDialog, matched in any case, or JavaScript evaluated in the main webView, in order. For
     * example, "save(); closeDialog" evaluates save() and then dismisses the dialog. Because of
     * the split, a script part cannot itself contain a semicolon, not even inside a string.
     */
    private void handleDialogAction(String action, View clickedButton) {
        // Split the action string by ';' and process each part
        String[] actionParts = action.split(";");
        for (String actionPart : actionParts) {
            actionPart = actionPart.trim(); // Clean up whitespace
            if (actionPart.equalsIgnoreCase("closeDialog")) {
                // Dismisses whatever the field holds at click time, which is the newest dialog if
                // showHtmlDialog was called again.
                dialog.dismiss(); // Dismiss the dialog
            } else {
                // Execute JavaScript in the WebView
                if (webView != null) {
                    webView.evaluateJavascript(actionPart, null);
                }
            }
        }
    }

    /**
     * The snackbar is anchored on android.R.id.content, the activity's content root, rather than
     * on the WebView.
     */
    @JavascriptInterface
    public void showSnackbar(String message) {
        activity.runOnUiThread(() -> {
            View rootView = activity.findViewById(android.R.id.content); // Get the root view of the activity
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show(); // Create and show Snackbar
        });
    }

    /**
     * Toast.setDuration takes LENGTH_SHORT (0) or LENGTH_LONG (1), so duration is a constant, not
     * milliseconds. Pass 1 for the long toast; zero or a negative value selects the short one.
     */
    @JavascriptInterface
    public void showToast(String message, int duration) {
        activity.runOnUiThread(() -> {
            // Create Toast
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            if (duration > 0) {
                toast.setDuration(duration); // Apply custom duration
            } else {
                toast.setDuration(Toast.LENGTH_SHORT); // Default duration
            }
            toast.show(); // Display the Toast
        });
    }

    /**
     * milliseconds is the length of one vibration at the device's default strength. On API 26 and
     * above, createOneShot throws IllegalArgumentException for zero or negative values. The call
     * is made directly on the bridge thread, and nothing happens if no vibrator service is
     * returned.
     */
    @JavascriptInterface
    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds); // Fallback for older devices
            }
        }
    }



}
