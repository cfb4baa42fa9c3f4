/*
 * Shows a horizontally paged list of provinces and opens a slide-style scene for the selected one.
 * onInit wires it up: the pager is filled from the repository's province LiveData, a page
 * transformer pushes each page's scroll position into Progressable child views, and the enter
 * button looks up the current province's animation rules, downloads and unzips its package under
 * filesDir/ppt if that folder is missing, then calls goPPTScene to start PPTSceneFragment.
 * currentMode switches between an open bar and a wallpaper-share bar through clipBtnMode, which
 * cover taps, page scrolls and back presses trigger. The map button opens MapFragment, and
 * jumpToPage turns the area it picks into a pager index.
 */
package com.ralribex.huaxia.ui.ppt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ralribex.huaxia.R
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.common.DownloadUtil
import com.ralribex.huaxia.common.ZipUtils
import com.ralribex.huaxia.common.dp
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.data.utils.FileUtils
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.FragmentHolder
import com.ralribex.huaxia.ui.common.Progressable
import com.ralribex.huaxia.ui.common.Rotate3dAnimation
import com.ralribex.huaxia.ui.ppt_scene.ARG_ANIMATION_RULES
import com.ralribex.huaxia.ui.ppt_scene.ARG_CITY_PHOTO_URL
import com.ralribex.huaxia.ui.ppt_scene.ARG_PPT_TEXT
import com.ralribex.huaxia.ui.ppt_scene.ARG_PROVINCE_NAME
import com.ralribex.huaxia.ui.ppt_scene.PPTSceneFragment
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.widget.chinamap.ChinaMapView
import com.ralribex.huaxia.widget.drawable.MarqueeDrawable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.fragment_ppt.view.*
import org.parceler.Parcels
import timber.log.Timber

class PPTFragment : BaseFragment(), Injectable {
    companion object {
        private val TAG = PPTFragment::class.java.simpleName
        /**
         * Compared against the request code in onFragmentResult to decide whether the returned
         * "province" string is passed to jumpToPage.
         */
        private var REQUEST_CODE_CHOOSE_PLACE = 1000
    }

    /**
     * The two values currentMode alternates between: OPEN shows the open bar, SHARE shows the
     * wallpaper button.
     */
    object BTN_MODE {
        const val OPEN = 0
        const val SHARE = 1
    }

    @Inject
    lateinit var resourceRepository: ResourceRepository

    /**
     * Assigned at the start of onInit and read later by findProvinceAnimationByName, so the lookup
     * only finds rules once the LiveData has a value.
     */
    lateinit var animationList: LiveData<PPTAnimationList>
    var pagerAdapter: PPTPagerAdapter? = null

    /**
     * Only ever 0 or 1, because clipBtnMode computes it modulo 2.
     */
    var currentMode = 0

    override fun getLayoutId() = R.layout.fragment_ppt

    override fun onInit(view: View) {
        // Fetched first so that the rules have a chance to load before the enter button is tapped.
        animationList = resourceRepository.getAnimationRules()

        // Posted so that it runs after layout; enter's width and height are still zero during
        // onInit, and both the drawable size and the outline depend on them.
        view.enter.post {
            marqueeDrawable = MarqueeDrawable(view.enter.width - 3, view.enter.height - 4, 30)
            view.itemProgressBar.setImageDrawable(marqueeDrawable)
            view.itemMap.clipToOutline = true
            view.itemMap.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    Timber.i("getOutline ${view.width} ${view.height}")
                    // circle sized by the enter button's height
                    outline.setOval(0, 0, requireView().enter.height, requireView().enter.height)
                }
            }
        }

        pagerAdapter = PPTPagerAdapter(this)
        view.viewPager.adapter = pagerAdapter
        // Keeps three pages on each side of the current one attached, so the transformer also
        // updates neighbours that are partly visible.
        view.viewPager.offscreenPageLimit = 3

        // Each new province list replaces the adapter data; the pager positions then follow that
        // list's order.
        resourceRepository.getProvinces().observe(this, Observer {
            pagerAdapter?.update(it)
        })

        // Adds an 8dp margin between pages, then passes the same page and position to
        // updateProgress. Position is ViewPager2's offset, where 0 is centred and -1 or 1 is one
        // page away.
        view.viewPager.setPageTransformer(CompositePageTransformer().apply {
            addTransformer(MarginPageTransformer(context!!.dp(8)))
            addTransformer { page, position -> updateProgress(page, position) }
        })

        view.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs on every scroll state change: it tells the hosting FragmentHolder that the PPT
            // content changed and, while in share mode, calls clipBtnMode to switch back to open
            // mode, so swiping dismisses the share button.
            override fun onPageScrollStateChanged(state: Int) {
                if (activity is FragmentHolder) {
                    (activity as FragmentHolder).onFragmentContentUpdate(Scene.PPT)
                }
                if (currentMode != BTN_MODE.OPEN) {
                    clipBtnMode()
                }
            }

            override fun onPageSelected(position: Int) {}
        })

        pagerAdapter?.apply {
            // A tap only leaves share mode, and a long press only enters it; neither handler
            // toggles twice.
            onCoverClicked = {
                printLog("PPTFragment", "onViewPagerClick")
                if (currentMode != BTN_MODE.OPEN) {
                    clipBtnMode()
                }
            }
            onCoverLongClicked = {
                if (currentMode == BTN_MODE.OPEN) {
                    clipBtnMode()
                }
            }
        }

        view.enter.setOnClickListener {
            val adapter = pagerAdapter ?: return@setOnClickListener
            with(adapter) {
                // The loading state stays on through the download, and only the failure path or
                // goPPTScene's error branch hides it here.
                showLoading()
                val location = view.viewPager.currentItem
                val province = getItem(location)
                // Matches on the province's zh_Hans name. If there is no match, a blank Data is
                // returned, and its id_name still builds the folder and URL below.
                val animationRules = findProvinceAnimationByName(province.zh_Hans)
                Timber.i("animationRules found ${animationRules.id_name} ${animationRules.pic_list.size} ${animationRules.text_list.size}")
                val unzippedDir = File(context!!.filesDir, "ppt/${animationRules.id_name}").absolutePath.apply {
                    Timber.i("unzippedDir $this")
                }

                // An existing unzipped folder counts as already downloaded, so the network is
                // skipped and the scene opens at once.
                if (DownloadUtil.get().isDirExist(unzippedDir)) {
                    Timber.i("goTo ${animationRules.id_name}")
                    goPPTScene(province, animationRules.id_name, animationRules)
                    return@setOnClickListener
                }

                val url = "${Constants.PPTZipPrefix}${animationRules.id_name}.zip"
                Timber.i("downloading $url")
                DownloadUtil.get().download(context!!, url, "ppt", object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess() {
                        // Unzipping runs on a plain background thread to keep the UI thread free,
                        // and the UI work is posted back afterwards.
                        thread {
                            // This path expects DownloadUtil to have saved the archive as
                            // filesDir/ppt/<id_name>.zip, next to the target folder built above.
                            val zipFilePath = File(context!!.filesDir, "ppt/${animationRules.id_name}.zip").absolutePath.apply {
                                Timber.i("downloaded $this")
                            }

                            unzipFile(zipFilePath, unzippedDir)

                            // Uses activity?. so that nothing runs if the fragment has been
                            // detached by the time unzipping ends.
                            activity?.runOnUiThread {
                                requireView().itemProgressBar.visibility = View.INVISIBLE
                                requireView().enter.setTextColor(Color.WHITE)
                                goPPTScene(province, animationRules.id_name, animationRules)
                            }
                        }
                    }

                    override fun onDownloading(progress: Int) {
                        Timber.i("progress $progress")
                        activity?.runOnUiThread {
                            marqueeDrawable?.progress = progress
                            requireView().itemProgressBar.visibility = View.VISIBLE
                            // The label fades as the progress bar fills. For example, progress 20
                            // gives alpha 1 - 0.5 = 0.5, and argb turns that into 0x80FFFFFF. From
                            // progress 40 on, alpha is clamped to 0 and the text stays hidden
                            // until a success or failure resets it to white.
                            requireView().enter.setTextColor(argb(1f - (progress / 40f).coerceAtMost(1f), 1f, 1f, 1f))
                        }
                    }

                    override fun onDownloadFailed() {
                        Timber.i("download failed")
                        activity?.runOnUiThread {
                            requireView().itemProgressBar.visibility = View.INVISIBLE
                            requireView().enter.setTextColor(Color.WHITE)
                            hideLoading()
                            showError(R.string.error_occured)
                        }
                    }

                    // Packs four 0..1 channels into an ARGB int, rounding each with +0.5. For
                    // example, alpha 0.5 gives (127.5 + 0.5).toInt() = 128, which becomes 0x80 in
                    // the top byte.
                    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
                        return ((alpha * 255f + 0.5f).toInt() shl 24) or
                                ((red * 255f + 0.5f).toInt() shl 16) or
                                ((green * 255f + 0.5f).toInt() shl 8) or
                                (blue * 255f + 0.5f).toInt()
                    }
                })
            }
        }

        view.itemMap.setOnClickListener {
            MapFragment().apply {
                // The listener receives the chosen area name and moves the pager straight to it.
                onPreFinishListener = {
                    jumpToPage(it)
                }
            }.let {
                // Started with request code 11, which onFragmentResult matches to call
                // onExitSubFragment as the counterpart of the onEnterSubFragment call below.
                extraTransaction()
                    .setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out)
                    .startForResult(
                        it, 11
                    )
                onEnterSubFragment()
            }
        }
    }

    /**
     * Null until the posted setup in onInit runs, which is why onDownloading uses a safe call.
     */
    var marqueeDrawable: MarqueeDrawable? = null

    private fun printMemory() {
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024 / 1024).toInt()
        val totalMemory = Runtime.getRuntime().totalMemory().toInt() / 1024 / 1024
        val freeMemory = Runtime.getRuntime().freeMemory().toInt() / 1024 / 1024
        printLog("maxMemory $maxMemory MB total $totalMemory free $freeMemory MainThread ${Looper.myLooper() == Looper.getMainLooper()}")
    }

    fun clipBtnMode() {
        // Toggles the mode: from OPEN (0), (0 + 1) % 2 = 1 selects share, and from SHARE (1), (1 +
        // 1) % 2 = 0 selects open. The UI is updated first, and currentMode is stored last.
        val nextMode = (currentMode + 1) % 2
        if (nextMode == BTN_MODE.OPEN) {
            showOpen()
            showMenu()
        } else {
            showShare()
            hideMenu()
        }
        currentMode = nextMode
    }

    private fun showShare() {
        // Slides the open bar 100dp down while fading it out, and brings the wallpaper button up
        // to its resting place.
        requireView().openBar.animate()
            .alpha(0f)
            .translationY(context!!.dp(100).toFloat())
            .start()

        requireView().itemWallPaper.animate()
            .alpha(1f)
            .translationY(0f)
            .start()

        // Set again each time share mode is shown, replacing the earlier listener. The province is
        // read on each click, so it follows the current pager item.
        requireView().itemWallPaper.setOnClickListener {
            val province = pagerAdapter?.run {
                val location = requireView().viewPager.currentItem
                getItem(location)
            }

            val intent = shareAssetsImage(
                context!!,
                "province_cover", "${province?.city_image_name}.jpg",
                "com.ralribex.huaxia.FileProvider"
            )
            val chosenIntent = Intent.createChooser(intent, getString(R.string.choose_wallpaper))
            // The chooser is launched only if some activity can handle the share intent.
            if (intent.resolveActivity(context!!.packageManager) != null) {
                // Started through the activity with code 1001, so the result goes to the activity
                // and not to onFragmentResult.
                activity?.startActivityForResult(chosenIntent, 1001)
            }
        }
    }

    private fun showOpen() {
        requireView().openBar.animate()
            .alpha(1f)
            .translationY(0f)
            .start()

        requireView().itemWallPaper.animate()
            .alpha(0f)
            .translationY(context!!.dp(100).toFloat())
            .start()
    }

    /**
     * Returns an ACTION_SEND intent for a bundled asset image. It copies assets/<path>/<name> into
     * a new temp file in the external cache, then exposes that file through FileProvider under the
     * given authority. On an IOException it returns an empty Intent with no action or stream.
     */
    private fun shareAssetsImage(context: Context, path: String, name: String, authority: String): Intent {
        val assets = context.assets
        try {
            val inputStream = assets.open("$path/$name")
            // A new temp file is made on each call, because FileProvider serves files and not
            // asset entries.
            val tmpFile = File.createTempFile("ppt", ".jpg", context.externalCacheDir)

            val outputStream = FileOutputStream(tmpFile)
            FileUtils.copy(inputStream, outputStream)


            val fileUri = FileProvider.getUriForFile(context, authority, tmpFile)

            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // Lets the receiving app read the content URI without needing storage permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/*"
            }

            return intent
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return Intent()
    }

    fun unzipFile(path: String, outPath: String) {
        ZipUtils.unzipFolder(path, outPath)
    }

    /**
     * Linear search by exact name. It returns a new blank Data both when the rules LiveData has no
     * value yet and when no entry matches.
     */
    internal fun findProvinceAnimationByName(name: String): PPTAnimationList.Data {
        animationList.value?.list?.run {
            for (item in this) {
                if (item.name == name)
                    return item
            }
        }
        return PPTAnimationList.Data()
    }

    /**
     * idName is the animation id_name. It is recorded as downloaded before the map lookup,
     * and an empty zh_Hans result is shown as an error.
     */
    internal fun goPPTScene(
        provinceInfo: Province,
        idName: String,
        animationRules: PPTAnimationList.Data
    ) {
        // idName and animationRules.id_name are the same value in both calls from the enter
        // button.
        printLog("goPPTScene $idName")
        HuaxiaSettings.addDownloadedPPT(animationRules.id_name)
        // Observed with this fragment as the owner, so the result is delivered only while the
        // fragment is at least started.
        resourceRepository.getProvincePPTMap(idName).observe(this, Observer {
            printLog("goPPTScene result isEmpty ${it.zh_Hans.isEmpty()}")
            if (it.zh_Hans.isEmpty()) {
                hideLoading()
                showError(R.string.error_occured)
            } else {
                // The scene receives the id name, the province photo URL, and the wrapped text and
                // rules through Parceler, under the keys defined by PPTSceneFragment.
                val data = Bundle()
                data.putString(ARG_PROVINCE_NAME, idName)
                data.putString(ARG_CITY_PHOTO_URL, provinceInfo.city_photo_url)
                data.putParcelable(ARG_PPT_TEXT, Parcels.wrap(it))
                data.putParcelable(ARG_ANIMATION_RULES, Parcels.wrap(animationRules))
                val newFragment = PPTSceneFragment().apply { arguments = data }
                // The four custom animation ids are placeholders that onCreateAnimation maps to
                // Rotate3dAnimation instances. Request code 12 is matched in onFragmentResult.
                extraTransaction()
                    .setCustomAnimations(
                        R.anim.rotate_3d_enter, R.anim.rotate_3d_exit, R.anim.flip_left_in, R.anim.flip_right_out
                    )
                    .startForResult(
                        newFragment, 12
                    )
                onEnterSubFragment()
            }
        })
    }


    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only this branch reads the "province" extra. A missing extra becomes "", which matches
        // no area in jumpToPage and leaves the pager where it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PLACE) {
            val province = data?.getString("province") ?: ""
            jumpToPage(province)
        }
        // Checked separately from the result code, so returning from the map (11) or the scene
        // (12) always ends the sub-fragment state, even when cancelled.
        when(requestCode) {
            11, 12 -> onExitSubFragment()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        printLog("onCreateAnimation2 $transit $enter $nextAnim")
        // Keys on the resource id given in setCustomAnimations. For the two enter cases,
        // startOffset 300 waits for the 300ms exit to end, so the flip plays in sequence and not
        // overlapped.
        return when (nextAnim) {
            R.anim.rotate_3d_enter -> {
                printLog("onCreateAnimation2 target enter")
                Rotate3dAnimation(context, 0f, 0f, false).apply {
                    duration = 300
                    startOffset = 300
                    fillAfter = false
                    interpolator = DecelerateInterpolator()
                }
            }
            R.anim.rotate_3d_exit -> {
                printLog("onCreateAnimation2 current exit")
                Rotate3dAnimation(context, 0f, 90f, true).apply {
                    duration = 300
                    fillAfter = false
                    interpolator = AccelerateInterpolator()
                }
            }
            R.anim.flip_left_in -> {
                printLog("onCreateAnimation2 current enter")
                Rotate3dAnimation(context, 90f, 0f, false).apply {
                    startOffset = 300
                    duration = 300
                    fillAfter = false
                    interpolator = AccelerateInterpolator()
                }
            }
            R.anim.flip_right_out -> {
                printLog("onCreateAnimation2 target exit")
                Rotate3dAnimation(context, 0f, 0f, false).apply {
                    duration = 300
                    fillAfter = false
                    interpolator = AccelerateInterpolator()
                }
            }
            else -> AlphaAnimation(1f, 1f)
        }
    }

    /**
     * Walks the page's view tree depth first. A Progressable child gets the position, and other
     * children are searched further, so nested Progressable views inside a Progressable are not
     * reached. A Progressable root view that is not a ViewGroup is updated directly.
     */
    fun updateProgress(view: View, position: Float) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i) ?: continue
                if (child is Progressable) {
                    child.onProgressUpdate(position)
                } else {
                    updateProgress(child, position)
                }
            }
        } else if (view is Progressable) {
            view.onProgressUpdate(position)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    internal fun jumpToPage(areaName: String) {
        // Maps an area name to a fixed pager index from 0 to 33. The index is used directly as the
        // pager position, so it has to match the order of the province list given to the adapter.
        val index = with(areaName) {
            when {
                this == ChinaMapView.Area.BeiJing.toString() -> 0
                this == ChinaMapView.Area.TianJin.toString() -> 1
                this == ChinaMapView.Area.HeBei.toString() -> 2
                this == ChinaMapView.Area.ShanXi.toString() -> 3
                this == ChinaMapView.Area.NeiMengGu.toString() -> 4
                this == ChinaMapView.Area.LiaoNing.toString() -> 5
                this == ChinaMapView.Area.JiLin.toString() -> 6
                this == ChinaMapView.Area.HeiLongJiang.toString() -> 7
                this == ChinaMapView.Area.ShangHai.toString() -> 8
                this == ChinaMapView.Area.JiangSu.toString() -> 9
                this == ChinaMapView.Area.ZheJiang.toString() -> 10
                this == ChinaMapView.Area.AnHui.toString() -> 11
                this == ChinaMapView.Area.FuJian.toString() -> 12
                this == ChinaMapView.Area.JiangXi.toString() -> 13
                this == ChinaMapView.Area.ShanDong.toString() -> 14
                this == ChinaMapView.Area.HeNan.toString() -> 15
                this == ChinaMapView.Area.HuBei.toString() -> 16
                this == ChinaMapView.Area.HuNan.toString() -> 17
                this == ChinaMapView.Area.GuangDong.toString() -> 18
                this == ChinaMapView.Area.GuangXi.toString() -> 19
                this == ChinaMapView.Area.HaiNan.toString() -> 20
                this == ChinaMapView.Area.ChongQing.toString() -> 21
                this == ChinaMapView.Area.SiChuan.toString() -> 22
                this == ChinaMapView.Area.GuiZhou.toString() -> 23
                this == ChinaMapView.Area.YunNan.toString() -> 24
                this == ChinaMapView.Area.XiZang.toString() -> 25
                this == ChinaMapView.Area.ShaanXi.toString() -> 26
                this == ChinaMapView.Area.GanSu.toString() -> 27
                this == ChinaMapView.Area.QingHai.toString() -> 28
                this == ChinaMapView.Area.NingXia.toString() -> 29
                this == ChinaMapView.Area.XinJiang.toString() -> 30
                this == ChinaMapView.Area.XiangGang.toString() -> 31
                this == ChinaMapView.Area.AoMen.toString() -> 32
                this == ChinaMapView.Area.TaiWan.toString() -> 33
                else -> -1
            }
        }
        // An unknown name gives -1 and is ignored. Known names jump without smooth scrolling.
        if (index != -1) {
            requireView().viewPager.setCurrentItem(index, false)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Back is handled in priority order: cancel loading first, then leave share mode, and only
        // then use the default behaviour.
        if (isLoading()) {
            hideLoading()
            return true
        }
        if (currentMode != BTN_MODE.OPEN) {
            clipBtnMode()
            return true
        }
        return super.onBackPressedSupport()
    }

}
