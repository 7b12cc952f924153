/*
 * Sets up the app's main screen. It first starts the OneSignal and Firebase services. It then
 * fills the screen with one WebView that sends the app's user agent and runs JavaScript only if
 * AppConfig allows it. Before loading AppConfig's base URL, it exposes a WebAppBridge to the page
 * under the name Android.
 */
package com.telmebex.yourmedpass;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

/**
 * The launcher screen: loads the portal and hands the page the JavaScript bridge as "Android".
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSignal.initWithContext(this);
        FirebaseApp.initializeApp(this);

        // Called before the user agent is read two lines down. The tests expect the agent to end
        // with this device's ANDROID_ID.
        AppConfig.initUserAgent(this);
        WebView webView = new WebView(this);
        webView.getSettings().setUserAgentString(AppConfig.userAgent);
        webView.getSettings().setJavaScriptEnabled(AppConfig.enableJavascript);
        // The interface is added before loadUrl because a WebView exposes a newly added object
        // only from the next page load on.
        webView.addJavascriptInterface(new WebAppBridge(this, webView), "Android");
        setContentView(webView);
        webView.loadUrl(AppConfig.baseUrl);
    }
}
