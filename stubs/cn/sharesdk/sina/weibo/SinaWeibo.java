// Stand-in for ShareSDK (Mob's cn.sharesdk): the SinaWeibo platform's name.
package cn.sharesdk.sina.weibo;

/**
 * Only the name here; in ShareSDK this class is itself a Platform.
 */
public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
