/*
 * Pull-to-refresh header that drives a Lottie animation from the pull distance and the refresh
 * state, and is configured through a small DSL. generate runs the caller's block on a ConfigDSL,
 * and prepare turns the result into a Config holding the layout id and a listener. Only then does
 * generate inflate that layout, because inflate reads the lateinit config. The layout must contain
 * a LottieAnimationView with id itemActor, which every state method looks up. The first 15% of the
 * animation follows the finger, and refreshing plays the rest.
 */
package com.ralribex.huaxia.ui.common

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.ralribex.huaxia.dsl.Scope
import com.ralribex.huaxia.ui.common.pulltorefresh.RefreshHeader
import com.ralribex.huaxia.ui.common.pulltorefresh.RefreshLayout
import com.ralribex.vpnrank.R
import timber.log.Timber

class HuaXiaRefreshHeader(context: Context) : RelativeLayout(context), RefreshHeader {

    /**
     * Only ConfigDSL.prepare sets this, and inflate and reset read it, so using the header before
     * prepare throws.
     */
    private lateinit var config: Config

    private fun inflate() {
        View.inflate(context, config.resId, this)
    }

    private fun initConfigInternal(config: Config) {
        this.config = config
    }


    /**
     * Returns the animation to frame 0, then stops and drops any running refresh animator. Finally
     * it runs the configured reset block.
     */
    override fun reset() {
        Timber.i("reset")
        val itemActor =  findViewById<LottieAnimationView>(R.id.itemActor)
        itemActor.progress = 0f
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.cancel()
        valueAnimator = null
        config.listener.onReset()
        Timber.i("dsl.resId ${ config.resId }")
    }

    override fun pull() {
        Timber.i("pull")
        val itemActor =  findViewById<LottieAnimationView>(R.id.itemActor)
        itemActor.progress = 0f
    }

    var valueAnimator:ValueAnimator? = null

    override fun refreshing() {
        Timber.i("refreshing")
        // Starts at 0.15, where pull progress stops, and plays the rest of the animation over 700
        // ms.
        valueAnimator = ValueAnimator.ofFloat(0.15f, 1f)
        valueAnimator?.duration = 700L
        valueAnimator?.addUpdateListener{
            val itemActor =  findViewById<LottieAnimationView>(R.id.itemActor)
            itemActor.progress = it.animatedValue as Float
        }
        valueAnimator?.start()
        config.listener.onRefreshing()
    }

    override fun onPositionChange(
        currentPos: Float,
        lastPos: Float,
        refreshPos: Float,
        isTouch: Boolean,
        state: RefreshLayout.State
    ) {
        when(state) {
            RefreshLayout.State.PULL -> {
                val itemActor =  findViewById<LottieAnimationView>(R.id.itemActor)
                // Maps the pull distance onto 0..0.15. For example, currentPos 50 with refreshPos
                // 100 gives 0.075, and any pull past refreshPos stays at 0.15.
                val newProgress = ((currentPos / refreshPos).coerceAtMost(1f)) * 0.15f

                if(itemActor.progress != newProgress) {
                    itemActor.progress = newProgress
                }
            }
            else -> {

            }
        }
    }

    override fun complete() {
        Timber.i("complete")
    }



    class ConfigDSL {

        /**
         * Stays 0 unless res is called. reset and refreshing default to blocks that do nothing.
         */
        var resId: Int = 0
        var reset: Scope.() -> Unit = { }
        var refreshing: Scope.() -> Unit = { }

        fun res(resId: Int) {
            this.resId = resId
            Timber.i("resId $resId")
        }

        fun onReset(block: Scope.() -> Unit) {
            reset = block
        }

        fun onRefreshing(block: Scope.() -> Unit) {
            refreshing = block
        }

        private fun generateConfig(): Config {
            return Config(
                resId,
                buildListener()
            )
        }

        fun prepare(
            header: HuaXiaRefreshHeader,
        ) {
            header.initConfigInternal(generateConfig())
        }

        /**
         * Both callbacks receive the same Scope instance, which is created once for each built
         * listener.
         */
        private fun buildListener(): HuaXiaRefreshHeader.RefreshHeaderListener {
            return object : HuaXiaRefreshHeader.RefreshHeaderListener {

                val scope = Scope()

                override fun onRefreshing() {
                    refreshing(scope)
                }

                override fun onReset() {
                    Timber.i("onReset when build")
                    reset(scope)
                }
            }
        }
    }

    interface RefreshHeaderListener {
        fun onRefreshing()
        fun onReset()
    }

    class Config(val resId: Int = 0, val listener: RefreshHeaderListener) {

    }

    companion object {
        fun generate(context: Context, block: ConfigDSL.() -> Unit): HuaXiaRefreshHeader {
            return HuaXiaRefreshHeader(context).apply {
                val dsl = ConfigDSL()
                block(dsl)
                dsl.prepare(this)
                this.inflate()
            }
        }
    }
}
