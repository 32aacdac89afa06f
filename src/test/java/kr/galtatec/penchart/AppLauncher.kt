package kr.galtatec.penchart

import android.app.Activity
import apistub.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (not part of the suite: its name doesn't match *Test). Starts the stand-in API
 * server, points the app at it, lets Robolectric create the app from its manifest, launches the
 * launcher activity, prints the texts on the screen and writes a PNG:
 *   mvn -q test -Dtest=AppLauncher [-DwaitMs=3000] [-Dscreenshot=target/screenshots/launch.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val server = ApiServer().start()
        System.setProperty("penchart.api", server.url)
        try {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            Screens.idleUntil(System.getProperty("waitMs", "3000").toLong())
            val root = activity.window.decorView
            val out = File(System.getProperty("screenshot", "target/screenshots/launch.png"))
            Screens.screenshot(root, out)
            println("AppLauncher: started ${cls.name} (${root.width}x${root.height}) against ${server.url}; screenshot ${out.absolutePath}")
            Screens.texts(root).forEach { println("  $it") }
        } finally {
            server.stop()
            System.clearProperty("penchart.api")
        }
    }
}
