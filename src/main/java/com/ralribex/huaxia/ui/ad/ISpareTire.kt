package com.ralribex.huaxia.ui.ad

abstract class ISpareTire<T>(val spareTire: ISpareTire<T>?) {
    abstract fun onBefore()
    abstract fun onStart()
    abstract fun onAfter()

    /**
     * Runs this link's onStart first, then hands off to the next spare tire; the last link has
     * none.
     */
    fun start(){
        onStart()
        spareTire?.start()
    }

}
