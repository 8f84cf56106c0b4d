/*
 * Shows the ExchangeBean list passed in arguments as a two-column grid. The root view is kept
 * across view re-creation, and isInit makes setup run only on the call that inflated it. Tapping
 * the first item while type is 0 opens ExchangeDetailActivity with that item's num and title.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.BaseFragment
import com.syrirel.gz.comm.view.listview.AutoGridLayoutManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.ExchangeBean
import com.syrirel.gz.hhg.view.mine.adapter.ExChangeAdapter
import kotlinx.android.synthetic.main.exchange_fragment.view.*

class ExchangeFragment : BaseFragment() {
    // True only when the latest onCreateView inflated a new root; onActivityCreated reads it.
    private var isInit: Boolean = false;

    companion object {

        /**
         * Type defaults to -1, which never matches the click condition.
         */
        fun getInstance(list: java.util.ArrayList<ExchangeBean>, type: Int = -1): ExchangeFragment {
            val fragment = ExchangeFragment();
            val bundle = Bundle();
            bundle.putParcelableArrayList("list", list)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment;
        }
    }
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A later view re-creation returns the same root, whose adapter and listeners are still
        // attached, so initialization is skipped.
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.exchange_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isInit) {
            initView();
            initListener();
        }
    }

    // This is null if the fragment has no activity on first access, and the adapter calls below
    // are then skipped.
    private val adapter: ExChangeAdapter? by lazy {
        activity?.let {
            ExChangeAdapter(it)
        }
    }

    private var type: Int = -1;

    private var list: java.util.ArrayList<ExchangeBean> = java.util.ArrayList()

    private fun initView() {
        rootView!!.exchangePullRefreshView.layoutManager =
            AutoGridLayoutManager(activity, 2);
        rootView!!.exchangePullRefreshView.adapter = adapter;
        // The !! throws if arguments are null or lack "list". getInt returns 0 for a missing
        // "type", not null.
        list = arguments?.getParcelableArrayList("list")!!
        type = arguments?.getInt("type")!!

        val parcelableArrayList: java.util.ArrayList<ExchangeBean>? =
            arguments?.getParcelableArrayList("list")
        // The adapter gets the same argument list that is stored in `list`, so click positions
        // index both alike.
        parcelableArrayList?.let {
            adapter?.setNewData(it)
        }
    }

    private fun initListener() {
        adapter?.setOnItemClickListener(object : ExChangeAdapter.OnItemClickListeners {
            override fun onClick(v: View, position: Int) {
                // With type 0, tapping position 0 opens the detail page, while position 1 or any
                // other type does nothing.
                if (position == 0 && type == 0) {
                    XUtils.intent().openActivity(activity, ExchangeDetailActivity::class.java)
                        .putStringExtra("num", list[position].num)
                        .putStringExtra("title", list[position].title).start()
                }
            }
        })
    }


}
