package com.ralribex.huaxia.data

object Constants {

    /**
     * JVM system property with the base URL (ending in "/") of a stand-in content server. When
     * set, it replaces huaXiaServerHost (and so PPTZipPrefix and the config's address).
     */
    const val ServerProperty = "huaxia.server"

    /**
     * Setters are private, so these values can only be reassigned inside this object.
     */
    var huaXiaServerHost = System.getProperty(ServerProperty) ?: "http://oneyear.example/OneYear/"
        private set
    /**
     * Built once when the object initialises; reassigning huaXiaServerHost later does not change
     * this prefix.
     */
    var PPTZipPrefix = "${huaXiaServerHost}keynote_source/3x/"
        private set
    var feedbackEmail = "feedback@mail.example"
        private set
    var WXAppId = "YOUR_WX_APP_ID"
        private set
    var weixinPublicAccount = "example_account"
        private set
    var githubUrl = "https://github.com/example-user"
        private set
    var weiboId = 2293237681L
        private set
    /**
     * Same as above: fixed at initialisation from weiboId.
     */
    var weiboUrl = "https://weibo.com/u/$weiboId"
        private set
    var twitterName = "example_user"
        private set
    var twitterUserId = 531160809
        private set
    var blogUrl = "https://blog.example"
        private set
    var alipayId = "YOUR_ALIPAY_ID"
        private set
    var alipayIdAmount2 = "YOUR_ALIPAY_ID_AMOUNT2"
        private set
    var alipayIdNoAmount = "YOUR_ALIPAY_ID_NO_AMOUNT"
        private set
    var privacyUrl = "http://privacy.example/privacy"
        private set
    var upyunUrl = "https://www.upyun.com/"
        private set
    var appStoreUrl = "https://a.app.qq.com/o/simple.jsp?pkgname="
        private set

    /**
     * 腾讯广告
     */
    const val GDT_APPID = "YOUR_GDT_APP_ID"

    const val BuglyAppId = "YOUR_BUGLY_APP_ID"

    const val ConfigServerUrl = "https://config.example"

}
