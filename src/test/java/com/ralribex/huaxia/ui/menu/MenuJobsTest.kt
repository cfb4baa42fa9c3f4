/*
 * Drives MainActivity's side menu through its jobs under Robolectric: opening and closing the
 * drawer, switching pages, the music toggle, fetching and storing the remote config, outside
 * links, the privacy text and the language switch. Each test starts the app with start(), which
 * runs the splash and empties the queue of started activities, so later reads of
 * nextStartedActivity see only what the menu sent. Helpers click views by id, toggle the drawer
 * and settle its animation, and read the menu icon's morph by reflection. The config test rewrites
 * the served config file and always restores it in a finally block, because other tests read the
 * same file.
 */
package com.ralribex.huaxia.ui.menu

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar
import com.balysv.materialmenu.MaterialMenuDrawable
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.TestApp.settle
import com.ralribex.huaxia.TestApp.waitFor
import com.ralribex.huaxia.common.Settings
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.service.BGMService
import com.ralribex.huaxia.ui.WebViewActivity
import com.ralribex.huaxia.ui.common.DrawableTextView
import com.ralribex.huaxia.ui.common.DrawerLayout
import com.ralribex.huaxia.utils.HuaxiaSettings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Issue 9, jobs 1–5: the side menu, its sound, config, links and languages, driven through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Launch, splash and drain must run in this order, because the splash and the permission
     * request push activities that would otherwise be taken for the menu's intents.
     */
    private fun start(): MainActivity = TestApp.launch().get().also { TestApp.runSplash(it); drain(it) }

    /** Drops the activities started so far (the storage permission request). */
    private fun drain(main: MainActivity) {
        // Each nextStartedActivity read removes one intent from the queue, so the empty loop body
        // runs until the queue is empty.
        while (shadowOf(main).nextStartedActivity != null) Unit
    }

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Settling after the click lets the drawer animation finish, so the open or closed state can
     * be asserted right away.
     */
    private fun MainActivity.toggleMenu() {
        click(R.id.drawerSwitchContainer)
        settle()
    }

    /**
     * Only the view's own visibility is checked, not whether its parents are shown.
     */
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** How far the menu icon has turned into the arrow. */
    private fun MainActivity.morph(): Float = MaterialMenuDrawable::class.java.getDeclaredField("value")
        .apply { isAccessible = true }.getFloat(findViewById<ImageView>(R.id.drawerSwitch).drawable)

    @Test
    fun drawerOpensClosesAndSwitchesThePages() {
        val main = start()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer)
        main.toggleMenu()
        assertTrue(drawer.isDrawerOpened())
        assertEquals(1f, main.morph())
        main.toggleMenu()
        assertFalse(drawer.isDrawerOpened() || drawer.isDrawerMoving())
        assertEquals(0f, main.morph())
        // The drawer is opened again so the back press can be shown to close it rather than leave
        // the activity.
        main.toggleMenu()
        main.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerOpened() || drawer.isDrawerMoving())

        // mapOf keeps insertion order, so PPT comes last and the loop ends on the home page.
        val pages = mapOf(R.id.itemGallery to R.id.fragmentGallery, R.id.itemAbout to R.id.fragmentAbout,
            R.id.itemDonate to R.id.fragmentDonate, R.id.itemPPT to R.id.fragmentPPT)
        for ((item, page) in pages) {
            main.toggleMenu()
            main.click(item)
            settle()
            assertFalse(drawer.isDrawerOpened())
            // Filtering all four pages by visibility demands that exactly one, the chosen page, is
            // shown.
            assertEquals(listOf(page), pages.values.filter { main.shown(it) })
            // About and Donate sit over the PPT page, so back brings PPT back; Gallery and PPT are
            // left in place.
            if (item == R.id.itemAbout || item == R.id.itemDonate) {
                main.onBackPressed()
                assertEquals(listOf(R.id.fragmentPPT), pages.values.filter { main.shown(it) })
            }
        }
    }

    @Test
    fun soundItemPlaysAndPausesTheMusicAndKeepsTheChoice() {
        var player: ShadowMediaPlayer? = null
        // Every data source gets empty media info, so the shadow player can prepare whatever the
        // service loads.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Records the shadow of each new player; the assertion right after the service is created
        // shows that onCreate makes the player with the music resource.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val bgm = Robolectric.buildService(BGMService::class.java).create().get()
        // Hands the intents the app sent to startService to the one running service.
        fun music(): ShadowMediaPlayer.State {
            // Starting services only queues intents under Robolectric, so each queued intent is
            // handed to the one running service before its player state is read.
            generateSequence { shadowOf(app).nextStartedService }.forEach { bgm.onStartCommand(it, 0, 0) }
            return player!!.state
        }
        assertEquals(R.raw.bgm, player!!.sourceResId)

        val controller = TestApp.launch()
        val main = controller.get()
        main.toggleMenu()
        val sound = main.findViewById<DrawableTextView>(R.id.itemSound)
        // Index 1 of compoundDrawablesRelative is the top drawable; its source resource id shows
        // whether the sound is on or off.
        fun icon() = shadowOf(sound.compoundDrawablesRelative[1]).createdFromResId
        assertEquals(R.drawable.menu_sound_off, icon())
        sound.performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, music())
        assertEquals(R.drawable.menu_sound_on, icon())
        // Pausing the activity pauses the music and resuming starts it again, but only while the
        // sound is chosen: after the second click the pause and resume at the end leave it paused.
        controller.pause()
        assertEquals(ShadowMediaPlayer.State.PAUSED, music())
        controller.resume()
        assertEquals(ShadowMediaPlayer.State.STARTED, music())
        sound.performClick()
        assertEquals(ShadowMediaPlayer.State.PAUSED, music())
        assertEquals(R.drawable.menu_sound_off, icon())
        controller.pause()
        controller.resume()
        assertEquals(ShadowMediaPlayer.State.PAUSED, music())

        // Turning the sound on again and launching a new activity shows the on icon, so the choice
        // is stored and not kept only in the view.
        sound.performClick()
        val again = TestApp.launch().get().findViewById<DrawableTextView>(R.id.itemSound)
        assertEquals(R.drawable.menu_sound_on, shadowOf(again.compoundDrawablesRelative[1]).createdFromResId)
    }

    @Test
    fun configIsFetchedWhenOverHalfAnHourOldAndStored() {
        val config = File(TestApp.serverData, "app/config")
        val served = config.readText()
        try {
            // The served config is edited to report version 1, an older share path and a zero
            // bread amount, so each value can be told apart from the one stored later.
            config.writeText(served.replace("\"newest_version\": 2", "\"newest_version\": 1")
                .replace("/huaxia\"", "/old\"").replace("\"bread_amount\": 1200", "\"bread_amount\": 0"))
            var main = start()
            // The fetch runs in the background, so the test waits for the stored share URL instead
            // of reading it at once.
            waitFor { HuaxiaSettings.getShareUrl() == "https://share.example/old" }
            // A newest version of 1 does not show the upgrade item.
            assertFalse(main.shown(R.id.itemUpgrade))
            // A zero keeps the stored amount.
            assertEquals(1800, HuaxiaSettings.getBreadAmount())

            // Within half an hour the stored config is used, not the served one.
            config.writeText(served)
            // Clearing the share URL makes the next wait end only once a launch has written the
            // config again, here from storage.
            HuaxiaSettings.setShareUrl("")
            TestApp.launch()
            waitFor { HuaxiaSettings.getShareUrl().isNotEmpty() }
            assertEquals("https://share.example/old", HuaxiaSettings.getShareUrl())

            // Setting the last fetch 31 minutes back puts it just over the half-hour limit, so the
            // next launch fetches the served config.
            Settings.set("last_config_fetch_time", System.currentTimeMillis() - 31 * 60 * 1000L)
            main = TestApp.launch().get()
            waitFor { main.shown(R.id.itemUpgrade) }
            assertEquals("https://share.example/huaxia", HuaxiaSettings.getShareUrl())
            // The splash ad timing values are stored under their own keys in Settings, not through
            // HuaxiaSettings.
            assertEquals(600000, Settings.getInt("splash_ad_show_time_span"))
            assertEquals(5, Settings.getInt("splash_ad_show_statup_times"))
            assertEquals(listOf(1200, 2500, 4500, 6600, 888, 66), listOf(HuaxiaSettings.getBreadAmount(),
                HuaxiaSettings.getCoffeeAmount(), HuaxiaSettings.getPizzaAmount(), HuaxiaSettings.getLunchAmount(),
                HuaxiaSettings.getDonateMaxAmount(), HuaxiaSettings.getDonateMinAmount()))
            assertEquals("https://payapi.example/huaxia/", HuaxiaSettings.getWXPayAPIUrl())

            // The queue is emptied first so the next read is the upgrade item's intent.
            drain(main)
            main.click(R.id.itemUpgrade)
            // The upgrade item opens a download URL whose file name carries the newest version, 2.
            assertEquals("https://download.example/huaxia/huaxia-2.apk", shadowOf(main).nextStartedActivity.dataString)
        } finally {
            // Puts back the original served config even when an assertion fails, since other tests
            // read the same file.
            config.writeText(served)
        }
    }

    @Test
    fun linksOpenTheStoreMarketAndMailOrShowAnError() {
        // A config fetched just now: no fetch, so no upgrade URL.
        HuaxiaSettings.fetchConfig()
        val main = start()
        main.toggleMenu()
        main.click(R.id.itemVersion)
        // The version item opens the store URL followed by the package name.
        assertEquals(Constants.appStoreUrl + app.packageName, shadowOf(main).nextStartedActivity.dataString)
        main.click(R.id.itemRating)
        val market = shadowOf(main).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", market.dataString)
        // The market intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue(market.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        main.click(R.id.itemReport)
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:${Constants.feedbackEmail}", mail.action to mail.dataString)

        // With activity checking on, starting an intent that no installed activity handles throws,
        // which sends the app down its error path for both links.
        shadowOf(app).checkActivities(true)
        for (item in listOf(R.id.itemRating, R.id.itemReport)) {
            main.click(item)
            // The error is shown in the loading view while isLoading reports false; hideLoading
            // clears it before the next link is tried.
            assertTrue(main.isLoading().not() && main.shown(R.id.loadingView))
            assertEquals(main.getString(R.string.error_occured), main.findViewById<TextView>(R.id.itemText).text)
            main.hideLoading()
        }
    }

    @Test
    fun privacyTextOpensThePagesInWebViewActivity() {
        val main = start()
        main.toggleMenu()
        val text = main.findViewById<TextView>(R.id.itemPrivacyPolicy)
        // Each clickable span is clicked in text order and the URL extra of the WebViewActivity it
        // starts is kept, so the assertion below also checks the order of the two links.
        val urls = (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).map {
            it.onClick(text)
            shadowOf(main).nextStartedActivity.also {
                assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            }.getStringExtra("extra_url")
        }
        assertEquals(listOf(Constants.upyunUrl, Constants.privacyUrl), urls)

        // The policy page, pointed at the one the content server stand-in serves.
        val url = System.getProperty(Constants.ServerProperty) + "privacy.html"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("extra_url", url)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = page.agentWeb!!.webCreator.webView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // As the WebView reports the page's <title>.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Privacy Policy")
        assertEquals("Privacy Policy", page.findViewById<Toolbar>(R.id.toolbar).title)

        // Open sends ACTION_VIEW with the page URL, Copy puts the URL on the clipboard and shows a
        // snackbar, and Refresh reloads the WebView once.
        shadowOf(page).clickMenuItem(R.id.actionOpen)
        assertEquals(Intent.ACTION_VIEW to url, shadowOf(page).nextStartedActivity.let { it.action to it.dataString })
        shadowOf(page).clickMenuItem(R.id.actionCopy)
        val clip = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clip.primaryClip!!.getItemAt(0).text)
        // The snackbar is added on a later message, so the looper is run before looking for its
        // text.
        TestApp.idle(100)
        val snackbar = page.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(page.getString(R.string.copied), snackbar.text.toString())
        shadowOf(page).clickMenuItem(R.id.actionRefresh)
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun languageChoiceIsSavedAndRestartsInThatLocale() {
        var main = start()
        main.toggleMenu()
        main.click(R.id.itemLanguage)
        main.click(R.id.itemHans)
        // Picking Simplified Chinese at the start neither finishes the activity nor starts a new
        // one.
        assertFalse(main.isFinishing)
        assertNull(shadowOf(main).nextStartedActivity)

        // Keys pair a menu item with the language code it stores; values are the privacy text
        // expected after the restart, one line break between its two parts.
        val privacy = mapOf(R.id.itemHant to "zh_Hant" to "圖片儲存由又拍雲提供\n隱私政策",
            R.id.itemEn to "en" to "Image storage by Upyun\nPrivacy Policy",
            R.id.itemHans to "zh_Hans" to "图片存储由又拍云提供\n隐私政策")
        for ((choice, text) in privacy) {
            main.toggleMenu()
            main.click(R.id.itemLanguage)
            main.click(choice.first)
            assertTrue(main.isFinishing)
            assertEquals(choice.second, HuaxiaSettings.language)
            // The restart intent that the finishing activity sent is used to build the new
            // MainActivity, as the system would.
            main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            drain(main)
            assertEquals(text, main.findViewById<TextView>(R.id.itemPrivacyPolicy).text.toString())
        }
    }
}
