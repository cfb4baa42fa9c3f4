// Stand-in for SparkleMotion (com.ifttt.sparklemotion.animations): scales a view.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class ScaleAnimation extends Animation {
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;

    public ScaleAnimation(Page page, float fromX, float fromY, float toX, float toY) {
        super(page);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        v.setScaleX(fromX + (toX - fromX) * offset);
        v.setScaleY(fromY + (toY - fromY) * offset);
    }
}
