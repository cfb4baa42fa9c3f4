/*
 * Resolves a scene key to a container id and a fragment. The map is built lazily on the first
 * lookup, so each known scene keeps one fragment instance across calls. currentScene starts at
 * Scene.PPT.
 */
package com.ralribex.huaxia

import com.ralribex.huaxia.ui.about.AboutFragment
import com.ralribex.huaxia.ui.donate.DonateFragment
import com.ralribex.huaxia.ui.gallery.GalleryHomeFragment
import com.ralribex.huaxia.ui.ppt.PPTFragment

class RootFragmentManager {
    private val fragments: Map<String, FragmentContent> by lazy {
        mapOf(
                Scene.PPT to FragmentContent(R.id.fragmentPPT, PPTFragment()),
                Scene.GALLERY to FragmentContent(R.id.fragmentGallery, GalleryHomeFragment()),
                Scene.ABOUT to FragmentContent(R.id.fragmentAbout, AboutFragment()),
                Scene.DONATE to FragmentContent(R.id.fragmentDonate, DonateFragment()))
    }

    var currentScene: String = Scene.PPT

    fun getFragment(scene: String): FragmentContent {
        // An unknown key gets a fresh PPTFragment with id 0 on each call.
        return fragments[scene] ?: FragmentContent(0, PPTFragment())
    }
}
