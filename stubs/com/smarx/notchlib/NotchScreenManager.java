// Stand-in for NotchScreenTool (com.github.smarxpan:NotchScreenTool): NotchScreenManager.
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Lets activities draw into the display cutout (notch). */
public final class NotchScreenManager {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    /** Lays the activity's window out into the cutout along the short edges (Android 9 and later). */
    public void setDisplayInNotch(Activity activity) {
        // Before Android 9 this does nothing, whereas the library applies vendor-specific notch
        // settings there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        }
    }
}
