// Stand-in (stubs/, not the real Firebase library): remote config without a server. fetch() reads
// the "published" values from a properties file: the one named by the Java system property
// penchart.remoteConfig, else stubs/remote-config.properties relative to the working directory (the
// project's root). A missing or unreadable file makes the fetch Task fail. activate()
// makes the last fetched values active; getString returns the active value, else the default,
// else "". Tasks are real play-services-tasks Tasks.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    /** System property naming the properties file that holds the published values. */
    public static final String SOURCE_PROPERTY = "penchart.remoteConfig";
    /** Used when the system property is unset; relative to the working directory. */
    public static final String DEFAULT_SOURCE = "stubs/remote-config.properties";

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched; // fetched but not yet activated
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the in-app defaults; values are kept as their string form. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults != null) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    this.defaults.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** Reads the published values (see the file comment); the interval is ignored. */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        String configured = System.getProperty(SOURCE_PROPERTY);
        File file = new File(configured != null && !configured.isEmpty() ? configured : DEFAULT_SOURCE);
        Properties published = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            published.load(in);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "fetch failed: cannot read " + file.getAbsolutePath(), e);
            return Tasks.forException(new IOException(
                    "Remote config fetch failed: cannot read " + file.getAbsolutePath(), e));
        }
        Map<String, String> values = new HashMap<>();
        for (String key : published.stringPropertyNames()) {
            values.put(key, published.getProperty(key));
        }
        fetched = values;
        Log.d(TAG, "fetched " + values + " from " + file.getAbsolutePath());
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; true when that changed the active values. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
