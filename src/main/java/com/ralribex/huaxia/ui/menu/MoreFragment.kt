/*
 * Shows a settings screen with a wiki orientation switch, a cache-clear action and a list of
 * provinces whose animation packages are downloaded, where each row can reveal a delete action.
 * Animation rules load first, and only after they arrive does the fragment observe provinces,
 * because the filter looks up each province's package id through animationList. Filtering reads
 * the stored downloads on a background thread and hands the result to the adapter on the UI
 * thread. ContentAdapter tracks the row whose back view is open in currentOpenedMenu, and a touch
 * on the list or on a row closes it.
 */
package com.ralribex.huaxia.ui.menu

import android.animation.Animator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralribex.huaxia.R
import com.ralribex.huaxia.adapter.SimpleAdapter
import com.ralribex.huaxia.data.Constants
import com.ralribex.huaxia.data.ResourceRepository
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.di.Injectable
import com.ralribex.huaxia.printLog
import com.ralribex.huaxia.show
import com.ralribex.huaxia.uiThread
import com.ralribex.huaxia.ui.BaseFragment
import com.ralribex.huaxia.utils.HuaxiaSettings
import com.ralribex.huaxia.utils.deleteZipFiles
import com.ralribex.huaxia.utils.deleteUnzippedPath
import com.ralribex.huaxia.widget.MenuItemView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import kotlinx.android.synthetic.main.fragment_more.*
import kotlinx.android.synthetic.main.item_simple_menu.view.*
import javax.inject.Inject
import kotlin.concurrent.thread

class MoreFragment : BaseFragment(), Injectable {
	@Inject
	lateinit var resourceRepository: ResourceRepository

	override fun getLayoutId(): Int = R.layout.fragment_more

	private lateinit var layoutManager: LinearLayoutManager

	/**
	 * Set by the rules observer; findProvinceAnimationByName throws an uninitialized lateinit
	 * error if it runs before that.
	 */
	lateinit var animationList: PPTAnimationList
	val contentAdapter = ContentAdapter()

	override fun onInit(view: View) {
		initView()
	}

	private fun initView() {
		layoutManager = LinearLayoutManager(context)
		provinceList.layoutManager = layoutManager
		provinceList.adapter = contentAdapter
		// Returning false leaves the touch for the list to scroll while any open row menu closes.
		provinceList.setOnTouchListener { v, event ->
			contentAdapter.resetMenu()
			false
		}

		// The stored value is applied before the listener is attached, so this initial set does
		// not write back.
		settingWikiDisplayOrientation.isChecked = HuaxiaSettings.shouldShowWikiVertical()
		settingWikiDisplayOrientation.setOnCheckedChangeListener { _, isChecked ->
			HuaxiaSettings.setWikiVertical(isChecked)
		}

		resourceRepository.getAnimationRules().observe(this, Observer {
			animationList = it
			// Nested inside the rules observer so animationList is already assigned when provinces
			// are filtered.
			resourceRepository.getProvinces().observe(this, Observer { provinces ->
				// Only provinces whose animation package has been downloaded are listed
				thread {
					val downloadedPPTs = HuaxiaSettings.getDownloadedPPTs()
					val downloadedProvinces =
						provinces.filter { downloadedPPTs.contains(findProvinceAnimationByName(it.zh_Hans).id_name) }
					uiThread {
						contentAdapter.update(downloadedProvinces)
					}
				}
			})
		})

		settingClearGalleryCache.setOnClickListener {
			thread {
				// Deletion runs in the background, so the toast can appear before the files are
				// gone.
				deleteZipFiles(context!!)
			}
			Toast.makeText(context, R.string.cache_clear_success, Toast.LENGTH_SHORT).show()
		}
	}

	private fun loadAd() {
		val adRequest = AdRequest.Builder().build()
		adView.adListener = object : AdListener() {
			override fun onAdFailedToLoad(errorCode: Int) {
				loadGdtAd()
				printLog("MoreFragment", "onAdFailedToLoad", errorCode)
			}

			override fun onAdLoaded() {
				printLog("MoreFragment", "onAdLoaded")
				adView.show()
			}
		}
		adView.loadAd(adRequest)
	}

	private fun loadGdtAd() {
		itemBannerView.show()
		itemBannerView.appId = Constants.GDT_APPID
		itemBannerView.posId = "YOUR_GDT_POS_ID"
		itemBannerView.loadAd()
	}

	/**
	 * Linear search by exact name; when nothing matches it returns a fresh default Data rather
	 * than null.
	 */
	fun findProvinceAnimationByName(name: String): PPTAnimationList.Data {
		animationList.list.forEach {
			if (it.name == name)
				return it
		}
		return PPTAnimationList.Data()
	}

	inner class ContentAdapter : SimpleAdapter<Province>() {
		var currentOpenedMenu: MenuItemView? = null

		override fun getLayoutId(position: Int): Int = R.layout.item_simple_menu

		override fun onViewHolderCreated(viewHolder: ViewHolder) {
		}

		override fun onBindData(item: Province, viewHolder: ViewHolder) {
			val itemView = viewHolder.itemView

			// Any language code other than "zh_Hant" or "en" falls back to the simplified Chinese
			// name.
			itemView.itemName.text = when (HuaxiaSettings.language) {
				"zh_Hant" -> item.zh_Hant
				"en" -> item.en
				else -> item.zh_Hans
			}
			val menuItemView = itemView.menuItemView
			menuItemView.setOnTouchListener { v, _ ->
				resetMenu()
				false
			}
			// Closes whichever row is open, then opens this one unless its back view is already
			// showing.
			itemView.itemDelete.setOnClickListener {
				if (currentOpenedMenu != null) {
					currentOpenedMenu?.resetBackView()
					currentOpenedMenu = null
				}
				if (!menuItemView.isBackShowed) {
					menuItemView.showBackView()
					currentOpenedMenu = menuItemView
				}
			}

			itemView.itemMenu.setOnClickListener {
				thread {
					// Looks the package up by the simplified Chinese name, the same key used when
					// the list was filtered.
					val deleteResult = deleteUnzippedPath(viewHolder.itemView.context, findProvinceAnimationByName(item.zh_Hans).id_name)
					// Posting to the row view brings the result back to the UI thread for the
					// animation or the toast.
					viewHolder.itemView.post {
						if (deleteResult) {
							// Slide the row out to the left, then drop it from the list
							val v = viewHolder.itemView
							v.animate().translationX(-v.width.toFloat())
								.setInterpolator(AccelerateDecelerateInterpolator())
								.setDuration(500)
								.setListener(object : Animator.AnimatorListener {
									override fun onAnimationStart(animation: Animator) {}
									override fun onAnimationRepeat(animation: Animator) {}
									override fun onAnimationEnd(animation: Animator) {
										// The position is read when the animation ends, so it
										// reflects any removals made in the meantime; translationX
										// is reset so the recycled view shows normally for the
										// next row bound to it.
										removeItem(viewHolder.adapterPosition)
										v.translationX = 0f
									}

									override fun onAnimationCancel(animation: Animator) {}
								})
								.start()
						} else {
							Toast.makeText(this@MoreFragment.context, R.string.delete_failed, Toast.LENGTH_SHORT).show()
						}
					}
				}
			}
		}

		/**
		 * Called from the touch listeners on the list and on every row.
		 */
		fun resetMenu() {
			currentOpenedMenu?.resetBackView()
			currentOpenedMenu = null
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		printLog("onDestroy")
	}
}
