package kr.galtatec.penchart

import android.app.Application
import android.content.Context
import io.realm.Realm
import kr.galtatec.penchart.manager.PreferencesManager

/**
 * Sets up the settings store and the recent-keyword store before the first screen, and keeps the
 * application context for code that has no other context at hand.
 */
class PCApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        PreferencesManager.init(this)
        Realm.init(this)
    }

    companion object {
        lateinit var context: Context
            private set
    }
}
