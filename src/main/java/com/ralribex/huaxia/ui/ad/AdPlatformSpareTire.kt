/*
 * A spare-tire link whose onStart does nothing, so start simply passes control to the next link.
 */
package com.ralribex.huaxia.ui.ad

class AdPlatformSpareTire(spareTire: ISpareTire<IAdPlatformHelper>?) : ISpareTire<IAdPlatformHelper>(spareTire) {
    override fun onBefore() {
        TODO("not implemented")
    }

    override fun onAfter() {
        TODO("not implemented")
    }

    override fun onStart() {

    }

}
