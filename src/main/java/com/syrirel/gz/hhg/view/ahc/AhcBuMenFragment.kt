/*
 * Shows a fixed placeholder layout, inflated once and then returned again each time the fragment's
 * view is requested.
 */
package com.syrirel.gz.hhg.view.ahc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.syrirel.gz.hhg.R

class AhcBuMenFragment : Fragment() {
    private var currView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cached view is reused, so its layout state survives later onCreateView calls.
        if (currView == null) {
            currView = inflater.inflate(R.layout.comm_dev_ing_page_01, container, false)
        }
        return currView
    }
}
