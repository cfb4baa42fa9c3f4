/*
 * Base for fragments that inflate a layout named by the subclass, may wrap it in the swipe-back
 * container, and then pass the view to onInit. enableSwipeBack is read in onCreateView, so it must
 * be set before the view is created.
 */
package com.ralribex.huaxia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

abstract class BaseNavigationFragment : SwipeBackFragment() {

    var enableSwipeBack = false

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        return if (enableSwipeBack) attachToSwipeBack(view) else view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onInit(view)
    }

    abstract fun onInit(view: View)

}
