// Stand-in for SparkleMotion (com.ifttt.sparklemotion): the pages an animation or a decor belongs to.
package com.ifttt.sparklemotion;

/**
 * The pages from start to end, both included.
 */
public final class Page {
    final int start;
    final int end;

    private Page(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static Page singlePage(int page) {
        return new Page(page, page);
    }

    public static Page pageRange(int start, int end) {
        return new Page(start, end);
    }

    public static Page allPages() {
        return new Page(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }
}
