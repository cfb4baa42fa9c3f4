// Stand-in for SparkleMotion (com.ifttt.sparklemotion.animations): lets a view follow the pages at a fraction of their speed.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * While its page scrolls away the view moves left by factor times the distance the page has moved,
 * from where it stood when the animation first played.
 */
public class ParallaxAnimation extends Animation {
    private final float factor;
    private final Map<View, Float> origins = new WeakHashMap<>();

    public ParallaxAnimation(Page page) {
        this(page, 0.5f);
    }

    public ParallaxAnimation(Page page, float factor) {
        super(page);
        this.factor = factor;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        Float origin = origins.get(v);
        if (origin == null) {
            origin = v.getTranslationX() + factor * offsetInPixel;
            origins.put(v, origin);
        }
        v.setTranslationX(origin - factor * offsetInPixel);
    }
}
