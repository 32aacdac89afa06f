// Stand-in (stubs/, not the real Firebase library): settings object for FirebaseRemoteConfig. The
// stand-in has no settings to apply; the app only builds the default one.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder() {
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
