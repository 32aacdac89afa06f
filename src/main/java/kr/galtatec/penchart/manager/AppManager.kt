/*
 * Gathers app-wide helpers: resource lookups through the application context, alert dialogs, and
 * restarting into the main or login screen. currentActivity reads the framework's ActivityThread
 * by reflection to find an activity that is not paused. showBaseAlert falls back on that lookup
 * when no activity is passed.
 */
package kr.galtatec.penchart.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.activity.LoginActivity
import kr.galtatec.penchart.activity.MainActivity

object AppManager {
    @SuppressLint("PrivateApi")
    @Throws(Exception::class)
    fun currentActivity(): Activity? {
        // Reads ActivityThread's private mActivities map by reflection; a missing class, method or
        // field throws, and the @Throws passes that on to callers such as showBaseAlert.
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val activitiesField = activityThreadClass.getDeclaredField("mActivities")
        activitiesField.isAccessible = true
        val activities = activitiesField[activityThread] as Map<Any, Any>

        if (activities != null) {
            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*> = activityRecord.javaClass
                val pausedField = activityRecordClass.getDeclaredField("paused")
                pausedField.isAccessible = true

                // Returns the first record whose paused flag is false; if several are unpaused,
                // the map's iteration order decides which one.
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    return activityField[activityRecord] as Activity
                }
            }
        }

        return null
    }

    fun context(): Context {
        return PCApplication.context
    }

    fun getString(@StringRes resId: Int): String {
        return context().getString(resId)
    }

    fun getColor(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(context(), resId)
    }

    fun showBaseAlert(activity: Activity? = null,
                      title: String? = null,
                      message: String? = null,
                      positiveHandler: AlertAction? = null,
                      negativeHandler: AlertAction? = null,
                      cancelable: Boolean? = null) {
        // With no activity passed, the current unpaused one is used; if none is found, no dialog
        // is shown.
        val alertActivity = activity ?: currentActivity()
        // A finishing activity is skipped so the dialog is not attached to a window that is going
        // away.
        if (alertActivity?.isFinishing == true) {
            return
        }

        alertActivity?.apply {
            AlertDialog.Builder(alertActivity).apply {
                // Each option is set only when given, so a null leaves the builder's default; for
                // example, the dialog stays cancelable unless cancelable is passed.
                if (title != null) {
                    setTitle(title)
                }

                if (message != null) {
                    setMessage(message)
                }

                if (positiveHandler != null) {
                    setPositiveButton(positiveHandler.title, positiveHandler.action)
                }

                if (negativeHandler != null) {
                    setNegativeButton(negativeHandler.title, negativeHandler.action)
                }

                if (cancelable != null) {
                    setCancelable(cancelable)
                }
            }.show()
        }
    }

    fun reloadMain(context : Context) {
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the main screen
        // becomes the only activity, and it also lets a non-activity context start it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun reloadLogin(context : Context) {
        val intent = Intent(context, LoginActivity::class.java)
        // Same flags as reloadMain, so the login screen replaces the whole task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Pairs a button label with its click listener for showBaseAlert.
     */
    class AlertAction(var title: String, var action: DialogInterface.OnClickListener)
}
