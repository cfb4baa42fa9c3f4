// Stand-in for SparkleMotion (com.ifttt.sparklemotion.animations): moves a view.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Absolute: from and to are the view's translationX/Y. Otherwise they are measured from where the
 * view stands when the animation first plays, so the view moves by (to - from).
 */
public class TranslationAnimation extends Animation {
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;
    private final boolean absolute;
    private final Map<View, float[]> origins = new WeakHashMap<>();

    public TranslationAnimation(Page page, float fromX, float fromY, float toX, float toY, boolean absolute) {
        super(page);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.absolute = absolute;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        float x = fromX + (toX - fromX) * offset;
        float y = fromY + (toY - fromY) * offset;
        if (!absolute) {
            float[] origin = origins.get(v);
            if (origin == null) {
                origin = new float[] {v.getTranslationX() - x, v.getTranslationY() - y};
                origins.put(v, origin);
            }
            x += origin[0];
            y += origin[1];
        }
        v.setTranslationX(x);
        v.setTranslationY(y);
    }
}
