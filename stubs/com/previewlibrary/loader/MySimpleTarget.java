// Stand-in for ZoomPreviewPicture (com.ycjiang:ImagePreview): MySimpleTarget, the callback of an image load.
package com.previewlibrary.loader;

/** Told by an IZoomMediaLoader how loading an image ended. */
public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed();
}
