/*
 * Checks SimpleAdapter inside a real 400×800 RecyclerView. The adapter subclass uses the
 * platform's one-line item layout and binds nothing, so only its click reporting and data handling
 * are tested. A click on a row reaches the OnItemClickListener, and removeItem must update both
 * the data and the adapter positions.
 */
package com.ralribex.huaxia.adapter

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleAdapterTest {

    private val adapter = object : SimpleAdapter<String>() {
        override fun getLayoutId(viewType: Int) = android.R.layout.simple_list_item_1
        override fun onViewHolderCreated(viewHolder: ViewHolder) {}
        override fun onBindData(item: String, viewHolder: ViewHolder) {}
    }
    private val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@SimpleAdapterTest.adapter
    }

    /**
     * RecyclerView creates view holders only during layout, so findViewHolderForAdapterPosition
     * returns null until this runs after each data change.
     */
    private fun layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
    }

    @Test
    fun itemClicksReportTheTappedRowAndRemovalDropsIt() {
        val clicked = ArrayList<String>()
        adapter.setOnItemClickListener(object : SimpleAdapter.OnItemClickListener {
            override fun onItemClicked(viewHolder: SimpleAdapter.ViewHolder) {
                // The item is looked up by the holder's current adapter position, so a click
                // reports whatever item sits at that row now.
                clicked.add(adapter.getItem(viewHolder.adapterPosition))
            }
        })
        adapter.update(listOf("a", "b", "c"))
        layout()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // Removing a leaves b, c. The second click at position 1 therefore hits c, giving clicked
        // = b, c.
        adapter.removeItem(0)
        layout()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(listOf("b", "c"), clicked)
        assertEquals(listOf("b", "c"), adapter.data)
    }
}
