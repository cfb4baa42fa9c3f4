// Stand-in for Tencent GDT ads (com.qq.e.union): RewardVideoAD. A plain stand-in: there is never an ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

/** A rewarded video ad that never loads: loading or showing reports onError(AdError.NO_AD) on the main thread. */
public class RewardVideoAD {

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        // This never loads, whereas the ad SDK requests a video for posId and reports onADLoad
        // when one arrives.
        handler.post(() -> listener.onError(AdError.NO_AD));
    }

    public void showAD(Activity activity) {
        handler.post(() -> listener.onError(AdError.NO_AD));
    }

    /** No ad was loaded, so nothing expires. */
    public long getExpireTimestamp() {
        return 0L;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExts() {
        return Collections.emptyMap();
    }
}
