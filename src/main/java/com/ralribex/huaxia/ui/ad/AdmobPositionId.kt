/*
 * Holds ad unit id strings for the donate, more-settings and gallery detail placements, declared
 * as plain vals rather than const.
 */
package com.ralribex.huaxia.ui.ad

object AdmobPositionId {
    val DONATE_POS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/DONATE_POS_ID"
    val MORE_SETTING_POS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/MORE_SETTING_POS_ID"
    val GALLERY_DETAIL_POS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/GALLERY_DETAIL_POS_ID"
    val GALLERY_DETAIL_INARTICLE_POS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/GALLERY_DETAIL_INARTICLE_POS_ID"
}
