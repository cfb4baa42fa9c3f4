/*
 * Wraps a Province into the fragment arguments with Parceler. On view creation it unwraps it and
 * builds a PPTItemView, then binds the province once the view exists.
 */
package com.ralribex.huaxia.ui.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralribex.huaxia.data.model.Province

import org.parceler.Parcels

class PPTItemFragment : Fragment() {
    private lateinit var pptItemView: PPTItemView
    /**
     * Set this before onCreateView, because it is copied into the view there and later
     * reassignment never reaches the view.
     */
    var onCoverClicked: (View) -> Unit = {}
    var onCoverLongClicked: (View) -> Unit = {}
    private lateinit var province: Province

    companion object {
        const val KEY_PROVINCE = "province"
        /**
         * Use this instead of the constructor so the province travels in the arguments bundle and
         * survives fragment recreation.
         */
        fun obtain(province: Province): PPTItemFragment {
            return PPTItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PROVINCE, Parcels.wrap(province))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        province = Parcels.unwrap(arguments?.getParcelable(KEY_PROVINCE))
        pptItemView = PPTItemView(context!!).apply {
            this.onCoverClicked = this@PPTItemFragment.onCoverClicked
            this.onCoverLongClicked = this@PPTItemFragment.onCoverLongClicked
        }
        return pptItemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pptItemView.setProvince(province)
    }
}
