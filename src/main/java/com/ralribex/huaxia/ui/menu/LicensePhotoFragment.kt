/*
 * Shows a three-column grid of license photos for one path passed in through the fragment
 * arguments. newInstance stores the path in a Bundle, and onInit reads it back, asks the
 * repository for that path's photos and hands each emitted list to the adapter. Each cell loads a
 * thumbnail from the server host and opens the photo's source page in WebViewActivity when tapped.
 */
package com.ralribex.huaxia.ui.menu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.data.model.LicensePhoto
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.WebViewActivity
import com.ralribex.huaxia.widget.ShapedImageView
import com.ralribex.vpnrank.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import javax.inject.Inject

const val KEY_LICENSE_PATH = "license_path"

class LicensePhotoFragment : BaseFragment(), Injectable {

  companion object {
    fun newInstance(licensePath: String): LicensePhotoFragment {
      val fragment = LicensePhotoFragment()
      val bundle = Bundle()
      bundle.putString(KEY_LICENSE_PATH, licensePath)
      fragment.arguments = bundle
      return fragment
    }
  }

  inner class ContentAdapter : SimpleAdapter<LicensePhoto>() {
    override fun onBindData(item: LicensePhoto, viewHolder: ViewHolder) {
      // The image URL is the server host with the item's relative thumbnail path appended. A gray
      // placeholder shows until the image arrives, and a 0.1-scale version of the same load is
      // shown first.
      Glide.with(viewHolder.itemView)
        .load(Constants.huaXiaServerHost + item.photo_url_thumbnail)
        .apply(RequestOptions.placeholderOf(ColorDrawable(Color.GRAY)))
        .thumbnail(0.1f)
        .into(viewHolder.itemView.findViewById<ShapedImageView>(R.id.itemImage))

      viewHolder.itemView.setOnClickListener {
        // Nothing happens if the fragment is no longer attached to an activity.
        activity?.let { WebViewActivity.load(it, item.photo_source_url) }
      }
    }

    override fun onViewHolderCreated(viewHolder: ViewHolder) {

    }

    override fun getLayoutId(position: Int): Int {
      return com.ralribex.huaxia.R.layout.item_simple_image
    }
  }

  private lateinit var licensePath: String

  private val contentAdapter = ContentAdapter()

  @Inject lateinit var resourceRepository: ResourceRepository

  private lateinit var layoutManager: LinearLayoutManager

  override fun onInit(view: View) {
    // The path falls back to an empty string when the fragment has no arguments or no value under
    // KEY_LICENSE_PATH.
    licensePath = arguments?.getString(KEY_LICENSE_PATH, "") ?: ""
    // GridLayoutManager extends LinearLayoutManager, so it fits the field's declared type, and 3
    // sets the column count.
    layoutManager = GridLayoutManager(context, 3)
    requireView().findViewById<RecyclerView>(R.id.itemList).layoutManager = layoutManager
    requireView().findViewById<RecyclerView>(R.id.itemList).adapter = contentAdapter

    // The fragment itself is the lifecycle owner here, so updates stop being delivered once it is
    // destroyed.
    resourceRepository.getLicensePhoto(licensePath).observe(this, Observer {
      contentAdapter.update(it)
    })
  }

  override fun getLayoutId(): Int {
    return com.ralribex.huaxia.R.layout.fragment_license_photo
  }
}
