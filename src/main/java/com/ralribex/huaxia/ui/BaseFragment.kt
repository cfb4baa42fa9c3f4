/*
 * Gives every screen one-line access to the host activity's loading, success, error, menu and
 * navigation calls by forwarding each one through the FragmentHolder cast.
 */
package com.ralribex.huaxia.ui

/**
 * Base of the app's screens: the layout and swipe-back of BaseNavigationFragment, plus the host
 * calls a screen makes. Each call goes to the activity as a FragmentHolder (MainActivity); once
 * the fragment is detached there is no host and the call does nothing (isLoading gives false and
 * currentScene "").
 */
abstract class BaseFragment : BaseNavigationFragment() {

    /**
     * The cast is done again on every call rather than cached. It always follows the activity the
     * fragment is attached to now, and yields null once detached or when the activity is not a
     * FragmentHolder.
     */
    private val holder: FragmentHolder?
        get() = activity as? FragmentHolder

    fun showLoading(text: String = "") { holder?.showLoading(text) }
    fun hideLoading() { holder?.hideLoading() }
    fun isLoading(): Boolean = holder?.isLoading() ?: false
    /**
     * Status messages show for 800 ms unless a duration is passed.
     */
    fun showSuccess(text: String = "", duration: Long = 800L) { holder?.showSuccess(text, duration) }
    fun showSuccess(resId: Int, duration: Long = 800L) { holder?.showSuccess(resId, duration) }
    fun showError(text: String = "", duration: Long = 800L) { holder?.showError(text, duration) }
    fun showError(resId: Int, duration: Long = 800L) { holder?.showError(resId, duration) }
    fun onEnterSubFragment() { holder?.onEnterSubFragment() }
    fun onExitSubFragment() { holder?.onExitSubFragment() }
    fun showMenu() { holder?.showMenu() }
    fun hideMenu() { holder?.hideMenu() }
    fun currentScene(): String = holder?.currentScene() ?: ""
    fun navRootFragment(scene: String) { holder?.navRootFragment(scene) }
    fun onMainFragmentUpdate(scene: String) { holder?.onMainFragmentUpdate(scene) }
    fun closeMenu(): Boolean = holder?.closeMenu() ?: false
}
