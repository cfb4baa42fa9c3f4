/*
 * Pairs a fragment with the layout container ID it is placed into.
 */
package com.ralribex.huaxia

import androidx.annotation.IdRes
import me.yokeyword.fragmentation.ISupportFragment

data class FragmentContent(
  @IdRes val containerId: Int,
  val fragment: ISupportFragment,
)
