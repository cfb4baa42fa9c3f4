package com.ralribex.huaxia

import android.app.Activity
import android.os.Looper
import java.io.File
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import server.ContentServer

/**
 * Starts the app as a user does: the content server stand-in at the huaxia.server address the
 * build sets (once per JVM), then the launcher activity.
 */
object TestApp {
    fun launch(): ActivityController<MainActivity> {
        if (System.getProperty("huaxia.server.started") == null) {
            ContentServer.start(URL(System.getProperty("huaxia.server")).port, File("../stubs/server/data"))
            System.setProperty("huaxia.server.started", "true")
        }
        // Frames only as the clock moves: the donate page's endless animator would otherwise keep idle() busy.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Starts the splash screen that [main] asked for and lets it run out. */
    fun runSplash(main: Activity): Activity {
        // The storage permission request comes after it and carries no component.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(2500) }
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
