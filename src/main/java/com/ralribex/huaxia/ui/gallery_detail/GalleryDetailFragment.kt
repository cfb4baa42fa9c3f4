/*
 * Shows one photo story as a detail page. The page holds the cover, a localized title and
 * subtitle, a head paragraph, and a list of photos, each followed by its slice of the main text
 * split on "#####". Pulling past the bottom either replaces this page with a new instance for the
 * next story, which inherits the three callbacks, or, at the last page, tries a reward ad. The
 * callbacks give the list rect used by the 3D flip and report page changes and exits. Leaving
 * through nav or back sets a result holding the current position before pop. Banner ads, a walking
 * animation, WeChat donation and sharing complete the page.
 */
package com.ralribex.huaxia.ui.gallery_detail

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.sharesdk.onekeyshare.OnekeyShare

import com.ralribex.huaxia.R
import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.model.PhotoStory
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.ad.AdmobPositionId
import com.ralribex.huaxia.ui.ad.admob.AdMobHelper
import com.ralribex.huaxia.ui.ad.gdt.GdtAdHelper
import com.ralribex.huaxia.ui.common.FlipTransitAnimation
import com.ralribex.huaxia.ui.common.PlaceHolderDrawable
import com.ralribex.huaxia.ui.common.overscroll.OverScrollDecoratorHelper
import com.ralribex.huaxia.ui.common.zoompreviewpicture.ImageViewInfo
import com.ralribex.huaxia.ui.donate.DonateDialog
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.log
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.show
import com.ralribex.huaxia.snackbar
import com.ralribex.huaxia.uiThread
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.previewlibrary.GPreviewBuilder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralribex.huaxia.pay.WeixinPayAPI

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.fragment_gallery_detail.*
import kotlinx.android.synthetic.main.item_simple_photo.view.*

import org.parceler.Parcels

/**
 * Argument keys shared by newInstance, args and onCreate; the whole story list is stored through
 * Parcels and the position selects this page's story from it.
 */
private const val ARG_PHOTO_STORY = "photo-story"
private const val ARG_PHOTO_STORY_POSITION = "photo-story-position"

class GalleryDetailFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_detail
    private lateinit var photoStory: PhotoStory
    /**
     * The full story list travels with every page so that the next page can be built from position
     * + 1 without going back to the creator.
     */
    private lateinit var data: List<PhotoStory>
    private var position: Int = 0

    /**
     * One entry per photo, in allPhotos order, so adapter positions index it directly; bounds are
     * filled in just before the preview opens.
     */
    private var mImageViewInfoList = ArrayList<ImageViewInfo>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Created and registered in onCreate through initWXAPI, then used by pay to send the payment
     * request.
     */
    lateinit var wxapi: IWXAPI

    private val contentAdapter = ContentAdapter()

    /**
     * Gives the on-screen rect of the list item for a story position; onCreateAnimation uses it as
     * the flip's small end, and the default empty Rect makes that end zero-sized.
     */
    var obtainBoundsInList: (Int) -> Rect = { Rect() }
    /**
     * Receives the new index when the page rolls forward; doOnFinish receives this page's index
     * when it is left through nav or back.
     */
    var doOnRollPage: (Int) -> Unit = {}
    var doOnFinish: (Int) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, data and photoStory stay uninitialized and the first read in
            // onInit throws, so the fragment must be built through newInstance or given args.
            data = Parcels.unwrap(it.getParcelable(ARG_PHOTO_STORY))
            position = it.getInt(ARG_PHOTO_STORY_POSITION)
            photoStory = data[position]

            printLog("GalleryDetailFragment ${data.size} $position")
        }
        initWXAPI()
    }

    override fun onInit(view: View) {
        // The cover URL is the server host joined with the story's relative photo_url.
        Glide.with(itemCover).load(Constants.huaXiaServerHost + photoStory.photo_url).into(itemCover)
        // Sets title and subtitle for the current language as a side effect and returns that
        // language's main text split into pieces.
        fun description(): List<String> {
            when (HuaxiaSettings.language) {
                "zh_Hant" -> {
                    itemTitle.text = photoStory.photo_title_zh_Hant
                    itemSubTitle.text = photoStory.photo_description_zh_Hant
                    return photoStory.photo_main_text_zh_Hant.split("#####")
                }
                "en" -> {
                    itemTitle.text = photoStory.photo_title_en
                    itemSubTitle.text = photoStory.photo_description_en
                    return photoStory.photo_main_text_en.split("#####")
                }
                else -> {
                    itemTitle.text = photoStory.photo_title_zh_Hans
                    itemSubTitle.text = photoStory.photo_description_zh_Hans
                    return photoStory.photo_main_text_zh_Hans.split("#####")
                }
            }
        }
        // For example, "A#####B#####C" gives [A, B, C]: A becomes the head, B goes under photo 0
        // and C under photo 1.
        val description = description()
        itemDescriptionHead.let {
            it.text = description[0]
            // split returns at least one element, so index 0 exists even for empty text; the head
            // view is hidden when that piece is blank.
            it.show(description[0].isNotBlank())
        }

        recyclerView.adapter = contentAdapter
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Cleared first so that running onInit again does not append a second copy of the photo
        // URLs and shift the preview indexes.
        mImageViewInfoList.clear()
        for (i in photoStory.allPhotos.indices) {
            val info = ImageViewInfo(Constants.huaXiaServerHost + photoStory.allPhotos[i].pic_url)
            mImageViewInfoList.add(info)
        }
        // The first part of the main text is the head; the others follow the photos in order
        contentAdapter.getDescription = { index ->
            val descriptionIndex = index + 1
            if (description.size > descriptionIndex) {
                // With 3 pieces and 4 photos, photos 0 and 1 get pieces 1 and 2, and photos 2 and
                // 3 get an empty string, which hides their footer.
                description[descriptionIndex]
            } else ""
        }
        contentAdapter.apply {
            onItemClickListener = object : SimpleAdapter.OnItemClickListener {
                override fun onItemClicked(viewHolder: SimpleAdapter.ViewHolder) {
                    // Bounds are refreshed only for rows laid out from the first visible one
                    // onward; entries above it keep whatever bounds they already had.
                    computeBoundsBackward(layoutManager.findFirstVisibleItemPosition())
                    // The tapped adapter position becomes the starting page, which matches
                    // mImageViewInfoList because both follow allPhotos order.
                    GPreviewBuilder.from(activity!!)
                            .setData(mImageViewInfoList)
                            .setCurrentIndex(viewHolder.adapterPosition)
                            .to(ImagePreviewActivity::class.java)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .setSingleFling(true)
                            .start()
                }

                // Walks forward and stops at the first position with no attached view, so every
                // stored rect is the row's itemPhoto as it is currently drawn.
                private fun computeBoundsBackward(firstVisiblePosition: Int) {
                    val size = mImageViewInfoList.size
                    for (i in firstVisiblePosition until size) {
                        val view = layoutManager.findViewByPosition(i) ?: break

                        val bounds = Rect()
                        view.findViewById<ImageView>(R.id.itemPhoto).getGlobalVisibleRect(bounds)
                        mImageViewInfoList[i].setBounds(bounds)
                    }
                }
            }
        }

        val decor = OverScrollDecoratorHelper.setUpNestedOverScroll(itemScrollView)
        // A pull counts as far enough once the offset drops below -100: -120 qualifies, -80 does
        // not.
        val releaseOffset = -100F
        var decorOffset: Int = 0
        decor.setOverScrollUpdateListener { decor, state, offset ->
            printLog("GalleryDetailFragment decor $decor $state $offset")
            // Kept so the state listener, which receives no offset, can judge how far the pull
            // went when it is released.
            decorOffset = offset.toInt()
            // The tip changes only in state 2; on a non-last page, offset -150 shows
            // release_to_open_next_page and -50 shows pull_up_to_next_page.
            if (state == 2) {
                // When the fragment is detached, context is null and the check falls back to
                // false.
                val isGooglePlay = context?.let { HuaxiaSettings.isGooglePlay(it) } ?: false
                if (offset < releaseOffset) {
                    itemAdTip.text = if (isLastPage()) {
                        getString(if (isGooglePlay) R.string.empty else R.string.release_to_open_ad)
                    } else {
                        getString(R.string.release_to_open_next_page)
                    }
                } else {
                    itemAdTip.text = if (isLastPage()) {
                        getString(if (isGooglePlay) R.string.empty else R.string.pull_up_to_reward)
                    } else {
                        getString(R.string.pull_up_to_next_page)
                    }
                }
            }
        }

        decor.setOverScrollStateListener { decor, oldState, newState ->
            printLog("GalleryDetailFragment decor oldState $oldState $newState")
            // Acts only on the state-3 transition, and only if the last offset seen by the update
            // listener went past releaseOffset. A short pull releases without changing page.
            if (newState == 3 && decorOffset < releaseOffset) {
                if (!isLastPage()) {
                    // The next page gets the same list and the next index, and it inherits the
                    // three callbacks so the creator's hooks keep following the chain.
                    val fragment = GalleryDetailFragment.newInstance(position + 1, data)
                    fragment.apply {
                        obtainBoundsInList = this@GalleryDetailFragment.obtainBoundsInList
                        doOnRollPage = this@GalleryDetailFragment.doOnRollPage
                        doOnFinish = this@GalleryDetailFragment.doOnFinish
                    }
                    // Runs with the new index before the transaction starts, so the creator learns
                    // of the roll before the next page appears.
                    this@GalleryDetailFragment.doOnRollPage(position + 1)
                    // startWithPop starts the next page and pops this one, so pages replace each
                    // other instead of stacking up.
                    this@GalleryDetailFragment.extraTransaction().setCustomAnimations(R.anim.slide_bottom_to_top, R.anim.scale_out_long).startWithPop(fragment)
                } else if (context != null) {
                    val isGooglePlay = HuaxiaSettings.isGooglePlay(context!!)
                    // At the last page, the release does nothing on Google Play builds; elsewhere
                    // the reward ad path runs.
                    if (!isGooglePlay) {
                        showLoading()
                        // The AdMob reward ad is tried first, and the loading view stays up until
                        // it loads or fails.
                        showAdmobRewardAd().apply {
                            onAdLoad = {
                                hideLoading()
                            }
                            // If the page has been detached, only the loading view is hidden;
                            // otherwise GDT's reward ad is tried, and its own callbacks clear
                            // loading or show no_ad.
                            onAdError = onAdError@{
                                if (context == null) {
                                    hideLoading()
                                    return@onAdError
                                }

                                val isGooglePlay = HuaxiaSettings.isGooglePlay(context!!)
                                if (isGooglePlay) {
                                    hideLoading()
                                    activity?.snackbar(R.string.no_ad, -1)
                                } else {
                                    showGdtRewardAd()
                                }
                            }
                        }
                    }
                }
            }
        }
        itemLike.setOnClickListener {
            showDonateDialog()
        }
        shareArticleContainer.setOnClickListener {
            shareArticle()
        }

        itemAdTip.text = if (isLastPage()) {
            getString(R.string.pull_up_to_reward)
        } else {
            val isGooglePlay = context?.let { HuaxiaSettings.isGooglePlay(it) } ?: false
            getString(if (isGooglePlay) R.string.empty else R.string.pull_up_to_next_page)
        }
        // Items are supplied after getDescription and the click listener are set, so the first
        // bind already sees both.
        contentAdapter.update(photoStory.allPhotos)
        itemNav.setOnClickListener {
            val bundle = Bundle().apply {
                // Carries the index of the page being left, which after rolls can differ from the
                // one first opened; obtainFinishPosition reads it back.
                putInt(ARG_FINISH_POSITION, position)
            }
            // The result and doOnFinish both happen before pop, while the fragment is still
            // attached.
            setFragmentResult(Activity.RESULT_OK, bundle)
            doOnFinish(position)

            pop()
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        initAnimation()
        // Ads load 600 ms after the enter animation ends, and isAdded is checked because the page
        // may have been left during that delay; donors get the ad container hidden instead.
        uiThread(600) {
            if (isAdded == false) return@uiThread
            if (!HuaxiaSettings.isDonated()) {
                loadAd()
                context?.let {
                    if (!HuaxiaSettings.isGooglePlay(it)) {
                        loadGdtAd()
                    }
                }
            } else {
                adContainer.show(false)
            }
        }
    }

    private fun isLastPage(): Boolean {
        // For a list of 5 stories, this is true only at position 3.
        return position == data.size - 2
    }

    private fun shareArticle() {
        fun share() {
            val oks = OnekeyShare()

            // A blank share URL from settings falls back to the app store URL followed by this
            // app's package name.
            val appUrl = HuaxiaSettings.getShareUrl().let {
                if (it.isBlank()) {
                    Constants.appStoreUrl + context?.packageName
                } else it
            }

            // Title and text use the zh_Hans fields whatever the language setting is, and the text
            // is only the head piece of the main text.
            oks.setTitle("这有些" + photoStory.photo_description_zh_Hans + " - " + photoStory.photo_title_zh_Hans + "的照片不错，快来看看")
            oks.setTitleUrl(appUrl)
            oks.setText(photoStory.photo_main_text_zh_Hans.split("#####")[0])
            // The shared image is a bundled drawable, not the story's photo.
            val imageData = BitmapFactory.decodeResource(resources, R.drawable.about_footer)
            oks.setImageData(imageData)
            oks.setUrl(appUrl)


            // 启动分享GUI
            oks.show(context)
        }
        share()
    }

    fun initWXAPI() {
        wxapi = WXAPIFactory.createWXAPI(activity, Constants.WXAppId)
        wxapi.registerApp(Constants.WXAppId)
    }

    fun showDonateDialog() {
        val dialog = DonateDialog(context!!)
        dialog.apply {
            onCancel = {
                dismiss()
            }
            // The dialog's value becomes the fee passed to pay, together with the fixed
            // donate_random body text.
            onConfirm = {
                dismiss()
                pay(it.toInt(), getString(R.string.donate_random))
            }
        }
        dialog.show()
    }

    fun pay(fee: Int, body: String) {
        val api = WXAPIFactory.createWXAPI(activity, Constants.WXAppId)
        // Without WeChat installed, an analytics event is logged, a notice is shown and the method
        // returns before any loading view or order request.
        if (!api.isWXAppInstalled) {
            activity?.let {
                FirebaseAnalytics.getInstance(it).logEvent("pay_no_wechat", null)
            }
            activity?.snackbar(R.string.wechat_pay_only, -1)
            return
        }
        showLoading()
        // Order creation runs off the main thread and the payment request is sent from there;
        // loading and error UI go back through activity, so a detached fragment skips them.
        thread {
            val info = WeixinPayAPI.createOrder(fee, body)
            var req: PayReq? = null

            // A null order means creation failed, so nothing is sent and an error is shown once
            // back on the UI thread.
            if (info != null) {
                req = PayReq().apply {
                    appId = info.appid
                    partnerId = info.partnerid
                    prepayId = info.prepayid
                    packageValue = info.packageValue
                    nonceStr = info.noncestr
                    timeStamp = info.timestamp
                    sign = info.sign
                    signType = info.signType
                }
                wxapi.sendReq(req)
            }

            activity?.runOnUiThread {
                hideLoading()
                if (info == null) {
                    showError(R.string.error_occured)
                }
            }
        }
    }

    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()

        // The banner's load outcome is only logged; neither success nor failure changes the layout
        // here.
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                printLog("MoreFragment", "onAdFailedToLoad", errorCode)
            }

            override fun onAdLoaded() {
                printLog("MoreFragment", "onAdLoaded")
            }
        }

        adView.loadAd(adRequest)
    }

    private fun loadGdtAd() {
        // The GDT banner view is made visible before it is configured and asked to load.
        itemBannerView.show()
        itemBannerView.appId = Constants.GDT_APPID
        itemBannerView.posId = "YOUR_GDT_BANNER_POS_ID"
        itemBannerView.loadAd()
    }

    private fun showGdtRewardAd() {
        GdtAdHelper().apply {
            onAdLoad = {
                hideLoading()
            }
            onAdError = {
                hideLoading()
                activity?.snackbar(R.string.no_ad, -1)
            }
            showRewardAd(activity!!, "YOUR_GDT_REWARD_POS_ID")
        }
    }

    private fun showAdmobRewardAd(): AdMobHelper {
        // showRewardAd is called inside apply, and the caller sets onAdLoad and onAdError on the
        // returned helper only afterwards.
        return AdMobHelper().apply {
            showRewardAd(activity!!, AdmobPositionId.GALLERY_DETAIL_POS_ID)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Back first closes a showing loading view and stays on the page; otherwise it leaves
        // exactly as itemNav does. Returning true consumes the event in both cases.
        if (isLoading()) {
            hideLoading()
        } else {
            val bundle = Bundle().apply {
                putInt(ARG_FINISH_POSITION, position)
            }
            setFragmentResult(Activity.RESULT_OK, bundle)
            doOnFinish(position)

            pop()
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator repeats forever and writes to itemAnimation, so it is cancelled and dropped
        // together with the view.
        doggieAnimator?.cancel()
        doggieAnimator = null

        adView.destroy()
        itemBannerView.destroy()
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Binds each photo with a placeholder sized by its width and height, so rows take their final
     * size before the image arrives; footer text comes from getDescription.
     */
    class ContentAdapter : SimpleAdapter<PhotoStory.Photo>() {
        override fun getLayoutId(position: Int): Int {
            return R.layout.item_simple_photo
        }

        override fun onViewHolderCreated(viewHolder: SimpleAdapter.ViewHolder) {
        }

        override fun onBindData(item: PhotoStory.Photo, viewHolder: SimpleAdapter.ViewHolder) {
            printLog("onBindData " + item.pic_url)

            val w = item.width
            val h = item.height

            Glide.with(viewHolder.itemView)
                    .load(Constants.huaXiaServerHost + item.pic_url)
                    .apply(RequestOptions.placeholderOf(PlaceHolderDrawable(w, h,
                            viewHolder.itemView.context.resources.getColor(R.color.colorPlaceHolder)))
                            .dontAnimate().skipMemoryCache(false))
                    .into(viewHolder.itemView.itemPhoto)

            when (HuaxiaSettings.language) {
                "en" -> {
                    viewHolder.itemView.itemPhotoTitle.text = item.pic_description_en
                }
                "zh_Hant" -> {
                    viewHolder.itemView.itemPhotoTitle.text = item.pic_description_zh_Hant
                }
                else -> {
                    viewHolder.itemView.itemPhotoTitle.text = item.pic_description_zh_Hans
                }
            }

            // Uses the holder's adapterPosition, which is the photo's index in allPhotos.
            val description = getDescription(viewHolder.adapterPosition)
            viewHolder.itemView.itemDescriptionFoot.apply {
                show(description.isNotBlank())
                text = description
            }

        }

        /**
         * Assigned by onInit before items are supplied; the default gives every row an empty,
         * hidden footer.
         */
        var getDescription: (Int) -> String = { "" }

    }

    var doggieAnimator: ValueAnimator? = null

    /**
     * Runs itemAnimation from a third of its width off the left edge out to the screen width and
     * back, over 10 s, linearly and forever. With a width of 90 px it starts at -30.
     */
    private fun initAnimation() {
        // Cancels any earlier run, so repeated enter animations do not leave two animators writing
        // translationX.
        doggieAnimator?.cancel()

        val width = resources.getDimensionPixelSize(R.dimen.backend_doggie_width)

        itemAnimation.rotationY = 180F
        itemAnimation.translationX = -(width.toFloat() / 3)
        val screenWidth = resources.displayMetrics.widthPixels

        doggieAnimator = ValueAnimator.ofFloat(itemAnimation.translationX, screenWidth.toFloat(), itemAnimation.translationX).apply {
            duration = 10000
            interpolator = TimeInterpolator { input ->
                input
            }
            addUpdateListener {

                itemAnimation.translationX = it.animatedValue as Float
                // The view faces one way (180) on the outward half and flips to 0 for the return
                // once the fraction passes 0.5.
                if (it.animatedFraction > 0.5) {
                    itemAnimation.rotationY = 0F
                } else {
                    itemAnimation.rotationY = 180F
                }
            }
            repeatCount = ValueAnimator.INFINITE
        }
        doggieAnimator?.start()

    }

    /**
     * The 3D flip runs between full screen and this position's list rect, only for the
     * rotate_3d_enter animation and for exits. Enter spins 180 to 360 over 400 ms and then shakes;
     * exit spins 360 to 180 over 200 ms.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        val screenHeight = resources.displayMetrics.heightPixels.toFloat()

        val endBounds = RectF(0F, 0F, screenWidth, screenHeight)
        // Computed on every call, so obtainBoundsInList runs even when the default animation is
        // returned.
        val startBounds = RectF(obtainBoundsInList(position))

        if (nextAnim == R.anim.rotate_3d_enter) {
            val animation = FlipTransitAnimation(
                    context!!, 180f, 360f,
                    endBounds, startBounds.log("startBounds"), // rect
                    0.5f, 0f, true)
                    .apply {
                        duration = 400

                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                                // do nothing
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                                // do nothing
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                shakeAtFinal()
                            }
                        })
                    }

            return animation
        } else if (!enter) {
            val animation = FlipTransitAnimation(context!!,
                    360f, 180f,
                    endBounds, startBounds.log("startBounds"),
                    0f, 0f,
                    false, 0.0f, 0.5f).apply {
                duration = 200
            }
            return animation
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    private fun shakeAtFinal() {
        // Two decelerating 1.2 s wobbles with different keyframes for X and Y both end at 1, so
        // the view returns to normal size; view?. skips them once the view is gone.
        ValueAnimator.ofFloat(1f, 1.04f, 0.98f, 1f, 1.01f, 1f).apply {
            addUpdateListener {
                view?.scaleX = it.animatedValue as Float
            }
            duration = 1200
            interpolator = DecelerateInterpolator()

        }.start()

        ValueAnimator.ofFloat(1f, 0.98f, 1.04f, 0.98f, 1f, 1.01f, 1f).apply {
            addUpdateListener {
                view?.scaleY = it.animatedValue as Float
            }

            duration = 1200
            interpolator = DecelerateInterpolator()

        }.start()
    }

    companion object {
        const val ARG_FINISH_POSITION = "finish_position"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment GalleryDetailFragment.
         */
        @JvmStatic
        fun newInstance(position: Int, data: List<PhotoStory>): GalleryDetailFragment {
            val fragment = GalleryDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_PHOTO_STORY, Parcels.wrap(data))
            args.putInt(ARG_PHOTO_STORY_POSITION, position)

            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the same bundle as newInstance, for callers that create the fragment themselves.
         */
        fun args(position: Int, data: List<PhotoStory>): Bundle {
            val args = Bundle()
            args.putParcelable(ARG_PHOTO_STORY, Parcels.wrap(data))
            args.putInt(ARG_PHOTO_STORY_POSITION, position)
            return args
        }

        fun obtainFinishPosition(data: Bundle?): Int {
            // Returns 0 for a null bundle and also for a missing key, since getInt defaults to 0,
            // so an absent result reads as position 0.
            return data?.getInt(ARG_FINISH_POSITION) ?: 0
        }
    }
}
