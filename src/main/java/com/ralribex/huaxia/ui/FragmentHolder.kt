/*
 * A host implements this contract so its fragments can switch root scenes, control the menu,
 * report scene and sub-fragment changes, and show loading, success or error feedback. Feedback
 * defaults to empty text and 800 ms.
 */
package com.ralribex.huaxia.ui

interface FragmentHolder {
    fun navRootFragment(scene: String)
    fun closeMenu(): Boolean
    fun showMenu()
    fun hideMenu()
    fun onMainFragmentUpdate(scene: String)
    fun onFragmentContentUpdate(scene: String)
    fun currentScene(): String
    fun onEnterSubFragment()
    fun onExitSubFragment()
    fun isLoading(): Boolean
    fun showLoading(text: String = "")
    fun showSuccess(text: String = "", duration: Long = 800L)
    fun showSuccess(resId: Int, duration: Long = 800L)
    fun showError(text: String = "", duration: Long = 800L)
    fun showError(resId: Int, duration: Long = 800L)
    fun hideLoading()
}
