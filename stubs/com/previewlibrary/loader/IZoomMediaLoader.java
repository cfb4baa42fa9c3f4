// Stand-in for ZoomPreviewPicture (com.ycjiang:ImagePreview): IZoomMediaLoader, the image loader the app registers.
package com.previewlibrary.loader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/** Loads the preview's images; registered once through ZoomMediaLoader.init. */
public interface IZoomMediaLoader {

    /**
     * Loads the image at path into imageView, tied to the fragment's lifecycle, and tells target
     * whether it succeeded.
     */
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget target);
}
