/*
 * Covers the menu's More, Licence and Share sub pages by opening each through the drawer of a
 * fresh MainActivity. More lists the slide shows already downloaded, deletes one folder, handles a
 * folder that cannot be deleted, clears the zips and stores the vertical text switch. Licence
 * loads a tapped province's photos into a side panel that back or the menu's back item slides away
 * again. Share sends the app's store link through the system chooser from each of its buttons.
 */
package com.ralribex.huaxia.ui.menu

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralribex.huaxia.MainActivity
import com.ralribex.huaxia.R
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.TestApp.settle
import com.ralribex.huaxia.TestApp.waitFor
import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.model.LicensePhoto
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.widget.MenuItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MoreLicenceShareTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app, opens the drawer and the menu's sub page behind [item]; gives that page. */
    private fun openSubPage(item: Int): Pair<MainActivity, View> {
        // The drawer and each page change are animated, so each click is followed by a one-second
        // settle before the next view is used.
        val main = TestApp.launch().get()
        TestApp.runSplash(main)
        main.findViewById<View>(R.id.drawerSwitchContainer).performClick()
        settle(1000)
        val menu = main.supportFragmentManager.findFragmentById(R.id.menuFragment) as MainMenuFragment
        menu.requireView().findViewById<View>(item).performClick()
        settle(1000)
        // The list order must match the order of MainMenuFragment's fragments; an item not in the
        // list gives -1 and fails the lookup.
        val index = listOf(R.id.itemMore, R.id.itemLicense, R.id.itemShare).indexOf(item)
        return main to menu.fragments[index].requireView()
    }



    /** A province's slide show as the enter job leaves it: recorded, its zip and its unpacked folder. */
    private fun download(idName: String): File {
        val ppt = File(app.filesDir, "ppt")
        // Writes both the zip and an unpacked image, then records the province as downloaded, as
        // the More page finds it after a real download; the returned folder is what deletion
        // removes.
        File(ppt, "$idName.zip").apply { parentFile!!.mkdirs() }.writeText("zip")
        File(ppt, "$idName/1.png").apply { parentFile!!.mkdirs() }.writeText("png")
        HuaxiaSettings.addDownloadedPPT(idName)
        return File(ppt, idName)
    }

    /** The source URLs of the photos in the licence page's photo panel (none before it opens). */
    private fun photoUrls(licence: View) =
        ((licence.findViewById<ViewGroup>(R.id.licensePhotoFragment).getChildAt(0)
            ?.findViewById<RecyclerView>(R.id.itemList)?.adapter as SimpleAdapter<*>?)?.data ?: emptyList())
            .map { (it as LicensePhoto).photo_source_url }

    @Test
    fun moreListsDownloadsDeletesOneClearsZipsAndSavesTheVerticalSwitch() {
        val beijing = download("Beijing")
        // A file whose name the JVM reads back wrongly (byte 0xFF) can't be deleted through File,
        // so Tianjin's folder can't be emptied, even by root.
        val tianjin = download("Tianjin")
        // The shell creates the file in Tianjin's folder, because File cannot name it; its exit is
        // awaited before the page lists the folders.
        ProcessBuilder("sh", "-c", "touch \"$(printf '\\377')\"").directory(tianjin).start().waitFor()
        val (_, page) = openSubPage(R.id.itemMore)
        val list = page.findViewById<RecyclerView>(R.id.provinceList)
        waitFor { list.childCount == 2 }
        assertEquals(listOf("北京", "天津"), (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.itemName).text })
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView as MenuItemView

        row(0).findViewById<View>(R.id.itemDelete).performClick()
        settle(500)
        assertTrue(row(0).isBackShowed)
        // The delete button slides the row open: the second child moves left by exactly the width
        // of the first, which shows the menu behind it.
        assertEquals(-row(0).getChildAt(0).width.toFloat(), row(0).getChildAt(1).translationX)
        row(0).findViewById<View>(R.id.itemMenu).performClick()
        // Deleting Beijing leaves one row and removes its unpacked folder.
        waitFor { list.adapter!!.itemCount == 1 }
        assertFalse(beijing.exists())
        settle(1000)

        row(0).findViewById<View>(R.id.itemDelete).performClick()
        settle(500)
        row(0).findViewById<View>(R.id.itemMenu).performClick()
        // Tianjin's folder cannot be emptied, so deleting it shows the failure toast and keeps its
        // row.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.delete_failed) }
        settle(1000)
        assertEquals(1, list.adapter!!.itemCount)

        page.findViewById<View>(R.id.settingClearGalleryCache).performClick()
        assertEquals(app.getString(R.string.cache_clear_success), ShadowToast.getTextOfLatestToast())
        // Clearing runs in the background; it ends with both zips gone and only Tianjin's folder
        // left in the ppt directory.
        waitFor { beijing.parentFile!!.list()!!.toList() == listOf("Tianjin") }

        page.findViewById<Switch>(R.id.settingWikiDisplayOrientation).performClick()
        // One click on the switch stores that wiki text is no longer shown vertically.
        assertFalse(HuaxiaSettings.shouldShowWikiVertical())
    }

    @Test
    fun licenceLoadsATappedProvincesPhotosAndBackOrMenuResetClosesThem() {
        val (main, page) = openSubPage(R.id.itemLicense)
        val list = page.findViewById<RecyclerView>(R.id.provinceList)
        waitFor { list.childCount > 1 }
        // The licence list has one row for each of 34 provinces.
        assertEquals(34, list.adapter!!.itemCount)
        val panel = page.findViewById<View>(R.id.licensePhotoFragment)
        // When closed the photo panel is moved right by the navigation width, so it sits outside
        // the page.
        val closed = app.resources.getDimensionPixelSize(R.dimen.navigation_width).toFloat()
        assertEquals(closed, panel.translationX)

        // The first row loads three Beijing photos and slides the panel fully into place.
        list.getChildAt(0).performClick()
        waitFor { photoUrls(page).size == 3 }
        settle(500)
        assertEquals(0f, panel.translationX)
        assertTrue(photoUrls(page).all { it.contains("/beijing/") })
        main.onBackPressed()
        assertEquals(closed, panel.translationX)

        main.findViewById<View>(R.id.drawerSwitchContainer).performClick()
        settle(1000)
        val menu = main.supportFragmentManager.findFragmentById(R.id.menuFragment)!!.requireView()
        // Opening the licence page again from the menu reuses the same page and list views found
        // earlier.
        menu.findViewById<View>(R.id.itemLicense).performClick()
        settle(500)
        list.getChildAt(1).performClick()
        waitFor { photoUrls(page).firstOrNull()?.contains("/tianjin/") == true }
        settle(500)
        assertEquals(0f, panel.translationX)
        // The menu's back item also slides the open panel away.
        menu.findViewById<View>(R.id.itemBack).performClick()
        assertEquals(closed, panel.translationX)
    }

    @Test
    fun shareButtonsShareTheAppLinkThroughTheShareStandIn() {
        val (_, page) = openSubPage(R.id.itemShare)
        val link = Constants.appStoreUrl + app.packageName
        for (button in listOf(R.id.itemShareQQ, R.id.itemShareWeibo, R.id.itemShareWechat, R.id.itemShareMoment)) {
            page.findViewById<View>(button).performClick()
            // The chooser is read from the application's queue, not the activity's, and its
            // wrapped send intent carries the share text ending in a line break and the store
            // link.
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n" + link))
        }
    }
}
