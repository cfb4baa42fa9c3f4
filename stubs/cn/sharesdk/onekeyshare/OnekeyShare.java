// Stand-in for ShareSDK's OnekeyShare (Mob's cn.sharesdk.onekeyshare): the share panel, here Android's share chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.ShareSDK;

/** Collects what to share; show opens Android's share chooser with the title, text and link. */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The chooser carries text only, so the image is not passed on. */
    public void setImageData(Bitmap imageData) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens the chooser from the context, or from the application when it is null. */
    public void show(Context context) {
        // Opens Android's chooser here, unlike OnekeyShare, which shows its own panel of
        // platforms.
        ShareSDK.showChooser(context, title, text, url != null ? url : titleUrl);
    }
}
