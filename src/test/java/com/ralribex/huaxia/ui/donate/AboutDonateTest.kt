/*
 * Runs the about and donate pages and the rating tip through the whole app. Each page test
 * launches MainActivity with TestApp, lets the splash run, opens the drawer and taps a menu item.
 * Results are read as a user would see them: started intents, the clipboard, toasts, dialogs, and
 * the newest snackbar's text, found by walking the window's views. Looper time moves only through
 * settle, so snackbars are run out before the next one is read and before each test ends.
 */
package com.ralribex.huaxia.ui.donate

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.TestApp.settle
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.ui.about.AboutFragment
import com.ralribex.huaxia.ui.common.BottomTip
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.widget.drawable.StarrySky
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutDonateTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app and goes to the main page that the menu's [item] names. */
    private fun openPage(item: Int): ActivityController<MainActivity> {
        val controller = TestApp.launch()
        val main = controller.get()
        TestApp.runSplash(main)
        // The drawer must be open before the menu fragment's items can take a click; settle lets
        // it finish opening.
        main.findViewById<View>(R.id.drawerSwitchContainer).performClick()
        settle(1000)
        main.supportFragmentManager.findFragmentById(R.id.menuFragment)!!.requireView().findViewById<View>(item).performClick()
        settle(1000)
        return controller
    }

    /** The text of the newest snackbar in [activity], if one shows. */
    private fun snackbar(activity: Activity): String? {
        fun texts(v: View): List<String> = when {
            // Snackbars are matched by Material's snackbar_text id, in view order, and the last
            // one found is taken as the newest.
            v.id == com.google.android.material.R.id.snackbar_text -> listOf((v as TextView).text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(activity.window.decorView).lastOrNull()
    }

    /**
     * Each call takes the next intent off the application's started-activity queue, so the asserts
     * read intents in the order they were started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun aboutRunsTheSkyWhileShownOpensItsLinksAndCopiesTheWechatAccount() {
        val controller = openPage(R.id.itemAbout)
        val about = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentAbout) as AboutFragment
        val sky = about.requireView().findViewById<View>(R.id.scrollView).background as StarrySky
        // The starry background runs only while the page is resumed, following the controller's
        // pause and resume.
        assertTrue(sky.isRunning)
        controller.pause()
        assertFalse(sky.isRunning)
        controller.resume()
        assertTrue(sky.isRunning)

        // Drains the intents started during launch, so the reads below belong to the clicks.
        while (nextStarted() != null) Unit
        val page = about.requireView()
        page.findViewById<View>(R.id.itemTwitter).performClick()
        assertEquals(Uri.parse(Constants.blogUrl), nextStarted().data)
        page.findViewById<View>(R.id.itemGithub).performClick()
        assertEquals(Uri.parse(Constants.githubUrl), nextStarted().data)
        page.findViewById<View>(R.id.itemWeibo).performClick()
        nextStarted().let {
            assertEquals("com.sina.weibo", it.component!!.packageName)
            assertEquals(Constants.weiboId, it.getLongExtra("uid", 0))
        }
        // Without the Weibo app the profile opens in the browser.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse(Constants.weiboUrl))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // With checkActivities on, starting an intent that nothing resolves throws. The Weibo app
        // intent now fails, and the page falls back to the web address, which the browser entry
        // above resolves.
        shadowOf(app).checkActivities(true)
        page.findViewById<View>(R.id.itemWeibo).performClick()
        assertEquals(web.data, nextStarted().data)

        page.findViewById<View>(R.id.itemWechat).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The account goes onto the clipboard as the first clip item, and a toast confirms the
        // copy.
        assertEquals(Constants.weixinPublicAccount, clip.getItemAt(0).text)
        assertEquals(app.getString(R.string.wechat_public_account_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun donateShowsTheSetAmountsPaysOnlyWithWechatAndEndsAPullUpInNoAd() {
        HuaxiaSettings.fetchConfig() // the stored settings stand: no config fetch overwrites them
        // Amounts are stored in cents: 990 shows as ￥9.90. Min 200 and max 300 bound the random
        // Alipay amount to 2.00 to 3.00, while the other three prices are fixed.
        HuaxiaSettings.setBreadAmount(990)
        HuaxiaSettings.setDonateMinAmount(200)
        HuaxiaSettings.setDonateMaxAmount(300)
        val main = openPage(R.id.itemDonate).get()
        val page = main.findViewById<View>(R.id.fragmentDonate)
        assertEquals(listOf("￥9.90", "￥30.00", "￥50.00", "￥88.00"),
            listOf(R.id.itemBreadAmount, R.id.itemCoffeeAmount, R.id.itemPizzaAmount, R.id.itemDealAmount)
                .map { page.findViewById<TextView>(it).text.toString() })
        val wechatOnly = app.getString(R.string.wechat_pay_only)
        // Every item answers with the WeChat-only snackbar. The 3000 ms settle lets each one
        // expire, so the next read finds the new one.
        for (item in listOf(R.id.itemBread, R.id.itemCoffee, R.id.itemPizza, R.id.itemDeal)) {
            page.findViewById<View>(item).performClick()
            settle(500)
            assertEquals(wechatOnly, snackbar(main))
            settle(3000)
        }

        page.findViewById<View>(R.id.itemDonateAlipay).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DonateDialog
        val amount = dialog.findViewById<TextView>(R.id.donateAmount)
        // Each tap on the amount draws a new value. The five readings must not all be equal, and
        // every one must lie between 2 and 3.
        val shown = (1..5).map { amount.text.toString().also { amount.performClick() } }.toSet()
        assertTrue(shown.size > 1 && shown.all { it.toFloat() in 2f..3f })
        dialog.findViewById<View>(R.id.donateConfirm).performClick()
        assertFalse(dialog.isShowing)
        settle(500)
        assertEquals(wechatOnly, snackbar(main))
        // Confirming when only WeChat can pay does not mark the user as donated.
        assertFalse(HuaxiaSettings.isDonated())
        settle(3000)

        val tip = page.findViewById<BottomTip>(R.id.itemTip)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(app.getString(R.string.donate_pull_up_tip), tip.text)
        // The pull-up tip shows on this first visit, and the first-visit flag is cleared.
        assertFalse(HuaxiaSettings.firstInDonatePage())

        val scroll = page.findViewById<NestedScrollView>(R.id.scrollView)
        // At the bottom, a 400 px upward drag is an overscroll. It starts the ad request, so
        // loading shows; after 500 ms loading ends with the no-ad snackbar.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        val time = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 497f,
                MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
        assertTrue(main.isLoading())
        settle(500)
        assertFalse(main.isLoading())
        assertEquals(app.getString(R.string.no_ad), snackbar(main))
        settle(3500) // snackbars run out: their manager outlives the test and would hold back the next one's
    }

    @Test
    fun theRatingTipShowsOnceAfterFiveHoursOfUse() {
        val first = TestApp.launch()
        // The clock moves past the five-hour mark while the first launch is resumed, and that
        // launch is then paused.
        ShadowSystemClock.advanceBy(Duration.ofHours(5).plusMinutes(1))
        first.pause()
        // The next launch shows the rating snackbar.
        val tipped = TestApp.launch().get()
        settle(500)
        assertEquals(app.getString(R.string.ask_for_rate), snackbar(tipped))
        // A third launch shows no tip, since it is given only once.
        val again = TestApp.launch().get()
        settle(500)
        assertEquals(null, snackbar(again))
        settle(5500) // the tip runs out, as the donate page's snackbars do
    }
}
