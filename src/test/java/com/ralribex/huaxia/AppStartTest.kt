/*
 * Robolectric checks of the first start: launching brings up the main activity with its menu, the
 * splash runs and finishes, and the privacy dialog appears only until it is accepted.
 */
package com.ralribex.huaxia

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.ui.WebViewActivity
import com.ralribex.huaxia.ui.menu.MainMenuFragment
import com.ralribex.huaxia.ui.spalsh.PrivacyPolicyDialog
import com.ralribex.huaxia.ui.spalsh.SplashAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsThroughTheSplashToThePptHomeWithEveryProvince() {
        val main = TestApp.launch().get()
        assertTrue(RuntimeEnvironment.getApplication() is HuaxiaApp)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.menuFragment) is MainMenuFragment)
        val splash = TestApp.runSplash(main)
        // runSplash must leave the splash activity finishing.
        assertTrue(splash is SplashAdActivity && splash.isFinishing)
        assertEquals(34, main.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun privacyDialogShowsOnTheFirstStartOnlyAndLinksThePolicy() {
        val main = TestApp.launch().get()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        assertTrue(dialog.isShowing)
        TestApp.runSplash(main)

        val text = dialog.findViewById<TextView>(R.id.itemContent)
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)
        // The single() above fails unless the text holds exactly one clickable span;
        // nextStartedActivity gives the intent that span started from main.
        val policy = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, policy.component!!.className)
        assertEquals(Constants.privacyUrl, policy.getStringExtra("extra_url"))
        dialog.findViewById<TextView>(R.id.itemAccept).performClick()
        assertFalse(dialog.isShowing)

        // A second launch after accepting must show no new dialog, so the latest dialog is still
        // the first one.
        TestApp.launch()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
