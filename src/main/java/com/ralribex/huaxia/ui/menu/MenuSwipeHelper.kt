/*
 * Runs a two-layer slide menu in which a front view slides right over a menu view that moves with
 * a half-speed parallax. init must run first; it routes the layout's drag and release callbacks
 * into this helper. While the finger moves, onOptionsMenuOffset positions both views. On release,
 * the front view's position picks one of two outcomes: resetSubFragment animates the front view
 * off to the right, or showFragment snaps it back to 0. Each path fires start and end callbacks so
 * callers can follow along.
 */
package com.ralribex.huaxia.ui.menu

import android.animation.Animator
import android.view.View

class MenuSwipeHelper(val parentView: MainMenuFrameLayout, val menuView: View, val frontView: View) {
    var onOffset: (Float) -> Unit = {}
    var onShowAnimationStart: () -> Unit = {}
    var onShowAnimationEnd: () -> Unit = {}
    var onHideAnimationStart: (Float, Long) -> Unit = { _, _ -> }
    var onHideAnimationEnd: () -> Unit = {}

    fun init() {
        parentView.onOptionsMenuOffset = {
            onOptionsMenuOffset(it)
        }

        parentView.onOptionsMenuReleased = { xVelocity, yVelocity ->
            onOptionsMenuReleased(xVelocity, yVelocity)
        }
    }

    // Past a third of the width the front view slides away, otherwise it snaps back.
    private fun onOptionsMenuReleased(xVelocity: Float, yVelocity: Float) {
        // This is integer division: a width of 1080 gives 360, so a translation of 400 slides away
        // and 300 snaps back.
        if (frontView.translationX > parentView.width / 3)
            resetSubFragment(true)
        else
            showFragment()
    }

    private fun onOptionsMenuOffset(offset: Float) {
        frontView.translationX = offset
        // The menu moves at half the finger speed. With width 1080 and offset 200, it sits at -540
        // + 100 = -440, and an offset of 1080 brings it to 0.
        menuView.translationX = -parentView.width / 2 + offset / 2

        onOffset(offset)
    }

    fun showFragment() {
        onShowAnimationStart()

        // This returns the menu to its hidden parallax start of -width/2, matching the position
        // used during a drag at offset 0.
        menuView.animate().translationX(-parentView.width.toFloat() / 2)
            .setDuration(300)
            .start()
        frontView.animate().translationX(0f).setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    // Fires only when the front view reaches translation 0.
                    onShowAnimationEnd()
                }

                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            }).start()
    }

    fun resetSubFragment(anim: Boolean = false) {
        // A duration of 0 jumps both views to their end positions without visible motion, but the
        // end callback still fires through the listener.
        val duration: Long = if (anim) 300 else 0
        val offset = parentView.width.toFloat()

        // Callers get the target offset and duration, so they can animate in step with the front
        // view.
        onHideAnimationStart(offset, duration)

        menuView.animate().translationX(0f).setDuration(duration).start()
        frontView.animate().translationX(offset).setDuration(duration)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    // ViewPropertyAnimator keeps its listener on the view, so this is cleared to
                    // stop later animations of frontView from firing onHideAnimationEnd again.
                    frontView.animate().setListener(null)

                    onHideAnimationEnd()
                }

                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            }).start()
    }
}
