// Stand-in for Fragmentation's swipe-back module (me.yokeyword:fragmentationx-swipeback): SwipeBackFragment.
package me.yokeyword.fragmentation_swipeback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import me.yokeyword.fragmentation.SupportFragment;

/** A SupportFragment whose view can be dragged off to the right from the left edge, which pops it. */
public class SwipeBackFragment extends SupportFragment {

    /** Wraps the fragment's view in a layout that follows the swipe; return it from onCreateView. */
    public View attachToSwipeBack(View view) {
        return new SwipeBackLayout(view.getContext(), view);
    }

    /**
     * Unlike the library's SwipeBackLayout, this one draws no edge shadow or scrim and offers no
     * setSwipeBackEnable or edge-size settings; only the left edge is tracked.
     */
    private final class SwipeBackLayout extends FrameLayout {
        private final View content;
        private final ViewDragHelper dragHelper;
        /** The view of the fragment below, shown while this one is dragged aside. */
        private View below;

        SwipeBackLayout(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    return child == SwipeBackLayout.this.content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewCaptured(View capturedChild, int activePointerId) {
                    showBelow(View.VISIBLE);
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    boolean away = xvel > 0 || releasedChild.getLeft() > getWidth() / 3;
                    dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
                    invalidate();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    if (state != ViewDragHelper.STATE_IDLE) {
                        return;
                    }
                    if (getWidth() > 0 && SwipeBackLayout.this.content.getLeft() >= getWidth()) {
                        pop();
                    } else {
                        showBelow(View.GONE);
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        /** The fragment below was hidden (GONE) when this one was started; reveal or hide it again. */
        private void showBelow(int visibility) {
            if (visibility == View.VISIBLE) {
                below = null;
                if (getParent() instanceof ViewGroup) {
                    ViewGroup container = (ViewGroup) getParent();
                    int index = container.indexOfChild(this);
                    if (index > 0 && container.getChildAt(index - 1).getVisibility() == View.GONE) {
                        below = container.getChildAt(index - 1);
                    }
                }
            }
            if (below != null) {
                below.setVisibility(visibility);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }
}
