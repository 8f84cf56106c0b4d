/*
 * Shows one level of the party organisation tree. A DzzListEntity passed as the "entity" extra
 * supplies its children to a DzzListAdapter. Tapping a row opens either this same screen one level
 * deeper or the detail screen. loadComplete accepts a ResultInfo holding a list of organisations,
 * replacing the adapter data on success or showing the returned message on failure.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.dzz

import android.os.Bundle
import java.io.Serializable

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.ScrollListView
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.DzzListEntity
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

class DzzListActivity : AppTitleBaseActivity(), AndroidView {

    private lateinit var dzzListAdapter: DzzListAdapter
    /**
     * Nullable and never assigned in this class, so no request is started from here.
     */
    private var djzlPresenter: DjzlPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()

        initListener()
    }

    private fun init() {

        this.dzzListAdapter = DzzListAdapter(this)
        val lv: ScrollListView = findViewById(R.id.dzzLv)
        lv.adapter = dzzListAdapter

        // With no "entity" extra, the list stays empty until loadComplete supplies data.
        val serialEntity: Serializable? = intent.getSerializableExtra("entity")
        val title = intent.getStringExtra("title")
        setViewTitle(title)

        if (serialEntity != null) {
            val entity = serialEntity as DzzListEntity
            dzzListAdapter.setData(entity.children)
        }
    }

    private fun initListener() {
        dzzListAdapter.setOnAdapterItemClickListener(object : SimpleBaseAdapter.OnAdapterItemClickListener<DzzListEntity> {
            override fun onAdapterItemClick(position: Int, obj: DzzListEntity) {
                // Organisations with children open another list level, leaves open the detail page
                if (obj.children != null && obj.children.size > 0) {
                    // The whole entity is passed on as a serializable extra, so the next level
                    // reads its children straight from the intent without another request.
                    XUtils.intent()
                        .openActivity(this@DzzListActivity, DzzListActivity::class.java)
                        .putSerializableExtra("entity", obj)
                        .putSerializableExtra("title", obj.orgName)
                        .start()
                } else {
                    // Leaf organisations pass only their id, and DzzDetailActivity loads the
                    // detail itself.
                    XUtils.intent()
                        .openActivity(this@DzzListActivity, DzzDetailActivity::class.java)
                        .putStringExtra("id", obj.id)
                        .putSerializableExtra("title", obj.orgName)
                        .start()
                }

            }
        })
    }

    override fun loadingShow() {
        showLoadingDialog("")
    }

    override fun loadingDismiss() {
        hideLoadingDialog()
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadComplete(resultData: Any?) {
        resultData as ResultInfo<List<DzzListEntity>>
        // Only a code of 0 counts as success. A null code becomes null, which never equals 0, so
        // it takes the error branch.
        if (resultData.code?.toInt() == 0) {

            // A null or empty list only shows a toast and leaves any rows already shown unchanged.
            if (resultData.data == null || resultData.data.isEmpty()) {
                XUtils.toast().show("暂无党组织结构信息")
            } else {
                dzzListAdapter.setData(resultData.data)
            }
        } else {
            XUtils.toast().show(resultData.msg)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dzz_list
    }
}
