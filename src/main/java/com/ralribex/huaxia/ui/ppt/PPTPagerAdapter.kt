/*
 * Gives a ViewPager2 one PPTItemFragment per province. update rebuilds the list, and each fragment
 * it creates receives the cover click callbacks.
 */
package com.ralribex.huaxia.ui.ppt

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralribex.huaxia.data.model.Province

class PPTPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    var onCoverClicked: (view: View) -> Unit = {}
    var onCoverLongClicked: (view: View) -> Unit = {}
    val data = ArrayList<Province>()

    fun update(data: List<Province>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    // Ids follow the province, so a page whose province changed gets a new fragment.
    override fun getItemId(position: Int): Long = data[position].hashCode().toLong()

    /**
     * Must agree with getItemId so the adapter can tell which of its kept fragments still belong
     * to a province in the list.
     */
    override fun containsItem(itemId: Long): Boolean = data.any { it.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
        val fragment = PPTItemFragment.obtain(getItem(position))
        // Copies the callbacks set at creation time, so assigning new ones later doesn't reach
        // fragments that already exist.
        fragment.onCoverClicked = onCoverClicked
        fragment.onCoverLongClicked = onCoverLongClicked
        return fragment
    }

    fun getItem(position: Int): Province = data[position]
}
