// Stand-in for ZoomPreviewPicture (com.ycjiang:ImagePreview): BasePhotoFragment, one page of the preview.
package com.previewlibrary.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

/** Shows one photo, fitted to the page, with a progress spinner until the registered loader is done. */
public class BasePhotoFragment extends Fragment {

    private static final String KEY_INFO = "beanViewInfo";
    private static final String KEY_SINGLE_FLING = "singleFling";

    /** singleFling: a tap on the photo closes the preview. */
    public static BasePhotoFragment getInstance(IThumbViewInfo info, boolean singleFling) {
        BasePhotoFragment fragment = new BasePhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_INFO, info);
        args.putBoolean(KEY_SINGLE_FLING, singleFling);
        fragment.setArguments(args);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return requireArguments().getParcelable(KEY_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        // This is a plain ImageView, so the photo can't be pinched or zoomed as on the library's
        // page.
        ImageView photo = new ImageView(inflater.getContext());
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(inflater.getContext());
        page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (requireArguments().getBoolean(KEY_SINGLE_FLING)) {
            photo.setOnClickListener(v -> requireActivity().finish());
        }
        // getVideoUrl is never read here, so a photo with a video gets no play button, unlike the
        // library's page.
        ZoomMediaLoader.getInstance().getLoader().displayImage(this, getBeanViewInfo().getUrl(), photo, new MySimpleTarget() {
            @Override
            public void onResourceReady() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed() {
                progress.setVisibility(View.GONE);
            }
        });
        return page;
    }
}
