// Stand-in for ShareSDK (Mob's cn.sharesdk): the WechatMoments platform's name.
package cn.sharesdk.wechat.moments;

/**
 * Only the name here; in ShareSDK this class is itself a Platform.
 */
public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
