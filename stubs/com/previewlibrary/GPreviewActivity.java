// Stand-in for ZoomPreviewPicture (com.ycjiang:ImagePreview): GPreviewActivity, the photo pager.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos GPreviewBuilder passed, starting at its index. The subclass supplies the
 * layout, which must hold a ViewPager (the first one found is used).
 */
public abstract class GPreviewActivity extends FragmentActivity {

    /** One page per photo, in the order given. */
    protected List<BasePhotoFragment> fragments = new ArrayList<>();
    protected ViewPager viewPager;

    /** The content layout; it must contain a ViewPager. */
    public abstract int setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        viewPager = findViewPager(findViewById(android.R.id.content));
        List<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        for (IThumbViewInfo info : data) {
            fragments.add(BasePhotoFragment.getInstance(info, singleFling));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Opens on the chosen page at once, with no zoom from the thumbnail bounds that the
        // library animates from; this stub never reads getBounds.
        viewPager.setCurrentItem(getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0), false);
        // Only the number indicator exists here, while the library also offers a dot indicator.
        if (getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE) == GPreviewBuilder.IndicatorType.Number) {
            showNumberIndicator();
        }
    }

    private void showNumberIndicator() {
        TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        int margin = Math.round(16 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = margin;
        addContentView(indicator, params);
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + fragments.size());
            }
        });
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findViewPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
