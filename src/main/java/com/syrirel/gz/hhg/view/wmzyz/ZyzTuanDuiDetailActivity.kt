/*
 * Shows one volunteer team's details for the id and name passed in the launching intent. It links
 * to the team's member list, join form and activity list, each started with request code 100. A
 * detail fetch through ZiYuanZheViewModel runs on every resume and after a pull-to-refresh. Its
 * outcome is handled as a ResultInfo<ZyzTuanDuiEntity> event on the main thread by
 * eventBusCallback. The activity listens on the default EventBus only between onResume and
 * onPause, so events posted while it is paused do not reach it. onCreate must run first, because
 * it creates the ViewModel that later calls dereference with !!.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.welnevan.android.utils.XUtils
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.squareup.picasso.Picasso
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import kotlinx.android.synthetic.main.zyz_team_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 志愿者团队详情
 */
class ZyzTuanDuiDetailActivity : AppTitleBaseActivity() {

    // ViewModel
    var ziYuanZheVM: ZiYuanZheViewModel? = null

    // 组织id
    var teamId: String = ""
    private var teamName: String = ""

    override fun onResume() {
        super.onResume()
        // Registering before initView means the subscriber is already listening when the fetch it
        // starts reports back.
        EventBus.getDefault().register(this)

        initView()

    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.zyz_team_detail
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras must be present, because casting a missing (null) extra to String throws;
        // ZyzTuanDuiForMeListActivity passes both id and name.
        teamId = intent.getStringExtra("id") as String

        teamName = intent.getStringExtra("name") as String

        setViewTitle(
            teamName,
            "成员", View.OnClickListener {
                // 成员列表
                XUtils.intent().openActivity(
                    this,
                    ZyzTuanDuiMemberListActivity::class.java
                )
                    .putStringExtra("id", teamId)
                    .putStringExtra("name", teamName)
                    .requestCode(100).start()
            })
        ziYuanZheVM = ZiYuanZheViewModel()

        initListener()

        refreshLayout.setRefreshEnable(true)
        refreshLayout.setRefreshHandler(object : RefreshHandler {
            override fun onRefresh(refresh: XRefreshLayout?) {
                // The fetch is delayed by 500 ms on a Handler bound to the calling thread's
                // looper, and the spinner stays until eventBusCallback calls refreshComplete.
                Handler().postDelayed({
                    ziYuanZheVM!!.getZyzTuanDuiDetail(teamId)
                }, 500)
            }

            override fun onLoadMore(refresh: XRefreshLayout?) {
                // 不需要加载更多功能
            }
        })

    }


    private fun initView() {
        ziYuanZheVM!!.getZyzTuanDuiDetail(teamId)
    }

    private fun initListener() {
        //立即加入
        submitBtn.setOnClickListener {
            // 加入组织
            XUtils.intent().openActivity(
                this,
                ZyzTuanDuiJoinActivity::class.java
            )
                .putStringExtra("id", teamId)
                .putStringExtra("title", "加入组织")
                .requestCode(100).start()
        }

        submitBtn0.setOnClickListener {
            // 活动列表
            XUtils.intent().openActivity(
                this,
                ZyzTuanDuiHuoDongListActivity::class.java
            )
                .putStringExtra("id", teamId)
                .requestCode(100).start()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ZyzTuanDuiEntity>) {
        hideLoadingDialog()

        // This runs for every result, including failures and fetches started from onResume rather
        // than a pull, so a pending refresh spinner is always cleared.
        refreshLayout.refreshComplete()
        if (result.code == ResultInfo.SUCCESS) {
            showView(result.data)
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
        } else {
            XUtils.toast().show(result.msg)
        }
    }

    private fun showView(data: ZyzTuanDuiEntity) {
        activitiesNumTv.text = "${data.actCount}"
        haveNumTv.text = "${data.memCount}"
        linkPersonTv.text = XUtils.string().getNotNullValue(data.linkPerson)
        linkPhoneTv.text = XUtils.string().getNotNullValue(data.linkPhone)
        emailTv.text = XUtils.string().getNotNullValue(data.email)

        // Picasso shows the default icon while img loads and keeps it if loading fails.
        Picasso.get().load(data.img)
            .error(R.drawable.icon_default_img)
            .placeholder(R.drawable.icon_default_img)
            .into(imageView)

        descriptionTv.text = XUtils.string().getNotNullValue(data.description, "暂无描述 ...")

        // 已加入组织时隐藏加入按钮
        if (data.inOrg) {
            // inOrg true hides the join button entirely (GONE takes no layout space) and false
            // restores it, so a fetch on resume after joining updates the button.
            submitBtn.visibility = View.GONE
        } else {
            submitBtn.visibility = View.VISIBLE
        }
    }
}
