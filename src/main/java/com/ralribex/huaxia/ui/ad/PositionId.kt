/*
 * Holds compile-time constant position ids for the splash, donate, more-settings and gallery
 * detail ad placements, read through the companion object.
 */
package com.ralribex.huaxia.ui.ad

class PositionId {
    companion object {
        const val SPLASH_POS_ID = "YOUR_SPLASH_POS_ID"
        const val DONATE_POS_ID = "YOUR_DONATE_POS_ID"
        const val MORE_SETTING_POS_ID = "YOUR_MORE_SETTING_POS_ID"
        const val GALLERY_DETAIL_POS_ID = "YOUR_GALLERY_DETAIL_POS_ID"
    }
}
