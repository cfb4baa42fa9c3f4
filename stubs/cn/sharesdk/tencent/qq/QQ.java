// Stand-in for ShareSDK (Mob's cn.sharesdk): the QQ platform's name.
package cn.sharesdk.tencent.qq;

/**
 * Only the name here; in ShareSDK this class is itself a Platform.
 */
public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
