/*
 * Produces a screenshot rather than checking anything: after accepting the dialog and running the
 * splash, it waits for the pager's cover image, then draws the window's decor view into a bitmap
 * and saves it.
 */
package com.ralribex.huaxia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (`mvn -q test -Pstart`): starts the app with the content server
 * stand-in, accepts the privacy policy, lets the splash finish and writes the screen, the PPT home
 * with the first province cover, as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val main = TestApp.launch().get()
        // The ?. calls skip accepting when no dialog is shown.
        ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.itemAccept)?.performClick()
        TestApp.runSplash(main)
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        // The cover comes through Glide's threads.
        val end = System.currentTimeMillis() + 20_000
        // Waits at most 20 s; on timeout the screen is drawn without the cover.
        while (pager.findViewById<ImageView>(R.id.itemCover)?.drawable == null && System.currentTimeMillis() < end) {
            TestApp.idle(100)
            // Sleeping lets Glide's background threads progress between main-looper idles.
            Thread.sleep(50)
        }
        val decor = main.window.decorView
        // With w360dp-h640dp at xhdpi (2x), the decor is 720 x 1280 px.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/huaxia-start.png").absoluteFile
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $file")
    }
}
