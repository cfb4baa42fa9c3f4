/*
 * Picture animation drawing a bundled drawable. Its id -1 and empty picture name keep id-based
 * hooks from matching it.
 */
package com.ralribex.huaxia.ui.ppt_scene

import com.ralribex.huaxia.data.model.PPTPicAnimation

class PPTLocalPicAnimation(
    pageStart: Int = 0,
    pageCount: Int = 1,
    width: Float = 1.0f,
    val resId: Int = 0,
    animType: String = "",
    positions: List<PPTPicAnimation.Position> = listOf<PPTPicAnimation.Position>()
) : PPTPicAnimation("-1", pageStart, pageCount, width, "", animType, positions)
