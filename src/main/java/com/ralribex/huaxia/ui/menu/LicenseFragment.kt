/*
 * Shows a list of provinces and, when one is tapped, slides in a side panel holding a
 * LicensePhotoFragment for that province's license photo path. onInit binds the list to the
 * repository's province data and parks the panel off-screen. The license layout's disallowParent
 * flag is set true when the panel opens, through the tap handler and the show callback, and false
 * from the hide callback.
 */
package com.ralribex.huaxia.ui.menu

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.vpnrank.R

import javax.inject.Inject

class LicenseFragment : BaseFragment(), Injectable {

  inner class ContentAdapter : SimpleAdapter<Province>() {
    override fun onBindData(item: Province, viewHolder: ViewHolder) {
      // The label follows HuaxiaSettings.language, and any value other than the three listed falls
      // back to the zh_Hans name.
      viewHolder.itemView.findViewById<TextView>(R.id.itemName).text = when (HuaxiaSettings.language) {
        "zh_Hans" -> item.zh_Hans
        "zh_Hant" -> item.zh_Hant
        "en" -> item.en
        else -> item.zh_Hans
      }
      viewHolder.itemView.setOnClickListener {
        // Each tap builds a new photo fragment that replaces whatever the container held, so only
        // the latest province's photos are shown.
        val photoFragment = LicensePhotoFragment.newInstance(item.city_lisence_photo_url)
        childFragmentManager
          .beginTransaction()
          .replace(com.ralribex.huaxia.R.id.licensePhotoFragment, photoFragment)
          .commit()

        // The panel slides from its off-screen offset to translationX 0 over 300 ms.
        requireView().findViewById<FrameLayout>(R.id.licensePhotoFragment).animate()
          .translationX(0f)
          .setDuration(300)
          .start()

        // This is set at once when the panel opens, and the hide callback below clears it again.
        requireView().findViewById<MainMenuFrameLayout>(R.id.license).disallowParent = true
      }
    }

    override fun onViewHolderCreated(viewHolder: ViewHolder) {

    }

    override fun getLayoutId(position: Int): Int {
      return com.ralribex.huaxia.R.layout.item_province_short
    }
  }

  private val contentAdapter = ContentAdapter()

  @Inject lateinit var resourceRepository: ResourceRepository

  private lateinit var layoutManager: LinearLayoutManager

  override fun onInit(view: View) {
    layoutManager = LinearLayoutManager(context)
    requireView().findViewById<RecyclerView>(R.id.provinceList).layoutManager = layoutManager
    requireView().findViewById<RecyclerView>(R.id.provinceList).adapter = contentAdapter

    resourceRepository.getProvinces().observe(this, Observer {
      contentAdapter.update(it)
    })

    // The panel starts shifted right by navigation_width pixels, so it stays out of view until a
    // tap animates it to 0.
    requireView().findViewById<FrameLayout>(R.id.licensePhotoFragment)
      .translationX = resources.getDimensionPixelSize(com.ralribex.huaxia.R.dimen.navigation_width).toFloat()

    MenuSwipeHelper(
      requireView().findViewById(R.id.license),
      requireView().findViewById<NestedScrollView>(R.id.content),
      requireView().findViewById(R.id.licensePhotoFragment)
    ).apply {
      // disallowParent stays true unless the reported offset equals the license view's width. For
      // example, offset 280 with width 280 gives false, while offset 100 gives true.
      onOffset = {
        requireView().findViewById<MainMenuFrameLayout>(R.id.license)
          .disallowParent = it.toInt() != requireView().findViewById<MainMenuFrameLayout>(R.id.license).width
      }
      onShowAnimationStart = {
        requireView().findViewById<MainMenuFrameLayout>(R.id.license).disallowParent = true
      }
      onHideAnimationStart = { _, _ ->
        requireView().findViewById<MainMenuFrameLayout>(R.id.license).disallowParent = false
      }
      init()
    }
  }

  /**
   * This moves the panel back off-screen at once, with no animation, using the same offset as
   * onInit. The child fragment is left in its container.
   */
  fun resetLicensePhotoFragment() {
    requireView().findViewById<FrameLayout>(R.id.licensePhotoFragment)
      .translationX = resources.getDimensionPixelSize(com.ralribex.huaxia.R.dimen.navigation_width).toFloat()
  }

  override fun getLayoutId(): Int {
    return com.ralribex.huaxia.R.layout.fragment_license
  }
}
