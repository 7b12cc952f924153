/*
 * Stand-in for the OneSignal SDK's OneSignal class (4.x API), with only the members this app
 * calls. The real SDK waits for OneSignal's server before it does any of this work; here it is
 * done locally: what the app hands over is kept in the app's SharedPreferences, the handlers are
 * answered, and a player id is made once and kept.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Patterns;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class OneSignal {
    private static SharedPreferences preferences;

    public enum LOG_LEVEL { VERBOSE }

    public interface EmailUpdateHandler {
        void onSuccess();

        void onFailure(EmailUpdateError error);
    }

    public interface OSExternalUserIdUpdateCompletionHandler {
        void onSuccess(JSONObject results);

        void onFailure(ExternalIdError error);
    }

    public static class EmailUpdateError {
        private final String message;

        EmailUpdateError(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "EmailUpdateError: " + message;
        }
    }

    /** Only the type of the handler's onFailure: the local work here has no failure to report. */
    public static class ExternalIdError {
    }

    public static class OSDeviceState {
        public String getUserId() {
            String userId = preferences.getString("player_id", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                preferences.edit().putString("player_id", userId).apply();
            }
            return userId;
        }
    }

    public static void initWithContext(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
    }

    public static OSDeviceState getDeviceState() {
        return preferences == null ? null : new OSDeviceState();
    }

    public static void sendTags(JSONObject tags) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString("tag_" + key, tags.optString(key));
        }
        editor.apply();
    }

    public static void setSMSNumber(String smsNumber) {
        preferences.edit().putString("sms_number", smsNumber).apply();
    }

    public static void setEmail(String email, String emailAuthHash, EmailUpdateHandler callback) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            callback.onFailure(new EmailUpdateError("invalid email address: " + email));
            return;
        }
        preferences.edit().putString("email", email).apply();
        callback.onSuccess();
    }

    public static void setExternalUserId(String externalId, OSExternalUserIdUpdateCompletionHandler completionCallback) {
        preferences.edit().putString("external_user_id", externalId).apply();
        Map<String, Object> success = Collections.singletonMap("success", true);
        Map<String, Object> results = new HashMap<>();
        results.put("push", success);
        if (preferences.contains("email")) results.put("email", success);
        if (preferences.contains("sms_number")) results.put("sms", success);
        completionCallback.onSuccess(new JSONObject(results));
    }

    public static void onesignalLog(LOG_LEVEL level, String message) {
        Log.v("OneSignal", level + ": " + message);
    }
}
