// Stand-in (stubs/, not the real Firebase library): analytics that send nothing. It keeps the user
// id, the user properties and every logged event in memory (readable through the getters, e.g. for
// tests) and writes each call to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** One logEvent call: its name, a copy of its parameters (empty when none) and its time. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        public final long timeMillis;

        LoggedEvent(String name, Bundle params, long timeMillis) {
            this.name = name;
            this.params = params;
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return name + " " + describe(params);
        }
    }

    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** A null id clears it. */
    public synchronized void setUserId(String id) {
        userId = id;
        Log.d(TAG, "setUserId " + id);
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.d(TAG, "setUserProperty " + name + "=" + value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        LoggedEvent event = new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params),
                System.currentTimeMillis());
        events.add(event);
        Log.d(TAG, "logEvent " + event);
    }

    // ---- read access (stand-in only) ------------------------------------------------------

    /** The events logged so far, oldest first. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new HashMap<>(userProperties));
    }

    /** Forgets the recorded events, user id and user properties. */
    public synchronized void clearRecorded() {
        events.clear();
        userProperties.clear();
        userId = null;
    }

    @SuppressWarnings("deprecation")
    static String describe(Bundle params) {
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(params.keySet())) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(params.get(key));
        }
        return sb.append('}').toString();
    }
}
