/*
 * Shows the photo stories from a gallery URL as a two-column staggered grid and opens a detail
 * page when a card is tapped. onInit wires everything once the view exists: it feeds repository
 * data through refreshList into the adapter, starts a pull-to-refresh pass, and attaches a touch
 * listener that scales the pressed card. A tap plays a flip from the card's on-screen bounds to
 * full screen, slides the bottom bar away and pushes GalleryDetailFragment. The detail page calls
 * back into getBoundsOf, isPositionShowing and handleDetailPopAnim, so those helpers depend on
 * layoutManager having been set in onInit.
 */
package com.ralribex.huaxia.ui.gallery_list

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.graphics.toRectF
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ralribex.huaxia.R
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.show
import com.ralribex.huaxia.uiThread
import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.data.model.PhotoStory
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.common.FlipTransitAnimation
import com.ralribex.huaxia.ui.common.HuaXiaRefreshHeader
import com.ralribex.huaxia.ui.common.overscroll.OverScrollDecoratorHelper
import com.ralribex.huaxia.ui.common.pulltorefresh.RefreshLayout
import com.ralribex.huaxia.ui.gallery_detail.GalleryDetailFragment

import javax.inject.Inject

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.fragment_gallery_list.*

import timber.log.Timber

class GalleryListFragment : BaseFragment(), Injectable {


    companion object {

        const val KEY_GALLERY = "gallery"

        /**
         * Builds the fragment with the URL stored under KEY_GALLERY, which onCreate reads back.
         */
        fun obtain(galleryUrl: String): GalleryListFragment {
            val fragment = GalleryListFragment()
            val args = Bundle()
            args.putString(KEY_GALLERY, galleryUrl)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var resourceRepository: ResourceRepository

    val contentAdapter = GalleryListAdapter()

    lateinit var galleryUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key leaves galleryUrl as an empty string rather than
        // failing here.
        galleryUrl = arguments?.getString(KEY_GALLERY, "") ?: ""
        enableSwipeBack = false
    }

    private var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Runs after the layout is inflated; layoutManager is assigned here, and every bounds and
     * visibility helper returns early or gives -1 until it is.
     */
    override fun onInit(view: View) {
        recyclerView.adapter = contentAdapter
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        // Besides observing later emissions, any value the source already holds is pushed to the
        // list at once.
        resourceRepository.getPhotoStory(galleryUrl).apply {
            observe(this@GalleryListFragment, androidx.lifecycle.Observer {
                printLog("gallery list $it")
                refreshList(it)
            })
            value?.apply {
                refreshList(this)
            }
        }
        contentAdapter.run {
            setOnItemClickListener(object: SimpleAdapter.OnItemClickListener {
                override fun onItemClicked(viewHolder: SimpleAdapter.ViewHolder) {

                    // Taps on items of VIEW_TYPE_ROW are ignored, so only story cards open the
                    // detail page.
                    if (viewHolder.itemViewType == GalleryListAdapter.VIEW_TYPE_ROW) {
                        return
                    }
                    // The block is handed to uiThread with 200, so the detail page starts only
                    // after that delay rather than in the same click callback.
                    uiThread(200) {
                        GalleryDetailFragment.newInstance(viewHolder.adapterPosition, contentAdapter.data).apply {
                            // Lets the detail page ask for the list-side rectangle of any
                            // position, so the return flip can aim at where that item sits now.
                            obtainBoundsInList = {
                                Rect().apply {
                                    getBoundsOf(it, this)
                                }
                            }
                            // When the detail page moves to another position, the grid scrolls
                            // only if that item is not already between the first and last visible
                            // positions.
                            doOnRollPage = {
                                if (!isPositionShowing(it)) {
                                    layoutManager?.scrollToPosition(it)
                                }
                            }
                            doOnFinish = {
                                handleDetailPopAnim(it)
                                showBottomBar()
                            }
                            // Steps run in this order: flip the tapped card, slide the bottom bar
                            // out, then push the detail page with 3D rotate animations while
                            // keeping this fragment shown.
                            startEnterDetailAnim(viewHolder.adapterPosition, viewHolder.itemView)
                            hideBottomBar()
                            this@GalleryListFragment.extraTransaction()
                                .setCustomAnimations(
                                    R.anim.rotate_3d_enter,
                                    R.anim.rotate_3d_exit)
                                .startDontHideSelf(this)
                        }
                    }
                }
            })
        }
        back.setOnClickListener {
            pop()
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // One listener instance is kept so the refresh header callbacks below can cancel the card
        // that is currently scaled up.
        val onItemTouchHelper = OnItemTouchHelper(requireContext())
        recyclerView.addOnItemTouchListener(
            onItemTouchHelper
        )
        val refreshHeader = HuaXiaRefreshHeader.generate(context = requireContext()) {
            onReset {
                onItemTouchHelper.cancelCurrentFocusView()
            }
            onRefreshing {
                onItemTouchHelper.cancelCurrentFocusView()
            }
            res(R.layout.layout_refresh_header)
        }
        refreshLayout.setRefreshHeader(refreshHeader)
        refreshLayout.setRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // After 150 the refresh is marked complete, and after a further 320 the list is
                // shown if hidden; each step checks isAdded because the fragment may be gone by
                // the time the delayed block runs.
                uiThread(150) {
                    if (isAdded) {
                        refreshLayout.refreshComplete()
                        uiThread(320) {
                            if (isAdded) {
                                if (recyclerView.visibility != View.VISIBLE) {
                                    recyclerView.show(true)
                                }
                            }
                        }
                    }
                }
            }
        })
        // Starts a refresh right away, which drives the delayed reveal of the list above.
        refreshLayout.autoRefresh()
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0)
    }

    /**
     * Animates the tapped card from its grid bounds to a full-screen rectangle over 400; the
     * card's Z is raised to 100 while it runs so it draws above neighbouring cards, then set to
     * 10.
     */
    fun startEnterDetailAnim(pos: Int, itemView: View) {
        val startRect = Rect()
        getBoundsOf(pos, startRect)
        val fromRectZoom = startRect.toRectF()
        val targetRect = RectF(
            0f,
            0f,
            resources.displayMetrics.widthPixels.toFloat(),
            resources.displayMetrics.heightPixels.toFloat()
        )
        FlipTransitAnimation(
            requireContext(),
            0f,
            180f,
            fromRectZoom,
            targetRect,
            0f,
            0.5f
        ).apply {
            duration = 400
            fillAfter = false
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    itemView.translationZ = 10f
                }

                override fun onAnimationStart(animation: Animation?) {
                    itemView.translationZ = 100f
                }
            })
            itemView.startAnimation(this)
        }
    }

    /**
     * Copies the loaded items and appends one default PhotoStory, so the adapter always receives
     * list.size + 1 entries; an empty list still yields one entry.
     */
    private fun refreshList(list: List<PhotoStory>) {
        val stories = arrayListOf<PhotoStory>().apply {
            addAll(list)
            add(PhotoStory())
        }
        contentAdapter.update(stories)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_list
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressedSupport(): Boolean {
        pop()
        return true
    }

    class ItemTouchHelper(callback: Callback) :androidx.recyclerview.widget.ItemTouchHelper(callback)

    class Callback : androidx.recyclerview.widget.ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            TODO("not implemented")
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            TODO("not implemented")
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            TODO("not implemented")
        }
    }

    /**
     * Gives pressed cards a spring zoom without consuming touches: onInterceptTouchEvent always
     * returns false, so scrolling and clicks still reach the RecyclerView.
     */
    class OnItemTouchHelper(val context: Context) : RecyclerView.OnItemTouchListener {

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val x = e.x
            val y = e.y
            // Events that fall on no child return before the action switch, so they neither start
            // nor end a press.
            val view = rv.findChildViewUnder(x, y) ?: return false
            val viewHolder = rv.findContainingViewHolder(view)
            Timber.i("viewHolder ${e.actionMasked}")
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    // Only non-row items are scaled; the zoom starts only if the view has no
                    // animation attached, so a repeated down does not restart it.
                    if (viewHolder?.itemViewType != GalleryListAdapter.VIEW_TYPE_ROW) {
                        downView = view
                        if (view.animation == null) {
                            view.startAnimation(
                                AnimationUtils.loadAnimation(
                                    context,
                                    R.anim.zoom_in_spring
                                )
                            )
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    downView?.apply {
                        val viewConfiguration = ViewConfiguration.get(this@OnItemTouchHelper.context)
                        // Movement of at least the system touch slop on either axis counts as a
                        // drag: the card zooms back out and is forgotten, so later moves do
                        // nothing.
                        if ((abs(downX - e.x) >= viewConfiguration.scaledTouchSlop) || (abs(downY - e.y) >= viewConfiguration.scaledTouchSlop)) {
                            cancelScale(this)
                            downView = null
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    downView?.apply {
                        cancelScale(this)
                        downView = null
                    }
                }
                MotionEvent.ACTION_UP -> {
                    downView?.apply {
                        cancelScale(this)
                        downView = null
                    }
                }
            }
            return false
        }

        /**
         * Plays the zoom-out animation, which replaces whatever animation the view had.
         */
        private fun cancelScale(v: View) {
            v.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.zoom_out_spring
                )
            )
        }

        /**
         * Called from the refresh header on reset and while refreshing, so a card scaled at pull
         * start does not stay enlarged.
         */
        fun cancelCurrentFocusView() {
            downView?.apply {
                cancelScale(this)
                downView = null
            }
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

        /**
         * Down coordinates and the pressed view live in the listener and are shared across events
         * of one gesture; downView is null whenever no card is scaled.
         */
        var downY = 0F

        var downX = 0F

        var downView: View? = null
    }

    /**
     * Each span reports its own first and last visible position, so the union range is the
     * smallest first and the largest last; with firsts [4,5] and lasts [10,11], positions 4
     * through 11 count as showing.
     */
    private fun isPositionShowing(position: Int): Boolean {
        val layoutManager = layoutManager ?: return false
        val firstVisibleItemPositions = IntArray(2)
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
        val lastVisibleItemPositions = IntArray(2)
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
        val first = min(firstVisibleItemPositions[0], firstVisibleItemPositions[1])
        val last = max(lastVisibleItemPositions[0], lastVisibleItemPositions[1])
        printLog("isPositionShowing $first $last $position")
        return when {
            (first <= position) && (last >= position) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns the smallest first visible position across both spans, or -1 before onInit sets
     * layoutManager.
     */
    private fun firstPosition(): Int {
        val layoutManager = layoutManager ?: return -1
        val firstVisibleItemPositions = IntArray(2)
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
        return min(firstVisibleItemPositions[0], firstVisibleItemPositions[1])
    }

    /**
     * Plays the reverse flip (180 to 0) back onto the grid after a 200 start offset; if the
     * position is off screen, a new View that is in no layout receives the animation, so nothing
     * visible moves.
     */
    private fun handleDetailPopAnim(pos: Int) {
        val startRect = Rect()
        getBoundsOf(pos, startRect)
        val view = if (!isPositionShowing(pos)) {
            View(requireContext())
        } else {
            // Child index is the adapter position minus the first visible one, e.g. first 4 and
            // pos 7 give child 3.
            recyclerView.getChildAt(pos - firstPosition())
        }
        startRect.toRectF().let {
            val targetRect = RectF(
                0f, 0f,
                resources.displayMetrics.widthPixels.toFloat(),
                resources.displayMetrics.heightPixels.toFloat()
            )
            FlipTransitAnimation(
                requireContext(),
                180f,
                0f,
                it,
                targetRect,
                0f,
                0f,
                true,
                0.5f,
                0f
            ).apply {
                startOffset = 200
                duration = 200
                fillAfter = false
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        view.translationZ = 10f
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        view.translationZ = 100f
                    }
                })
                view.startAnimation(this)
            }
        }
    }

    /**
     * Fills rect with the item's screen bounds; with no layoutManager, or no child at the computed
     * index, rect is left unchanged.
     */
    private fun getBoundsOf(pos: Int, rect: Rect) {
        val layoutManager = layoutManager ?: return
        val firstVisibleItemPositions = IntArray(2)
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
        val lastVisibleItemPositions = IntArray(2)
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
        val first = min(firstVisibleItemPositions[0], firstVisibleItemPositions[1])
        val last = max(lastVisibleItemPositions[0], lastVisibleItemPositions[1])
        printLog("getBoundsOf $pos ${firstVisibleItemPositions[0]} ${firstVisibleItemPositions[1]} ${lastVisibleItemPositions[0]} ${lastVisibleItemPositions[1]}")
        when {
            // A first-visible item may be cut off at the top, so its top is rebuilt from the
            // bottom edge and the adapter's full height for that position.
            pos in firstVisibleItemPositions -> {
                printLog("isPositionShowing 1")
                layoutManager.getChildAt(pos - first)?.getGlobalVisibleRect(rect)
                rect.top = rect.bottom - contentAdapter.getHeight(pos)
            }
            // A last-visible item may be cut off at the bottom, so its bottom is rebuilt from its
            // top and its full height.
            pos in lastVisibleItemPositions -> {
                printLog("isPositionShowing 2")
                layoutManager.getChildAt(pos - first)?.getGlobalVisibleRect(rect)
                rect.bottom = rect.top + contentAdapter.getHeight(pos)
            }
            // Items scrolled above the list get a made-up rectangle centred horizontally above the
            // screen; with a 1080x1920 screen, w 500 and h 600: left 290, right 790, top -960-300
            // = -1260, bottom -660.
            pos < first -> {
                printLog("isPositionShowing 4")
                val width = resources.displayMetrics.widthPixels
                val height = resources.displayMetrics.heightPixels
                val w = contentAdapter.width
                val h = contentAdapter.getHeight(first)
                val left = (width - w) / 2
                val top = -height / 2
                val right = width / 2 + w / 2
                val bottom = top + h / 2
                rect.set(left, top - h / 2, right, bottom)
            }
            // Items below the list get the same shape under the screen; with those numbers top
            // starts at 2880, giving rect 290, 2580, 790, 3180.
            pos > last -> {
                printLog("isPositionShowing 5")
                val width = resources.displayMetrics.widthPixels
                val height = resources.displayMetrics.heightPixels
                val w = contentAdapter.width
                val h = contentAdapter.getHeight(first)
                val left = (width - w) / 2
                val top = height * 3 / 2
                val right = width / 2 + w / 2
                val bottom = top + h / 2
                rect.set(left, top - h / 2, right, bottom)
            }
            else -> {
                printLog("isPositionShowing 3")
                layoutManager.getChildAt(pos - first)?.getGlobalVisibleRect(rect)
            }
        }
    }

    /**
     * The shadow moves by the bar's height, not its own, so both slide together and stay aligned.
     */
    private fun hideBottomBar() {
        bottomBar.animate().translationY(bottomBar.height.toFloat()).start()
        bottomBarShadow.animate().translationY(bottomBar.height.toFloat()).start()
    }

    private fun showBottomBar() {
        bottomBar.animate().translationY(0F).start()
        bottomBarShadow.animate().translationY(0F).start()
    }
}
