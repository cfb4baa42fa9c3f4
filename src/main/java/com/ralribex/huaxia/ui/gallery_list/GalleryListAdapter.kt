/*
 * Binds photo stories into a staggered grid whose last position is a full-width footer, and picks
 * each title and subtitle by the language in HuaxiaSettings. Each cover cell gets a height drawn
 * at random once from the shared width and kept per adapter position in heights, so the cell keeps
 * its size when rebound. The width is read from the first cover laid out, inside a post so that
 * the view has been measured. loadImage then fetches the cover with Glide, sized to the cell.
 */
package com.ralribex.huaxia.ui.gallery_list

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.model.PhotoStory
import com.ralribex.huaxia.ui.common.PlaceHolderDrawable
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.vpnrank.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import timber.log.Timber

class GalleryListAdapter : SimpleAdapter<PhotoStory>() {

    companion object {
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_ROW = 1
    }

    /**
     * Cover width in pixels, shared by every cell; 0 means it has not been measured yet.
     */
    var width: Int = 0
        private set

    /**
     * Cell heights keyed by adapter position; a position with no entry has not had a height drawn
     * yet.
     */
    private val heights: SparseIntArray = SparseIntArray()

    /**
     * SparseIntArray returns 0 for a position that has no height yet.
     */
    fun getHeight(position: Int): Int {
        return heights[position]
    }

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_ROW -> com.ralribex.huaxia.R.layout.item_coming_soon
            else -> com.ralribex.huaxia.R.layout.item_gallery_list
        }
    }

    override fun onViewHolderCreated(viewHolder: ViewHolder) {
    }

    /**
     * Footer holders show nothing from the story, so binding stops before any text or image work.
     */
    override fun onBindData(item: PhotoStory, viewHolder: ViewHolder) {
        if (viewHolder is RowViewHolder) {
            return
        }

        // Any language other than "en" or "zh_Hant" falls back to the simplified Chinese fields.
        when (HuaxiaSettings.language) {
            "en" -> {
                viewHolder.itemView.findViewById<TextView>(R.id.itemTitle).text = item.photo_title_en
                viewHolder.itemView.findViewById<TextView>(R.id.itemSubTitle).text = item.photo_description_en
            }
            "zh_Hant" -> {
                viewHolder.itemView.findViewById<TextView>(R.id.itemTitle).text = item.photo_title_zh_Hant
                viewHolder.itemView.findViewById<TextView>(R.id.itemSubTitle).text = item.photo_description_zh_Hant
            }
            else -> {
                viewHolder.itemView.findViewById<TextView>(R.id.itemTitle).text = item.photo_title_zh_Hans
                viewHolder.itemView.findViewById<TextView>(R.id.itemSubTitle).text = item.photo_description_zh_Hans
            }
        }

        Timber.i(Constants.huaXiaServerHost + item.photo_url)
        // The -1 default tells an unmeasured position apart from a stored height, so a cell that
        // was seen before reuses its height at once.
        if (heights.get(viewHolder.adapterPosition, -1) != -1 && width != 0) {
            val height = heights.get(viewHolder.adapterPosition)
            loadImage(width, height, viewHolder, item)
        } else {
            val position = viewHolder.adapterPosition
            viewHolder.itemView.findViewById<AppCompatImageView>(R.id.itemCover).post {
                // call the code through post, otherwise we cannot get the size. A holder rebound
                // since then belongs to its new story, which its own bind has seen to.
                if (viewHolder.adapterPosition != position) return@post
                if (width == 0) {
                    width = viewHolder.itemView.findViewById<AppCompatImageView>(R.id.itemCover).width
                }
                // Math.random is in [0, 1), so the height runs from width up to just under 1.35
                // times width; for example, width 400 with random 0.5 gives 470.
                val height = (width * (1 + 0.35f * Math.random())).toInt()
                // Stored so that later binds of this position take the first branch and draw the
                // same height.
                heights.put(viewHolder.adapterPosition, height)
                loadImage(width, height, viewHolder, item)
            }
        }
    }

    private fun loadImage(width: Int, height: Int, viewHolder: ViewHolder, d: PhotoStory) {
        Timber.i("gallery list item " + width + " " + height)

        val color = viewHolder.itemView.context.resources.getColor(com.ralribex.huaxia.R.color.colorPlaceHolder)
        // A placeholder of the target size holds the cell at its final height until the image
        // arrives.
        val placeHolder = PlaceHolderDrawable(width, height, color)
        Glide.with(viewHolder.itemView.findViewById<AppCompatImageView>(R.id.itemCover))
            .load(Constants.huaXiaServerHost + d.photo_url)
            .apply(RequestOptions.placeholderOf(placeHolder))
            .apply(RequestOptions.overrideOf(width, height))
            .into(viewHolder.itemView.findViewById<AppCompatImageView>(R.id.itemCover))
    }

    /**
     * Items are matched by English title alone, and contents by photo_url alone.
     */
    override fun areItemsTheSame(oldItem: PhotoStory, newItem: PhotoStory): Boolean {
        return oldItem.photo_title_en == newItem.photo_title_en
    }

    override fun areContentsTheSame(oldItem: PhotoStory, newItem: PhotoStory): Boolean {
        return oldItem.photo_url == newItem.photo_url
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer, so the story at that position is never shown as
        // a card.
        return if (position == itemCount - 1) {
            VIEW_TYPE_ROW
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_ROW) {
            RowViewHolder(
                getItemView(viewType, viewGroup),
                this
            )
        } else {
            super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    class RowViewHolder(itemView: View, simpleAdapter: SimpleAdapter<*>) :
        ViewHolder(itemView, simpleAdapter) {
        init {
            // Full-span layout params make the footer stretch across every column of the staggered
            // grid.
            val lp = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.isFullSpan = true
            itemView.layoutParams = lp
        }
    }
}
