/*
 * Page view for one province that shows a localised title, an English subtitle and a cover image
 * from assets, and forwards cover taps to replaceable callbacks. onProgressUpdate gives a parallax
 * shift by moving the cover and the title in opposite directions.
 */
package com.ralribex.huaxia.ui.ppt

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.ralribex.huaxia.R
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.ui.common.Progressable
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_ppt.view.*

import timber.log.Timber

class PPTItemView(context: Context) : FrameLayout(context), Progressable {
    var onCoverClicked: (View) -> Unit = {}
    var onCoverLongClicked: (View) -> Unit = {}

    var coverOffsetWidth: Float = 0f
    var titleOffsetWidth: Float = 0f

    init {
        inflate(context, R.layout.item_ppt, this)
        coverOffsetWidth = resources.displayMetrics.widthPixels * 0.7f
        titleOffsetWidth = resources.displayMetrics.widthPixels * 0.6f
    }

    override fun onProgressUpdate(position: Float) {
        Timber.i("onProgressUpdate ${itemTitle.text} $position")
        // Both ranges apply the same formula. With a 1080 px screen at 0.5, the cover moves -378
        // px and the title +324 px, and at 0 both reset. A position outside -1..1 leaves the last
        // translations as they are.
        when (position.toDouble()) {
            in 0.0..1.0 -> {
                itemCover.translationX = -coverOffsetWidth * position
                itemTitle.translationX = titleOffsetWidth * position
            }
            in -1.0..0.0 -> {
                itemCover.translationX = -coverOffsetWidth * position
                itemTitle.translationX = titleOffsetWidth * position
            }
        }
    }

    fun setProvince(province: Province) {
        // Any language other than "en" or "zh_Hant" falls back to the simplified Chinese name.
        itemTitle.text = when (HuaxiaSettings.language) {
            "en" -> province.en
            "zh_Hant" -> province.zh_Hant
            else -> province.zh_Hans
        }
        // "BEIJING" becomes "Beijing".
        itemSubTitle.text = province.en.toLowerCase().capitalize()
        Timber.i("onViewCreated ${province.zh_Hans} ${province.city_image_name}")

        Glide.with(itemCover)
                .load("file:///android_asset/province_cover/${province.city_image_name}.jpg")
                .into(itemCover)

        // Returning true consumes the long press so the click doesn't also fire. Both listeners
        // read the callback properties at tap time, so reassigning them later takes effect.
        itemCover.setOnLongClickListener {
            onCoverLongClicked.invoke(it)
            true
        }
        itemCover.setOnClickListener {
            onCoverClicked.invoke(it)
        }
    }
}
