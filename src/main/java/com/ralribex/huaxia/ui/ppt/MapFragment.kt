/*
 * Shows a coloured, touchable map of China over an animated starfield, and hands the province the
 * user picks to a caller-supplied callback before closing itself. onInit builds the starfield,
 * colours the provinces, wires the listeners and finally plays an entry animation. That animation
 * interpolates the map view's matrix from a rotated, shrunken start back to the map's initial
 * matrix. A double tap on a province runs the same kind of animation from the current matrix back
 * to the initial one. The starfield is stopped and restarted as the fragment becomes invisible and
 * visible.
 */
package com.ralribex.huaxia.ui.ppt

import android.animation.ObjectAnimator
import android.graphics.Camera
import android.graphics.Matrix
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.ralribex.huaxia.R
import com.ralribex.huaxia.fadeIn
import com.ralribex.huaxia.fadeOut
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.uiThread
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.widget.chinamap.ChinaMapView
import com.ralribex.huaxia.widget.drawable.StarrySky
import com.google.android.material.animation.MatrixEvaluator
import kotlinx.android.synthetic.main.fragment_map.*
import timber.log.Timber

class MapFragment : BaseFragment() {

    /**
     * Created in initStarrySky; the visibility callbacks use safe calls, so they do nothing while
     * this is still null.
     */
    var starrySky: StarrySky? = null

    /**
     * Called with the selected area's string form just before the fragment pops itself; the
     * default does nothing, so it must be assigned before a selection happens.
     */
    var onPreFinishListener: (city: String) -> Unit = {}

    override fun getLayoutId(): Int = R.layout.fragment_map

    /**
     * The entry animation is started last, after the provinces are coloured, so the map is already
     * painted when the animation runs.
     */
    override fun onInit(view: View) {
        initStarrySky()
        initMap()
        initAction()
        startMapAnim()
    }

    private fun startMapAnim() {
        // Posting defers the work until after layout, so measuredWidth and measuredHeight are
        // non-zero; without it the rotate and scale pivots would collapse to 0,0.
        itemMap.post {
            // Pre-concatenation means a point is first scaled, then rotated, then mapped by
            // initMatrix. For a 1000x800 view the pivot is 500,400, so a point at 1000,400 first
            // moves to 500+0.3*500 = 650,400 and is then turned 60 degrees about the centre.
            val fromMatrix = Matrix().apply {
                set(itemMap.initMatrix)
                // 让地图旋转
                preRotate(60f, itemMap.measuredWidth / 2f, itemMap.measuredHeight / 2f)
                // 让地图缩小
                preScale(0.3f, 0.3f, itemMap.measuredWidth / 2f, itemMap.measuredHeight / 2f)
            }
            val cameraMatrix = Matrix()
            Camera().apply {
                rotateX(60f)
                getMatrix(cameraMatrix)
            }
            cameraMatrix.apply {
                // to make rect center is equal to display center(for example 0,0)
                preTranslate(-itemMap.measuredWidth / 2f, -itemMap.measuredHeight / 2f)
                // use postTranslate to put rect back use preTranslate coordinate
                postTranslate(itemMap.measuredWidth / 2f, itemMap.measuredHeight / 2f)
            }
            // Eases from the shrunken, rotated start to the map's resting matrix over 800 ms.
            animMatrix(itemMap, fromMatrix, itemMap.initMatrix, 800)
        }
    }

    private fun initAction() {
        itemMap.addUnSelectableArea(ChinaMapView.Area.DiaoYuDao)
        itemMap.addUnSelectableArea(ChinaMapView.Area.Nanhai)
        itemMap.addUnSelectableArea(ChinaMapView.Area.ChiWeiYu)
        itemMap.setOnProvinceSelectedListener(object : ChinaMapView.OnProvinceSelectedListener {
            // Selection forwards the area and then pops, so each visit to this fragment reports at
            // most one province through this path.
            override fun onProvinceSelected(area: ChinaMapView.Area, isTouched: Boolean) {
                Timber.i("province ${area}")
                onPreFinishListener.invoke(area.toString())
                pop()
            }
        })
        itemMap.setOnProvinceDoubleClickListener(object : ChinaMapView.OnProvinceDoubleClickListener {
            override fun onProvinceDoubleClick() {
                startMapResetAnim()
            }
        })

        // The count is read before browseMapOnce is called, so the tutorial fades in automatically
        // only while the stored count is still 0.
        if (HuaxiaSettings.getMapBrowseTimes() == 0) {
            // The 800 ms delay matches the entry animation's duration, so the overlay appears once
            // the map has settled.
            uiThread(800) {
                itemGestureTutorial.fadeIn()
            }
        }
        HuaxiaSettings.browseMapOnce()
        itemHelp.setOnClickListener {
            itemGestureTutorial.fadeIn()
        }
        itemGestureTutorial.setOnClickListener {
            itemGestureTutorial.fadeOut()
        }

        itemBack.setOnClickListener {
            pop()
        }
    }

    private fun startMapResetAnim() {
        // Starts from the map's current matrix, so the reset eases back from wherever the view now
        // stands rather than jumping.
        val fromMatrix = itemMap.matrix
        val toMatrix = itemMap.initMatrix
        animMatrix(itemMap, fromMatrix, toMatrix)
    }

    /**
     * The "matrix" property name makes ObjectAnimator call the view's setMatrix on every frame.
     * MatrixEvaluator blends the two matrices value by value, and the interpolator slows the start
     * and end of the move.
     */
    private fun animMatrix(view: View, fromMatrix: Matrix, toMatrix: Matrix, duration: Long = 800) {
        ObjectAnimator.ofObject(view, "matrix", MatrixEvaluator(), fromMatrix, toMatrix)
            .apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }
    }

    /**
     * Provinces are grouped into five colour resources. Nanhai is coloured yellow here even though
     * initAction marks it as unselectable.
     */
    private fun initMap() {

        // 绿色
        itemMap.setPaintColor(ChinaMapView.Area.XinJiang, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.NeiMengGu, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.HeiLongJiang, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.YunNan, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.HuNan, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.AnHui, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.FuJian, resources.getColor(R.color.colorProvinceGreen), true)
        itemMap.setPaintColor(ChinaMapView.Area.HaiNan, resources.getColor(R.color.colorProvinceGreen), true)

        // 蓝色
        itemMap.setPaintColor(ChinaMapView.Area.XiZang, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.QingHai, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.NingXia, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.LiaoNing, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.TianJin, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.JiangSu, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.JiangXi, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.ChongQing, resources.getColor(R.color.colorProvinceBlue), true)
        itemMap.setPaintColor(ChinaMapView.Area.GuangXi, resources.getColor(R.color.colorProvinceBlue), true)

        // 红色
        itemMap.setPaintColor(ChinaMapView.Area.GanSu, resources.getColor(R.color.colorProvinceRed), true)
        itemMap.setPaintColor(ChinaMapView.Area.ShanDong, resources.getColor(R.color.colorProvinceRed), true)
        itemMap.setPaintColor(ChinaMapView.Area.HeNan, resources.getColor(R.color.colorProvinceRed), true)
        itemMap.setPaintColor(ChinaMapView.Area.GuangDong, resources.getColor(R.color.colorProvinceRed), true)
        itemMap.setPaintColor(ChinaMapView.Area.ShangHai, resources.getColor(R.color.colorProvinceRed), true)
        itemMap.setPaintColor(ChinaMapView.Area.BeiJing, resources.getColor(R.color.colorProvinceRed), true)

        // 黄色
        itemMap.setPaintColor(ChinaMapView.Area.JiLin, resources.getColor(R.color.colorProvinceYellow), true)
        itemMap.setPaintColor(ChinaMapView.Area.ShanXi, resources.getColor(R.color.colorProvinceYellow), true)
        itemMap.setPaintColor(ChinaMapView.Area.ShaanXi, resources.getColor(R.color.colorProvinceYellow), true)
        itemMap.setPaintColor(ChinaMapView.Area.GuiZhou, resources.getColor(R.color.colorProvinceYellow), true)
        itemMap.setPaintColor(ChinaMapView.Area.ZheJiang, resources.getColor(R.color.colorProvinceYellow), true)
        itemMap.setPaintColor(ChinaMapView.Area.Nanhai, resources.getColor(R.color.colorProvinceYellow), true)

        // 棕色
        itemMap.setPaintColor(ChinaMapView.Area.SiChuan, resources.getColor(R.color.colorProvinceBrown), true)
        itemMap.setPaintColor(ChinaMapView.Area.HeBei, resources.getColor(R.color.colorProvinceBrown), true)
        itemMap.setPaintColor(ChinaMapView.Area.HuBei, resources.getColor(R.color.colorProvinceBrown), true)
        itemMap.setPaintColor(ChinaMapView.Area.TaiWan, resources.getColor(R.color.colorProvinceBrown), true)
        itemMap.setPaintColor(ChinaMapView.Area.XiangGang, resources.getColor(R.color.colorProvinceBrown), true)
        itemMap.setPaintColor(ChinaMapView.Area.AoMen, resources.getColor(R.color.colorProvinceBrown), true)
    }

    /**
     * The starfield covers the full display in pixels, not the view's own size.
     */
    private fun initStarrySky() {
        val displayWidth = resources.displayMetrics.widthPixels
        val displayHeight = resources.displayMetrics.heightPixels

        starrySky = StarrySky(displayWidth, displayHeight).apply {
            // Seeds 50 stars. The out listener swaps each star that leaves for a new random one,
            // so the count stays at 50 while it runs.
            for (i in 0 until 50) {
                addRandomStar()
            }
            setOnStarOutListener { star ->
                removeStar(star)
                addRandomStar()
            }
        }
        itemStarrySky.setImageDrawable(starrySky)
        // Started only after it is set on the image view, so the first frames have somewhere to
        // draw.
        starrySky?.start()
    }

    /**
     * Stops the starfield while hidden so it does not keep animating off screen; the isRunning
     * check keeps repeated calls harmless.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        starrySky?.apply {
            if (isRunning) {
                stop()
            }
        }
    }

    /**
     * Restarts the starfield that onSupportInvisible stopped, skipping the start call if it is
     * already running.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        starrySky?.apply {
            if (!isRunning) {
                start()
            }
        }
    }

    /**
     * Always returns true, so back is consumed here. The first press closes a visible tutorial
     * overlay, and the next press pops the fragment.
     */
    override fun onBackPressedSupport(): Boolean {
        if (itemGestureTutorial.visibility == View.VISIBLE) {
            itemGestureTutorial.fadeOut()
        } else {
            pop()
        }
        return true
    }
}
