// Stand-in for SparkleMotion (com.ifttt.sparklemotion): the FrameLayout that holds the ViewPager and its decors.
package com.ifttt.sparklemotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Its ViewPager child (the first one) drives everything: each scroll event, each registration and
 * each layout with a new page width applies the animations for the scroll position
 * (position + positionOffset) and shows or hides the decors.
 */
public class SparkleViewPagerLayout extends FrameLayout {
    private final List<Decor> decors = new ArrayList<>();
    /** Sorted by first page, so forward scrolls apply earlier pages first and backward ones last. */
    private final List<Binding> bindings = new ArrayList<>();
    private ViewPager viewPager;
    private float scroll;
    private int appliedWidth = -1;

    private final ViewPager.OnPageChangeListener scrollListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            float now = position + positionOffset;
            boolean forward = now >= scroll;
            scroll = now;
            apply(bindings, decors, forward);
        }
    };

    public SparkleViewPagerLayout(Context context) {
        super(context);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewPager getViewPager() {
        if (viewPager == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ViewPager) {
                    viewPager = (ViewPager) getChildAt(i);
                    scroll = viewPager.getCurrentItem();
                    viewPager.addOnPageChangeListener(scrollListener);
                    break;
                }
            }
        }
        return viewPager;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pageWidth() != appliedWidth) {
            appliedWidth = pageWidth();
            apply(bindings, decors, true);
        }
    }

    void attach(Decor decor, int[] viewIds, List<Animation> animations) {
        ViewPager pager = getViewPager();
        List<Decor> touched = new ArrayList<>();
        if (decor != null) {
            if (!decors.contains(decor)) {
                decors.add(decor);
                addView(decor.contentView, decor.behindViewPager && pager != null ? indexOfChild(pager) : getChildCount());
            }
            touched.add(decor);
        }
        List<Binding> added = new ArrayList<>();
        for (Animation animation : animations) {
            Binding binding = new Binding(animation, decor, viewIds);
            int at = bindings.size();
            while (at > 0 && bindings.get(at - 1).animation.page.start > animation.page.start) at--;
            bindings.add(at, binding);
            added.add(binding);
        }
        apply(added, touched, true);
    }

    private int pageWidth() {
        return viewPager != null && viewPager.getWidth() > 0 ? viewPager.getWidth() : getWidth();
    }

    private void apply(List<Binding> list, List<Decor> decorList, boolean forward) {
        int width = pageWidth();
        // The slide in or out is taken off while the animations run, so they read and write the
        // view's own translation.
        for (Decor decor : decorList) {
            decor.contentView.setTranslationX(decor.contentView.getTranslationX() - decor.slideShift);
            decor.slideShift = 0;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(forward ? i : list.size() - 1 - i).step(scroll, width);
        }
        for (Decor decor : decorList) {
            decor.slideShift = decor.slideShiftAt(scroll, width);
            decor.contentView.setTranslationX(decor.contentView.getTranslationX() + decor.slideShift);
            decor.contentView.setVisibility(decor.isShownAt(scroll) ? VISIBLE : INVISIBLE);
        }
    }

    /** One animation on its target: a decor's view, or the views with the given ids in the pages. */
    private final class Binding {
        static final int BEFORE = 0, PLAYING = 1, AFTER = 2;

        final Animation animation;
        final Decor decor;
        final int[] viewIds;
        /** Where the scroll stood at the last step; a new binding has not been played yet. */
        int state = BEFORE;

        Binding(Animation animation, Decor decor, int[] viewIds) {
            this.animation = animation;
            this.decor = decor;
            this.viewIds = viewIds;
        }

        List<View> views() {
            if (decor != null) return Collections.singletonList(decor.contentView);
            List<View> views = new ArrayList<>();
            if (viewPager == null) return views;
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                for (int id : viewIds) {
                    View view = viewPager.getChildAt(i).findViewById(id);
                    if (view != null) views.add(view);
                }
            }
            return views;
        }

        void step(float scroll, int width) {
            Page page = animation.page;
            int now = scroll < page.start ? BEFORE : scroll > (float) page.end + 1 ? AFTER : PLAYING;
            if (now != PLAYING && now == state) return;
            for (View v : views()) {
                if (now == PLAYING) {
                    float offset = scroll - Math.max(page.start, Math.min((float) Math.floor(scroll), page.end));
                    if (state == BEFORE && offset > 0) animation.onAnimate(v, 0, 0);
                    animation.onAnimate(v, offset, offset * width);
                } else if (now == AFTER) {
                    if (state == BEFORE) animation.onAnimate(v, 0, 0);
                    animation.onAnimate(v, 1, width);
                    float offset = scroll - page.end;
                    animation.onAnimateOffScreenLeft(v, offset, offset * width);
                } else {
                    animation.onAnimate(v, 0, 0);
                    float offset = scroll - page.start;
                    animation.onAnimateOffScreenRight(v, offset, offset * width);
                }
            }
            state = now;
        }
    }
}
