// Stand-in for SparkleMotion (com.ifttt.sparklemotion): collects animations and hands them to a decor or to page views.
package com.ifttt.sparklemotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * animate() collects animations until the next on(), which attaches all of them to its target.
 */
public final class SparkleMotion {
    private final SparkleViewPagerLayout layout;
    private final List<Animation> pending = new ArrayList<>();

    private SparkleMotion(SparkleViewPagerLayout layout) {
        this.layout = layout;
    }

    public static SparkleMotion with(SparkleViewPagerLayout layout) {
        return new SparkleMotion(layout);
    }

    public SparkleMotion animate(Animation... animations) {
        Collections.addAll(pending, animations);
        return this;
    }

    /**
     * Places the decor's view in the layout (once) and animates it with the collected animations.
     */
    public void on(Decor decor) {
        layout.attach(decor, null, take());
    }

    /**
     * Animates the views with these ids inside the pager's pages.
     */
    public void on(int... viewIds) {
        layout.attach(null, viewIds, take());
    }

    private List<Animation> take() {
        List<Animation> animations = new ArrayList<>(pending);
        pending.clear();
        return animations;
    }
}
