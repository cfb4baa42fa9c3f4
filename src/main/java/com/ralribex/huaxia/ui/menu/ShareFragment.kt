/*
 * Builds one set of webpage share parameters when the fragment initialises and hands that same
 * object to ShareSDK for whichever of the four share buttons is tapped. The link comes from
 * settings, with a store link built from the package name as the fallback.
 */
package com.ralribex.huaxia.ui.menu

import android.graphics.BitmapFactory
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ralribex.huaxia.R
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.utils.HuaxiaSettings

import kotlinx.android.synthetic.main.fragment_menu_share.*

class ShareFragment : BaseFragment(), Injectable {
    override fun onInit(view: View) {
        var shareUrl = HuaxiaSettings.getShareUrl()
        // A blank setting, including whitespace only, falls back to the store link for this app's
        // package.
        if (shareUrl.isBlank()) {
            shareUrl = Constants.appStoreUrl + context?.packageName
        }

        // This single params object is filled once here and captured by all four click listeners
        // below, so every platform receives the same title, text, image and link.
        val sp = Platform.ShareParams()
        sp.title = "华夏万象 - 领略神州大地"
        sp.titleUrl = shareUrl
        sp.text = "「华夏万象」App 是一款介绍中国各省份历史、地理、文化等方面的教育科普类应用，通过精美的图片和生动的文字，图文并茂地向观众展现充满魅力的华夏大地。除此之外，每一个省份的结尾还有精美的摄影图集作为补充，可以领略各地的名胜风光以及人文风情，并且所有图片供个人免费下载使用。"
        sp.site = "华夏万象 - 领略神州大地"
        sp.siteUrl = shareUrl
        // The image is decoded once at init, not on each tap.
        sp.imageData = BitmapFactory.decodeResource(resources, R.drawable.about_footer)
        sp.url = shareUrl
        sp.shareType = Platform.SHARE_WEBPAGE
        itemShareQQ.setOnClickListener {
            ShareSDK.getPlatform(QQ.NAME).share(sp)
        }

        itemShareWeibo.setOnClickListener {
            ShareSDK.getPlatform(SinaWeibo.NAME).share(sp)
        }

        itemShareWechat.setOnClickListener {
            ShareSDK.getPlatform(Wechat.NAME).share(sp)
        }

        itemShareMoment.setOnClickListener {
            ShareSDK.getPlatform(WechatMoments.NAME).share(sp)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_menu_share
}
