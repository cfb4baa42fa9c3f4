/*
 * Keeps its own list of rows and tells RecyclerView about each change. update replaces the whole
 * list after a DiffUtil comparison, and removeItem drops one row. onCreateViewHolder inflates a
 * row, connects its click to the adapter's listener, then lets the subclass adjust the holder. The
 * listener is read at click time, so setting it after rows exist still takes effect.
 */
package com.ralribex.huaxia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that inflates getLayoutId(viewType) for each row and binds it with onBindData.
 * A tap on a row goes to the OnItemClickListener, unless onBindData gives the row its own click
 * listener.
 */
abstract class SimpleAdapter<T> : RecyclerView.Adapter<SimpleAdapter.ViewHolder>() {

    private val items = ArrayList<T>()

    /**
     * This is the same list object as items, only typed read-only, so it shows every later change
     * rather than a snapshot.
     */
    val data: List<T>
        get() = items

    // Set either as a property or through setOnItemClickListener; the setter keeps its JVM name
    // apart from that function.
    @set:JvmName("onItemClickListener")
    var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun onViewHolderCreated(viewHolder: ViewHolder)

    abstract fun onBindData(item: T, viewHolder: ViewHolder)

    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /**
     * Replaces the data with list and tells the list only what changed, judged by
     * areItemsTheSame and areContentsTheSame.
     */
    fun update(list: List<T>) {
        // A copy is needed because items is cleared below before the result is dispatched, while
        // the comparison still needs the old rows. For example, old [A, B] and new [B] with the
        // default equality give one removal at position 0.
        val old = ArrayList(items)
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                this@SimpleAdapter.areItemsTheSame(old[oldPosition], list[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                this@SimpleAdapter.areContentsTheSame(old[oldPosition], list[newPosition])
        })
        // The rows are swapped before dispatching so that any row rebound by the dispatched
        // changes reads the new list.
        items.clear()
        items.addAll(list)
        result.dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): T = items[position]

    /**
     * position must lie in 0 until the row count, or removeAt throws.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getItemView(viewType: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(getItemView(viewType, parent), this).also { onViewHolderCreated(it) }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        onBindData(items[position], holder)
    }

    override fun getItemCount(): Int = items.size

    interface OnItemClickListener {
        fun onItemClicked(viewHolder: ViewHolder)
    }

    open class ViewHolder(itemView: View, adapter: SimpleAdapter<*>) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { adapter.onItemClickListener?.onItemClicked(this) }
        }
    }
}
