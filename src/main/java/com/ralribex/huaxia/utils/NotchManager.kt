/*
 * Registers one lifecycle listener on the application so that each activity created afterwards is
 * set, through NotchScreenManager, to lay out into the display cutout area; all other lifecycle
 * callbacks are left empty.
 */
package com.ralribex.huaxia.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.smarx.notchlib.NotchScreenManager

class NotchManager {
    companion object {
        fun init(app: Application) {
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                // Runs at creation, before the activity is first shown; activities created before
                // init is called are not covered.
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    NotchScreenManager.getInstance().setDisplayInNotch(activity)
                }
            })
        }
    }
}
