// Stand-in for ParallaxScrollImageView (com.github.MartinBZDQSM:ParallaxScrollImageView): ParallaxImageView.
package martinbzdqsm.com.parallaxscrollimageview_master;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that crops its image to fill the view with some height to spare, and shows a higher
 * or lower part of it as ParallaxRecyclerViewController moves it.
 */
public class ParallaxImageView extends AppCompatImageView {

    /** How much taller than the view the image is drawn, so it has room to move. */
    private static final float SPARE_HEIGHT = 0.2f;

    /** -1 shows the image's top, 0 its middle, 1 its bottom. */
    private float parallaxOffset;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    void setParallaxOffset(float offset) {
        parallaxOffset = offset;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max((float) width / drawable.getIntrinsicWidth(), height * (1 + SPARE_HEIGHT) / drawable.getIntrinsicHeight());
        float spare = drawable.getIntrinsicHeight() * scale - height;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f, -spare * (1 + parallaxOffset) / 2f);
        setImageMatrix(matrix);
    }
}
