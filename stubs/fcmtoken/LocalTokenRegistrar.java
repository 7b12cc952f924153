/*
 * Stand-in for the device's FCM token service (Google Play services' instance id), which is not
 * on this machine. Registered through the manifest's ComponentDiscoveryService meta-data, it
 * gives FirebaseMessaging a FirebaseInstanceIdInternal that makes a token once (a random UUID),
 * keeps it in SharedPreferences and returns it.
 */
package fcmtoken;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LocalTokenRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(Context.class))
                .factory(container -> new LocalTokenService(container.get(Context.class)))
                .build());
    }

    static class LocalTokenService implements FirebaseInstanceIdInternal {
        private final SharedPreferences preferences;
        private final List<NewTokenListener> listeners = new ArrayList<>();

        LocalTokenService(Context context) {
            preferences = context.getSharedPreferences("fcm_token", Context.MODE_PRIVATE);
        }

        private synchronized String stored(String key) {
            String value = preferences.getString(key, null);
            if (value == null) {
                value = UUID.randomUUID().toString();
                preferences.edit().putString(key, value).commit();
                if (key.equals("token")) {
                    for (NewTokenListener listener : listeners) listener.onNewToken(value);
                }
            }
            return value;
        }

        @Override
        public String getId() {
            return stored("id");
        }

        @Override
        public String getToken() {
            // A missing token is made here from a random UUID, whereas Firebase's own instance id
            // gets tokens from its servers.
            return stored("token");
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(getToken());
        }

        /**
         * senderId and scope are ignored and the one stored token is removed, whereas Firebase
         * deletes the token for that sender and scope.
         */
        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            preferences.edit().remove("token").commit();
        }

        @Override
        public synchronized void addNewTokenListener(NewTokenListener listener) {
            listeners.add(listener);
        }
    }
}
