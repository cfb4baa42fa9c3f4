/*
 * Hosts the app's main screen: on first creation it starts a splash activity, then builds a drawer
 * with an animated menu switch and loads four root scene fragments into their own containers.
 * Scenes are switched by visibility rather than by fragment transactions. The menu fragment drives
 * navigation through the listener and holder callbacks here, which also show loading, success and
 * error overlays and slide the drawer switch in or out. currentScene is changed only by
 * onMainFragmentUpdate and the back handler, never by showFragment, and the back handler reads it.
 * Background music follows onResume and onPause.
 */
package com.ralribex.huaxia

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.ralribex.huaxia.common.AppLanguageUtils
import com.ralribex.huaxia.common.PermissionUtils
import com.ralribex.huaxia.common.dp
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.service.BGMService
import com.ralribex.huaxia.ui.FragmentHolder
import com.ralribex.huaxia.ui.WebViewActivity
import com.ralribex.huaxia.ui.menu.MainMenuFragment
import com.ralribex.huaxia.ui.spalsh.PrivacyPolicyDialog
import com.ralribex.huaxia.ui.spalsh.SplashActivity
import com.ralribex.huaxia.ui.spalsh.SplashAdActivity
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.balysv.materialmenu.MaterialMenuDrawable
import com.bumptech.glide.Glide
import com.google.android.gms.ads.MobileAds

import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import me.yokeyword.fragmentation.SupportActivity

import timber.log.Timber

class MainActivity : SupportActivity(), HasSupportFragmentInjector,
    MainMenuFragment.MenuListener,
    FragmentHolder {

    /**
     * Filled by Dagger; supportFragmentInjector hands it out so fragments hosted here can be
     * injected.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Maps each scene string to a container id and fragment instance; preload reads both.
     */
    val rootFragmentManager = RootFragmentManager()

    override fun onSubmenuStatusChanged(opened: Boolean) {
        // The drawer swipe gesture is disabled while a submenu is open
        drawer.enableGesture(!opened)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        printLog("onLowMemory")

        // On low memory Glide's whole memory cache is dropped, while onTrimMemory passes the level
        // on so Glide trims only as much as that level calls for.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        printLog("onTrimMemory $level")

        Glide.get(this).trimMemory(level)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // With the decor background cleared, the inflated layout must paint the whole window
        // itself.
        window.decorView.background = null
        super.onCreate(savedInstanceState)

        // A startup count of zero shows the privacy dialog; accepting and denying both just
        // dismiss it.
        if (HuaxiaSettings.getStartupTimes() == 0) {
            showPrivacyDialog()
        }

        // Applied before setContentView so the layout inflates with strings from the chosen
        // locale.
        AppLanguageUtils.changeAppLanguage(this, HuaxiaSettings.languageLocale)

        // The splash screen is started before setContentView, so it covers this activity while the
        // layout and fragments below are built. A re-created activity has had its splash.
        if (savedInstanceState == null) {
            if (HuaxiaSettings.isDonated()) {
                startActivity(Intent(this, SplashActivity::class.java))
            } else {
                startActivity(Intent(this, SplashAdActivity::class.java))
            }
        }

        // lazyload must follow this call, since it looks up the drawer and switch views by id.
        setContentView(R.layout.activity_main)

        lazyload()
    }

    private fun snackbarMemory() {
        snackbar(
            "maxMemory " + (Runtime.getRuntime().maxMemory() / 1024 / 1024).toInt() + " MB total " + (Runtime.getRuntime().totalMemory()
                .toInt() / 1024 / 1024).toLong() + " free " + (Runtime.getRuntime().freeMemory()
                .toInt() / 1024 / 1024).toLong()
        )
    }

    private fun showPrivacyDialog() {

        val dialog = PrivacyPolicyDialog(this)

        dialog.onDenyClicked = {
            dialog.dismiss()
        }

        dialog.onAcceptClicked = {
            dialog.dismiss()
        }

        dialog.onPrivacyClicked = {
            WebViewActivity.load(this, Constants.privacyUrl)
        }

        dialog.show()
    }


    /**
     * Starts at PPT to match the fragment lazyload shows first.
     */
    private var currentScene: String = Scene.PPT

    private fun lazyload() {

        PermissionUtils.verifyStoragePermissions(this)

        val menuIcon = MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN)

        // The same progress value sets the blur alpha and, divided by 100, the icon's
        // transformation; for example 50f gives alpha 50 and transformation 0.5.
        drawer.progressChangedListener = {
            Timber.i("progress $it")
            drawer.setBlurredBackgroundAlpha(it.toInt())
            menuIcon.setTransformationValue(it / 100)
        }
        // Keeps the switch beside the menu's right edge: translation plus menu width, clamped at
        // 0. With a 300 px menu, translation -100 gives 200 and -400 gives 0. The menu fragment
        // must exist; a null view counts as width 0.
        drawer.onTranslationChanged = {
            val container =
                findViewById<FrameLayout>(R.id.drawerSwitchContainer)
            val menuView = supportFragmentManager.findFragmentById(R.id.menuFragment)!!.view
            container.translationX = (it.toFloat() + (menuView?.width ?: 0)).coerceAtLeast(0.0f)
        }
        findViewById<ImageView>(R.id.drawerSwitch).setImageDrawable(menuIcon)
        findViewById<FrameLayout>(R.id.drawerSwitchContainer).setOnClickListener {
            // Opens the drawer only when closeMenu found it closed and still; otherwise the click
            // has just closed it.
            if (!closeMenu()) {
                forceResetSubFragment()
                drawer.openDrawerOnRelease()
            }
        }


        // Only PPT loads at once; the other three are queued after an 800 delay, so showFragment
        // can make PPT visible before they exist.
        preload(Scene.PPT)
        uiThread(800) {
            preload(Scene.GALLERY)
            preload(Scene.DONATE)
            preload(Scene.ABOUT)
        }
        showFragment(Scene.PPT)

        MobileAds.initialize(this)

        checkUseTime()
    }

    private fun checkUseTime() {
        if (HuaxiaSettings.shouldShowStartupTip()) {
            // The tip is marked as shown before the snackbar appears.
            HuaxiaSettings.showStartupTipOnce()
            snackbar(R.string.ask_for_rate, 5000) {
                setAction(R.string.rate) {
                    val uri =
                        android.net.Uri.parse("market://details?id=$packageName")
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        // With no app handling the market URI, the rating action shows an error
                        // overlay instead of crashing.
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        showError(R.string.error_occured)
                    }
                }
                setActionTextColor(resources.getColor(R.color.colorTextDanger))
            }
        }
    }


    /**
     * Shows the matching container and sets the other three to INVISIBLE, so they keep their
     * layout space. A scene matching none of the four hides all of them.
     */
    fun showFragment(scene: String) {
        if (scene == Scene.PPT) {
            this@MainActivity.fragmentPPT.show()
        } else {
            this@MainActivity.fragmentPPT.visibility = View.INVISIBLE
        }

        if (scene == Scene.GALLERY) {
            this@MainActivity.fragmentGallery.show()
        } else {
            this@MainActivity.fragmentGallery.visibility = View.INVISIBLE
        }

        if (scene == Scene.ABOUT) {
            this@MainActivity.fragmentAbout.show()
        } else {
            this@MainActivity.fragmentAbout.visibility = View.INVISIBLE
        }

        if (scene == Scene.DONATE) {
            this@MainActivity.fragmentDonate.show()
        } else {
            this@MainActivity.fragmentDonate.visibility = View.INVISIBLE
        }

    }

    override fun onFragmentContentUpdate(scene: String) {

    }

    override fun navRootFragment(scene: String) {
        showFragment(scene)
    }

    override fun onResume() {
        super.onResume()
        // Music starts only when enabled, but onPause pauses it either way.
        if (HuaxiaSettings.isBgmEnabled()) {
            BGMService.play(this)
        }
        HuaxiaSettings.onMainResume()
    }

    override fun onPause() {
        super.onPause()
        BGMService.pause(this)
        HuaxiaSettings.onMainPause()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun showLoading(text: String) {
        loadingView.show()
        itemProgress.show()
        // Blank text hides the label; the success and error icon is hidden while loading.
        itemText.show(text.isNotBlank())
        itemText.text = text
        itemIcon.show(false)
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
        itemProgress.visibility = View.INVISIBLE
        itemIcon.visibility = View.INVISIBLE
    }

    override fun showSuccess(text: String, duration: Long) {
        loadingView.show()
        itemProgress.visibility = View.INVISIBLE
        itemText.show(text.isNotBlank())
        itemText.text = text
        itemIcon.show()
        itemIcon.setImageResource(R.drawable.yes)
        // The overlay hides itself once duration has passed.
        uiThread(duration) {
            hideLoading()
        }
    }

    override fun showSuccess(resId: Int, duration: Long) {
        val text = getString(resId)
        showSuccess(text, duration)
    }

    override fun showError(resId: Int, duration: Long) {
        val text = getString(resId)
        showError(text, duration)
    }

    override fun showError(text: String, duration: Long) {
        loadingView.show()
        itemProgress.visibility = View.INVISIBLE
        itemText.show(text.isNotBlank())
        itemText.text = text
        itemIcon.show()
        itemIcon.setImageResource(R.drawable.no)
        uiThread(duration) {
            hideLoading()
        }
    }

    override fun isLoading(): Boolean {
        // True only while the spinner is visible too, so success and error messages (spinner
        // INVISIBLE) do not count as loading.
        return loadingView.isVisible() && itemProgress.isVisible()
    }

    override fun onMainFragmentUpdate(scene: String) {
        // Records the scene a fragment reports as current, which the back handler reads.
        if (currentScene != scene) {
            currentScene = scene
        }

    }

    override fun hideMenu() {
        // Fades the switch out while sliding it 100 dp to the left; showMenu reverses both.
        drawerSwitchContainer.animate().alpha(0.0f).translationX(-dp(100).toFloat())
            .start()
    }

    override fun showMenu() {
        drawerSwitchContainer.animate().alpha(1.0f)
            .translationX(0.0f).start()
    }

    override fun onStart() {
        super.onStart()

    }

    private fun preload(scene: String) {
        val content = rootFragmentManager.getFragment(scene)
        // A re-created activity gets its root fragments back from the fragment manager.
        if (supportFragmentManager.findFragmentById(content.containerId) == null) {
            extraTransaction().loadRootFragment(content.containerId, content.fragment, false, true)
        }
    }

    override fun onBackPressedSupport() {
        // Back is handled in order: close the drawer, else dismiss the overlay, else return from
        // ABOUT or DONATE to PPT, else the default behaviour.
        if (!closeMenu()) {
            if (isLoading()) {
                hideLoading()
            } else if (currentScene == Scene.ABOUT || currentScene == Scene.DONATE) {
                currentScene = Scene.PPT
                showFragment(currentScene)
            } else {
                super.onBackPressedSupport()
            }
        }
    }

    override fun onEnterSubFragment() {
        hideMenu()
    }

    override fun onExitSubFragment() {
        showMenu()
    }

    override fun currentScene(): String {
        return currentScene
    }

    override fun closeMenu(): Boolean {
        // Returns true when the drawer was open or mid-swipe. In that case it starts closing and
        // the submenu is reset; false means nothing was done.
        return if (drawer.isDrawerOpened() || drawer.isDrawerMoving()) {
            drawer.closeDrawerOnRelease()
            forceResetSubFragment()
            true
        } else {
            false
        }
    }

    private fun forceResetSubFragment() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.menuFragment)
        // Does nothing if the menu container holds no MainMenuFragment.
        if (fragment is MainMenuFragment) {
            fragment.resetSubFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("onActivityResult $resultCode $requestCode")
        // After a result for request code 1001, shareOnce is recorded. If shouldShowShareTip then
        // holds, a snackbar offers an action that shows the menu and the DONATE scene.
        if (requestCode == 1001) {
            HuaxiaSettings.shareOnce()
            if (HuaxiaSettings.shouldShowShareTip()) {
                snackbar(R.string.ask_for_donate, 5000) {
                    setAction(R.string.donate) {
                        this@MainActivity.showMenu()
                        this@MainActivity.showFragment(Scene.DONATE)
                    }
                    setActionTextColor(resources.getColor(R.color.colorTextDanger))
                }
            }
        }

    }

    /**
     * Fragments hosted by this activity get their Dagger injector from here.
     */
    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }

}
