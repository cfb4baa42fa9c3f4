/*
 * String keys that RootFragmentManager uses to pick each scene's fragment.
 */
package com.ralribex.huaxia

object Scene {
    val PPT = "ppt"
    val GALLERY = "gallery"
    val ABOUT = "about"
    val DONATE = "donate"
}
