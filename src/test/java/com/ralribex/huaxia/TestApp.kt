/*
 * Starts the app for Robolectric tests the way a user would and moves the main looper's clock for
 * them. Reading serverData copies the served data into a temporary folder and starts ContentServer
 * on it; this happens once per JVM. launch then brings up MainActivity from the launcher intent,
 * and runSplash starts the activity that MainActivity asked for. idle, settle and waitFor advance
 * looper time in one span, in 16 ms frames, or in polling rounds until a condition holds.
 */
package com.ralribex.huaxia

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import java.io.File
import java.net.URI
import java.nio.file.Files
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import server.ContentServer

/**
 * Starts the app as a user does: the content server stand-in at the huaxia.server address the
 * build sets, then the launcher activity.
 */
object TestApp {
    /**
     * A copy of the stand-in server's data that tests may change, served at huaxia.server once per
     * JVM (test classes run in several sandboxes, so the copy's path is kept in a system property).
     */
    val serverData: File
        get() = File(System.getProperty("huaxia.server.data") ?: run {
            // The copy lives under target, so every run starts from ../stubs/server/data, and
            // tests may edit or delete the copied files freely.
            val dir = Files.createTempDirectory(File("target").toPath(), "content").toFile()
            File("../stubs/server/data").copyRecursively(dir)
            // Only the port of huaxia.server is used. The property set on the next line makes
            // later reads skip this block, so the server starts only once.
            ContentServer.start(URI(System.getProperty("huaxia.server")).port, dir)
            // The property is set only after the server has started, so if start throws, the next
            // read tries again.
            System.setProperty("huaxia.server.data", dir.path)
            dir.path
        })

    fun launch(): ActivityController<MainActivity> {
        // This read matters only for its side effect: the server must be up before the activity
        // makes its first requests.
        serverData
        // Frames only as the clock moves: the donate page's endless animator would otherwise keep idle() busy.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Starts the splash screen that [main] asked for and lets it run out. */
    fun runSplash(main: Activity): Activity {
        // The storage permission request comes after it and carries no component.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the splash through create, start and resume; idle(2500) then runs its
        // delayed work on the looper clock.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(2500) }
    }

    /** A finger's tap on the middle of [view], given to its window as a touch there is. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one time, so the tap takes no time at all. The point is the view's
            // centre in window coordinates: for example, a 100×40 view at (10, 20) is touched at
            // (60, 40).
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
    }

    /**
     * idleFor advances the main looper's clock by millis and runs every task that falls due within
     * it.
     */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets [millis] pass in frame-sized steps, so animations started on the way run out. */
    fun settle(millis: Long = 1000) = repeat((millis / 16).toInt()) { idle(16) }

    /**
     * Runs the main thread until [done] holds, while work on other threads (storage, the server,
     * Glide, downloads) goes on; fails after [seconds].
     */
    fun waitFor(what: String = "the awaited state", seconds: Int = 20, done: () -> Boolean) {
        // The deadline uses real time, because the work being awaited runs on other threads, which
        // the looper clock does not pace. With the default, end is now plus 20000 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what within $seconds s" }
            // The sleep gives background threads time to post. The 20 ms idle then delivers what
            // they posted, so each round also moves the looper clock ahead by 20 ms.
            Thread.sleep(10)
            idle(20)
        }
    }
}
