// Stand-in for SparkleMotion (com.ifttt.sparklemotion): a view laid over (or under) the pager for some pages.
package com.ifttt.sparklemotion;

import android.view.View;

/**
 * The view is shown while the pager's position (the page at the left edge of the screen) is within
 * the page range, i.e. from its first page settled until the page after its last one is settled, so
 * the animations of its last page play in sight. Without a page it is shown on every page.
 * slideIn also shows it while its first page comes in, moving with that page; slideOut moves it
 * with its last page as that page leaves.
 */
public final class Decor {
    final View contentView;
    final Page page;
    final boolean behindViewPager;
    final boolean slideIn;
    final boolean slideOut;
    /** The part of the view's translationX that the slide in or out currently adds. */
    float slideShift;

    private Decor(Builder builder) {
        contentView = builder.view;
        page = builder.page;
        behindViewPager = builder.behindViewPager;
        slideIn = builder.slideIn;
        slideOut = builder.slideOut;
    }

    boolean isShownAt(float scroll) {
        if (page == null) return true;
        if (scroll >= (float) page.end + 1) return false;
        return slideIn ? scroll > (float) page.start - 1 : scroll >= page.start;
    }

    float slideShiftAt(float scroll, int width) {
        if (page == null) return 0;
        if (slideIn && scroll < page.start) return (page.start - scroll) * width;
        if (slideOut && scroll > page.end) return -(scroll - page.end) * width;
        return 0;
    }

    public static final class Builder {
        private final View view;
        private Page page;
        private boolean behindViewPager;
        private boolean slideIn;
        private boolean slideOut;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setPage(Page page) {
            this.page = page;
            return this;
        }

        public Builder behindViewPage() {
            behindViewPager = true;
            return this;
        }

        public Builder slideIn() {
            slideIn = true;
            return this;
        }

        public Builder slideOut() {
            slideOut = true;
            return this;
        }

        public Decor build() {
            return new Decor(this);
        }
    }
}
