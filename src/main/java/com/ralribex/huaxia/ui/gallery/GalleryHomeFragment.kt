/*
 * Lists provinces on the gallery home screen and opens a province's photo list when a row is
 * tapped. onInit wires the RecyclerView to GalleryHomeAdapter and adds a scroll listener that
 * drives each row's itemCover parallax. It feeds the adapter from the repository's province
 * LiveData and adds overscroll. A tap starts GalleryListFragment for result with request code 10
 * and calls onEnterSubFragment. onExitSubFragment runs when a result with code 10 comes back.
 */
package com.ralribex.huaxia.ui.gallery

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.ui.common.overscroll.OverScrollDecoratorHelper
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment
import com.ralribex.vpnrank.R

import javax.inject.Inject

import martinbzdqsm.com.parallaxscrollimageview_master.ParallaxRecyclerViewController

import timber.log.Timber

class GalleryHomeFragment : BaseFragment(), Injectable {
    @Inject
    lateinit var resourceRepository: ResourceRepository
    val contentAdapter = GalleryHomeAdapter()

    override fun getLayoutId(): Int {
        return com.ralribex.huaxia.R.layout.fragment_gallery
    }

    override fun onInit(view: View) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // The controller is given the layout manager assigned just above, so this step must come
        // after that assignment; itemCover is the view id it is told to look for in each row.
        ParallaxRecyclerViewController(requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager, com.ralribex.huaxia.R.id.itemCover).also {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addOnScrollListener(it)
        }

        // Observed with the fragment as lifecycle owner, so updates stop when the fragment's
        // lifecycle ends; each emitted list is handed whole to update.
        resourceRepository.getProvinces().observe(this, Observer {
            contentAdapter.update(it)
        })

        contentAdapter.setOnItemClickListener(object : SimpleAdapter.OnItemClickListener {
            override fun onItemClicked(viewHolder: SimpleAdapter.ViewHolder) {
                // adapterPosition is read at click time, so it indexes the item currently bound to
                // the tapped holder.
                val province = contentAdapter.getItem(viewHolder.adapterPosition)
                extraTransaction().run {
                    setCustomAnimations(
                            com.ralribex.huaxia.R.anim.slide_in_right,
                            com.ralribex.huaxia.R.anim.slide_out_right_half,
                            com.ralribex.huaxia.R.anim.slide_in_left_half,
                            com.ralribex.huaxia.R.anim.slide_out_right)
                    // Request code 10 must match the case in onFragmentResult, or
                    // onExitSubFragment will not run when the list returns.
                    startForResult(GalleryListFragment.obtain(province.city_photo_url), 10)
                }
                onEnterSubFragment()
            }
        })

        OverScrollDecoratorHelper.setUpOverScroll(requireView().findViewById(R.id.recyclerView), 0)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        Timber.i("onFragmentResult $requestCode")
        when (requestCode) {
            10 -> onExitSubFragment()
        }
    }
}
