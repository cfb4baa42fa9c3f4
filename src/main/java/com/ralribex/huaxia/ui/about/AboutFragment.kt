/*
 * Shows the about screen over an animated starry background, with icons that link out to social
 * profiles. onInit builds a StarrySky drawable, sets it as the scroll view's background and starts
 * it. It keeps the drawable in starrySky so that onSupportInvisible and onSupportVisible can stop
 * and restart the same animation. The icon handlers open Constants URLs through the activity or
 * copy the WeChat account, and each handler does nothing once the fragment has no activity.
 */
package com.ralribex.huaxia.ui.about

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import com.ralribex.huaxia.Scene
import com.ralribex.huaxia.asUri
import com.ralribex.huaxia.copy
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.open
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.FragmentHolder
import com.ralribex.huaxia.widget.drawable.StarrySky
import com.ralribex.vpnrank.R

class AboutFragment: BaseFragment(),Injectable{
    var starrySky: StarrySky?=null

    override fun onInit(view: View) {

        //星空背景
       val metrics = resources.displayMetrics
        // The sky is sized from the display's pixel width and height. It is seeded with 50 random
        // stars, and each star reported as out is removed and replaced by a new random one, so the
        // star count holds at 50.
        val sky = StarrySky(metrics.widthPixels, metrics.heightPixels)
                .apply {
                    setBackgroundColor(Color.parseColor("#202022"))
                    for (i in 0 until 50){
                        addRandomStar()
                    }
                    setOnStarOutListener {
                        removeStar(it)
                        addRandomStar()
                    }
                }
        starrySky = sky
        requireView().findViewById<ScrollView>(R.id.scrollView).background = sky
        starrySky?.start()
        // Posting defers the FragmentHolder notification to a later turn of the UI thread, after
        // onInit has returned.
        view.post {
            if (activity is FragmentHolder) {
                (activity as FragmentHolder).onFragmentContentUpdate(Scene.ABOUT)
            }
        }
        // The itemTwitter icon is wired to openBlog, so openTwitter has no caller in this class.
        requireView().findViewById<ImageView>(R.id.itemTwitter)
                .setOnClickListener { openBlog() }
        requireView().findViewById<ImageView>(R.id.itemGithub)
                .setOnClickListener { openGithub() }
        requireView().findViewById<ImageView>(R.id.itemWeibo)
                .setOnClickListener { openWeibo() }
        requireView().findViewById<ImageView>(R.id.itemWechat)
                .setOnClickListener { copyWechat() }
    }

    override fun getLayoutId() = com.ralribex.huaxia.R.layout.fragment_about

    private fun copyWechat() {
        activity?.let {
            Constants.weixinPublicAccount.copy(it)
            Toast.makeText(it, com.ralribex.huaxia.R.string.wechat_public_account_copied, Toast.LENGTH_SHORT).show()
        }
    }


    fun openTwitter() {
        followUsOnTwitter(activity!!)
    }

    fun openBlog() {
        activity?.run {
            Constants.blogUrl.asUri().open(this)
        }
    }

    fun openGithub() {
        activity?.run {
            Constants.githubUrl.asUri().open(this)
        }
    }

    /**
     * Tries the Weibo app's profile screen with the uid extra first. If startActivity throws, for
     * example because no such activity is installed, it falls back to opening the web profile URL.
     */
    fun openWeibo() {
        activity?.run {
            try {
                val intent = Intent().apply {
                    component = ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity")
                    putExtra("uid", Constants.weiboId)
                }
                this@AboutFragment.startActivity(intent)
            } catch (e: Exception) {
                Constants.weiboUrl.asUri().open(this)
            }
        }
    }

    /**
     * Builds the profile URL from twitterName.
     */
    fun followUsOnTwitter(activity: Activity) {
        "https://twitter.com/${Constants.twitterName}".asUri().let {
            it.open(activity)
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // When starrySky is null, neither comparison is true, so neither stop nor start is called.
        if (starrySky?.isRunning == true){
            starrySky?.stop()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (starrySky?.isRunning == false){
            starrySky?.start()
        }
    }

}
