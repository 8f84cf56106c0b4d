/*
 * Shows one activity's details, loaded by the "id" extra, and lets the user either sign up for a
 * chosen post or open the sign-in screen. onCreate asks the view model for the detail. Both detail
 * and sign-up results come back as ResultInfo events on the main thread. eventBusCallback tells
 * them apart by comparing the event type with huoDongId. A detail result is drawn by showView, and
 * a sign-up success triggers a fresh detail load. The subscription is live only between onResume
 * and onPause, so a result posted while paused is not handled here.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.welnevan.android.utils.XUtils
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.squareup.picasso.Picasso
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongVo
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzHuoDongRequestListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import java.io.Serializable
import java.util.Date

import kotlinx.android.synthetic.main.zyz_huo_dong_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzHuoDongDetailActivity : AppTitleBaseActivity() {

    /**
     * Stays null until initRequestListRv runs in onCreate; the submit handler dereferences it with
     * !!, which is safe only because no click can happen before that.
     */
    private var adapterForRequestList: ZyzHuoDongRequestListAdapter? = null

    /**
     * Created once in onCreate; every later call relies on that with !!.
     */
    var ziYuanZheVM: ZiYuanZheViewModel? = null
    /**
     * Besides naming the activity to load, this value is the event type that marks a result as a
     * detail response rather than a sign-up response.
     */
    var huoDongId = ""

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.zyz_huo_dong_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("活动详情");

        // The caller must pass a String "id" extra; if it is absent the cast fails and the screen
        // cannot start.
        this.huoDongId = intent.getStringExtra("id") as String

        ziYuanZheVM = ZiYuanZheViewModel()
        ziYuanZheVM!!.getHuoDongDetail(this.huoDongId)

        submitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var requestId = ""
                // Only one post id is sent; if several rows were selected the last one in list
                // order wins, and none selected leaves the id empty.
                for (bean in adapterForRequestList!!.data) {
                    if (bean.isSelected) {
                        requestId = bean.id
                    }
                }

                // An empty id means nothing was chosen, so the request is never sent.
                if (XUtils.string().isEmpty(requestId)) {
                    XUtils.toast().show("请先选择报名岗位")
                    return
                }

                var vo = ZyzHuoDongVo()
                vo.requestId = requestId
                vo.userId = LocalCache.getLoginUser().id

                // The dialog is closed by eventBusCallback when any result arrives.
                showLoadingDialog("正在报名...")
                ziYuanZheVM!!.huoDongSignUp(vo)
            }
        })

        initRequestListRv()

        refreshLayout.setRefreshEnable(true)
        refreshLayout.setRefreshHandler(object : RefreshHandler {
            override fun onRefresh(refresh: XRefreshLayout) {
                // Reloads half a second after the pull; the spinner stops only when the resulting
                // event reaches eventBusCallback.
                Handler().postDelayed({
                    ziYuanZheVM!!.getHuoDongDetail(huoDongId)
                }, 500)
            }

            override fun onLoadMore(refresh: XRefreshLayout) {
            }
        })
    }

    private fun initRequestListRv() {
        val context = this
        // Turning off vertical scrolling, together with disabling nested scrolling below, makes
        // the list lay out all its rows and leaves scrolling to the surrounding layout.
        requestListRv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        requestListRv.isNestedScrollingEnabled = false
        requestListRv.setHasFixedSize(true)
        requestListRv.isFocusable = false

        adapterForRequestList = ZyzHuoDongRequestListAdapter(context)

        requestListRv.setAdapter(adapterForRequestList)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ZyzHuoDongEntity>) {
        // Every result, whichever kind, ends the loading dialog and the refresh spinner first.
        hideLoadingDialog()
        refreshLayout.refreshComplete()

        // A matching event type marks a detail response; any other type is treated as the sign-up
        // response.
        if (huoDongId == result.getEventType()) {
            when (result.code) {
                ResultInfo.SUCCESS -> showView(result.data)
                // An expired token gets no message here.
                ResultInfo.TOKEN_OVERDUE -> {}
                else -> XUtils.toast().show(result.msg)
            }
        } else {
            when (result.code) {
                ResultInfo.SUCCESS -> {
                    XUtils.toast().show("报名成功")
                    // Reloading after a successful sign-up redraws the buttons through showView,
                    // which now takes the in-activity branch if the server reports it.
                    ziYuanZheVM!!.getHuoDongDetail(huoDongId)
                }
                ResultInfo.TOKEN_OVERDUE -> {}
                else -> XUtils.toast().show(result.msg)
            }
        }
    }


    private fun showView(data: ZyzHuoDongEntity) {

        //活动信息
        titleTv.setText(XUtils.string().getNotNullValue(data.name))
        recProgressTv.setText(XUtils.string().getNotNullValue(data.recProgress))//招募进度
        recNumTv.setText(XUtils.string().getNotNullValue(data.recNum))  //招募人数
        // A negative interval, for example an end date already passed, contains "-" and is shown
        // as "0天" instead.
        val days = XUtils.date().getTwoDateInterval2(Date(), data.recruitEndDate) //剩余天数
        if (days.contains("-")) {
            lastDaysTv.setText("0天")
        } else {
            lastDaysTv.setText(days)
        }

        durationTv.setText(XUtils.string().getNotNullValue(data.duration) + "小时")  //工时
        scoreTv.setText(data.score + "个")//志愿豆
        browseTimesTv.setText(data.browseTimes + "次")//浏览次数
        createTimeTv.setText(XUtils.date().getDateStrByDate(data.createTime, "yyyy年MM月dd日"))// 发布时间

        perNumTv.setText(data.perNum + "人")

        //活动联系人
        orgNameTv.setText(data.orgName) //发布的公司名称 组织名称
        userNameTv.setText(XUtils.string().getNotNullValue(data.orgDTO.linkPerson))//发布人信息
        createPhoneTv.setText(XUtils.string().getNotNullValue(data.orgDTO.linkPhone))// 发布人电话
        emailTv.setText(XUtils.string().getNotNullValue(data.orgDTO.email))//邮箱

        //活动简介
        if (!XUtils.string().isEmpty(data.img)) {
            Picasso.get().load(data.img).error(R.drawable.icon_default_img)
                .placeholder(R.drawable.icon_default_img).into(imageView)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
        descriptionTv.setText(
            XUtils.string().getNotNullValue(
                data.description, "暂无描述 ..."
            )
        )

        // Picks which control is visible. Ended and signed out: nothing. Ended but still in the
        // activity: sign-in only. Ended and not a participant: nothing. Not ended and a
        // participant: sign-in. Not ended and not a participant: the post list and submit button.
        when (data.recStatus) {
            "已结束" -> {
                if (data.isInActivity) {
                    if (data.isFinishFlag) {
                        //已签退
                        submitBtn.visibility = View.GONE
                        requestView.visibility = View.GONE
                        signInBtn.visibility = View.GONE
                    } else {
                        submitBtn.visibility = View.GONE
                        requestView.visibility = View.GONE
                        signInBtn.visibility = View.VISIBLE
                        // The listener is set on each redraw, so it always uses the latest data's
                        // id and time configuration; the sign-in screen is opened with request
                        // code 100.
                        signInBtn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                XUtils.intent()
                                    .openActivity(
                                        this@ZyzHuoDongDetailActivity,
                                        ZyzKaoQingMainActivity::class.java
                                    )
                                    .putStringExtra("activityId", data.id)
                                    .putSerializableExtra("configTimeList", data.configDTOList as Serializable)
                                    .requestCode(100)
                                    .start();
                            }
                        })
                    }
                } else {
                    submitBtn.visibility = View.GONE
                    requestView.visibility = View.GONE
                    signInBtn.visibility = View.GONE
                }
            }

            else -> {
                if (data.isInActivity) {
                    submitBtn.visibility = View.GONE
                    requestView.visibility = View.GONE
                    signInBtn.visibility = View.VISIBLE
                    signInBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            XUtils.intent()
                                .openActivity(
                                    this@ZyzHuoDongDetailActivity,
                                    ZyzKaoQingMainActivity::class.java
                                )
                                .putStringExtra("activityId", data.id)
                                .putSerializableExtra("configTimeList", data.configDTOList as Serializable)
                                .requestCode(100)
                                .start();
                        }
                    })
                } else {
                    submitBtn.visibility = View.VISIBLE
                    // Here requestDTOList must be non-null, or the !! throws; the adapter then
                    // shows the posts the user picks from before pressing submit.
                    adapterForRequestList!!.setData(data.requestDTOList!!)

                    requestView.visibility = View.VISIBLE
                    signInBtn.visibility = View.GONE
                }


            }
        }
    }
}
