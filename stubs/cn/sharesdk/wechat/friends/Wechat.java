// Stand-in for ShareSDK (Mob's cn.sharesdk): the Wechat platform's name.
package cn.sharesdk.wechat.friends;

/**
 * Only the name here; in ShareSDK this class is itself a Platform.
 */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
