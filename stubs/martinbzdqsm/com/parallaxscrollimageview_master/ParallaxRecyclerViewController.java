// Stand-in for ParallaxScrollImageView (com.github.MartinBZDQSM:ParallaxScrollImageView): ParallaxRecyclerViewController.
package martinbzdqsm.com.parallaxscrollimageview_master;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the ParallaxImageView with the given id in each visible item as the list scrolls: an item
 * entering at the bottom shows its image's bottom, one leaving at the top its image's top.
 */
public class ParallaxRecyclerViewController extends RecyclerView.OnScrollListener {

    private final RecyclerView.LayoutManager layoutManager;
    private final int imageViewId;

    /** layoutManager: the list's; when null, the list's current one is used. */
    public ParallaxRecyclerViewController(RecyclerView.LayoutManager layoutManager, int imageViewId) {
        this.layoutManager = layoutManager;
        this.imageViewId = imageViewId;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager items = layoutManager != null ? layoutManager : recyclerView.getLayoutManager();
        float listHalf = recyclerView.getHeight() / 2f;
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            View image = item.findViewById(imageViewId);
            if (image instanceof ParallaxImageView) {
                float itemHalf = item.getHeight() / 2f;
                float offset = (item.getTop() + itemHalf - listHalf) / (listHalf + itemHalf);
                ((ParallaxImageView) image).setParallaxOffset(Math.max(-1f, Math.min(1f, offset)));
            }
        }
    }
}
