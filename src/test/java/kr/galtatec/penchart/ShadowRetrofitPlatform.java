package kr.galtatec.penchart;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (enabled for every test in robolectric.properties): on a device Retrofit finds the
 * Android platform by the "Dalvik" VM name and hands every callback to the main looper. The test
 * JVM has another VM name, so Retrofit would call the app's handlers on OkHttp's threads; this
 * gives it the Android platform, as on a device.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    private static Object android;

    @Implementation
    protected static synchronized Object get() throws ReflectiveOperationException {
        if (android == null) {
            java.lang.reflect.Constructor<?> c = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
            c.setAccessible(true);
            android = c.newInstance();
        }
        return android;
    }
}
