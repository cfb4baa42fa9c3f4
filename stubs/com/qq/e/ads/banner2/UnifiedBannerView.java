// Stand-in for Tencent GDT ads (com.qq.e.union): UnifiedBannerView. A plain stand-in: there is never an ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/** An empty banner view: loading reports onNoAD(AdError.NO_AD) on the main thread, unless destroyed first. */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** The refresh interval in seconds; with no ad there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        // This always reports no ad, whereas the ad SDK requests a banner for posId.
        handler.post(() -> listener.onNoAD(AdError.NO_AD));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
