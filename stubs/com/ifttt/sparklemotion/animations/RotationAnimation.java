// Stand-in for SparkleMotion (com.ifttt.sparklemotion.animations): turns a view, in degrees.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class RotationAnimation extends Animation {
    private final float from;
    private final float to;

    public RotationAnimation(Page page, float from, float to) {
        super(page);
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        v.setRotation(from + (to - from) * offset);
    }
}
