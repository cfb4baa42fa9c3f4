/*
 * Binds each Province to a gallery home row. The title comes from the field matching
 * HuaxiaSettings.language: en, zh_Hant, or zh_Hans for any other value. Glide loads the cover
 * thumbnail from bundled assets into a ParallaxImageView. Every position uses the same row layout,
 * and no per-holder setup is done.
 */
package com.ralribex.huaxia.ui.gallery

import android.widget.TextView

import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.vpnrank.R
import com.bumptech.glide.Glide

import martinbzdqsm.com.parallaxscrollimageview_master.ParallaxImageView

class GalleryHomeAdapter : SimpleAdapter<Province>() {
    override fun onBindData(item: Province, viewHolder: ViewHolder) {
        viewHolder.itemView.run {
            findViewById<TextView>(R.id.itemTitle).text = when (HuaxiaSettings.language) {
                "en" -> item.en
                "zh_Hant" -> item.zh_Hant
                else -> item.zh_Hans
            }
            Glide.with(findViewById<ParallaxImageView>(R.id.itemCover))
                    .load("file:///android_asset/province_cover_thumb/${item.city_image_name}_thumb.jpg")
                    .into(findViewById<ParallaxImageView>(R.id.itemCover))
        }
    }

    override fun getLayoutId(position: Int): Int {
        return com.ralribex.huaxia.R.layout.item_gallery_home
    }

    override fun onViewHolderCreated(viewHolder: ViewHolder) {
    }
}
