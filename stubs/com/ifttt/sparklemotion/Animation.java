// Stand-in for SparkleMotion (com.ifttt.sparklemotion): a change of a view driven by the pager's scroll.
package com.ifttt.sparklemotion;

import android.view.View;

/**
 * An animation plays while the pager scrolls from one of its pages to the next: for page p the
 * offset runs from 0 (page p settled) to 1 (page p + 1 settled), and offsetInPixel is the offset
 * times the page width. A range plays page by page, each from 0 to 1. Before its first page nothing
 * is done to the view; a scroll that jumps over the pages plays them to their far edge (offset 0,
 * then 1, or back 0), so the views end as if the pager had moved page by page.
 */
public abstract class Animation {
    final Page page;

    public Animation(Page page) {
        this.page = page;
    }

    public abstract void onAnimate(View v, float offset, float offsetInPixel);

    /**
     * Called once when the scroll moves past the animation's pages, after it was played to offset 1.
     * The offset is the scroll position less the last page (above 1).
     */
    public void onAnimateOffScreenLeft(View v, float offset, float offsetInPixel) {
    }

    /**
     * Called once when the scroll moves back before the animation's pages, after it was played back
     * to offset 0. The offset is the scroll position less the first page (below 0).
     */
    public void onAnimateOffScreenRight(View v, float offset, float offsetInPixel) {
    }
}
