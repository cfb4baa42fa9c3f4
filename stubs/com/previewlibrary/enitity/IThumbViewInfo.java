// Stand-in for ZoomPreviewPicture (com.ycjiang:ImagePreview): IThumbViewInfo, one photo handed to the preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/** A photo to preview: its URL, the on-screen bounds of its thumbnail and an optional video URL. */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
