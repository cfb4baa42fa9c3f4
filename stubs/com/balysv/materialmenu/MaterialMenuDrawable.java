// Stand-in for Material Menu (com.balysv.materialmenu:material-menu): MaterialMenuDrawable.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The three-line menu icon. setTransformationValue moves it from the menu (0) to a left-pointing
 * arrow (1): the middle line becomes the shaft and the outer lines fold into the head.
 */
public class MaterialMenuDrawable extends Drawable {

    /** Line thickness. */
    public enum Stroke {
        /**
         * Only THIN is defined here; Material Menu's Stroke also has REGULAR and EXTRA_THIN.
         */
        THIN(2);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    private static final int SIZE_DP = 40;
    /** Each line as x1, y1, x2, y2 in dp from the centre: the menu's, then the arrow's. */
    private static final float[][] MENU = {{-10, -6, 10, -6}, {-10, 0, 10, 0}, {-10, 6, 10, 6}};
    private static final float[][] ARROW = {{-9, 0, -2, -7}, {-9, 0, 10, 0}, {-9, 0, -2, 7}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float value;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(stroke.dp * density);
    }

    /** 0 draws the menu, 1 the arrow; values in between are on the way. */
    public void setTransformationValue(float value) {
        // Only the menu and the arrow are drawn here; Material Menu also has the X and check icons
        // and their icon states.
        this.value = Math.max(0f, Math.min(1f, value));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        for (int i = 0; i < MENU.length; i++) {
            float[] from = MENU[i];
            float[] to = ARROW[i];
            canvas.drawLine(cx + mix(from[0], to[0]), cy + mix(from[1], to[1]),
                    cx + mix(from[2], to[2]), cy + mix(from[3], to[3]), paint);
        }
    }

    /** A point between the menu's and the arrow's coordinate, in pixels. */
    private float mix(float from, float to) {
        return (from + (to - from) * value) * density;
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(SIZE_DP * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(SIZE_DP * density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
