/*
 * Shows the logged-in volunteer's archive as a read-only form and lets the user open an edit
 * screen. The fragment is registered with the default EventBus from attach until destroy.
 * eventBusCallback receives VolunteerMemberEntity events on the main thread, stops the refresh
 * spinner and fills every field, building the education options from a cached dictionary. The
 * first load in onViewCreated, pull-to-refresh and a return from the edit screen with request code
 * 100 all call the same view-model load method.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.welnevan.android.utils.XUtils
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.squareup.picasso.Picasso
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.VolunteerMemberEntity
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiJoinActivity
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzWoDeDangAnFragment : Fragment() {

    /**
     * Holds the inflated layout so that later onCreateView calls return the same view tree instead
     * of inflating a new one.
     */
    private var currView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registration lasts from attach to destroy, longer than the view itself, so events can
        // arrive while no view exists; eventBusCallback checks for that.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (currView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            currView = inflater.inflate(R.layout.zyz_wo_de_dang_an, container, false);
        }

        return currView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code the submit button passes when it opens the edit screen.
        // resultCode is not checked, so any return from that screen reloads the profile.
        if (requestCode == 100) {
            // Relies on onViewCreated having already created the view model; before that, the !!
            // would throw.
            ziYuanZheVM!!.getZyzLoginUserInfo()
        }
    }

    // 学历字典列表
    private var educationDicList: java.util.ArrayList<DictionaryBean>? = null

    // 当前选中的学历
    private var educationDic: DictionaryBean? = null

    /**
     * Constructed directly in onViewCreated, so each new view gets a fresh instance that does not
     * outlive it.
     */
    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ziYuanZheVM = ZiYuanZheViewModel()

        // Opens the edit screen with an empty id. startInFragment with requestCode 100 routes the
        // result back to this fragment's onActivityResult.
        requireView().findViewById<TextView>(R.id.submitBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                XUtils.intent()
                    .openActivity(activity, ZyzTuanDuiJoinActivity::class.java)
                    .putStringExtra("id", "")
                    .putStringExtra("title", "档案修改")
                    .requestCode(100)
                    .startInFragment(this@ZyzWoDeDangAnFragment)
            }
        })

        // Initial load; the spinner and fields are updated only when eventBusCallback runs.
        ziYuanZheVM!!.getZyzLoginUserInfo();
        requireView().findViewById<XRefreshLayout>(R.id.refreshLayout)
            .setRefreshHandler(object : RefreshHandler {
                override fun onRefresh(refresh: XRefreshLayout) {
                    // Reloads after 500 ms on the thread that handled the refresh. The spinner
                    // keeps running until eventBusCallback calls refreshComplete.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            ziYuanZheVM!!.getZyzLoginUserInfo()
                        }
                    }, 500)
                }

                override fun onLoadMore(refresh: XRefreshLayout) {

                }
            })
    }

    /**
     * MAIN delivery means all the view lookups and setText calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(volunteer: VolunteerMemberEntity?) {

        // view is null before onCreateView returns or after the view is destroyed, which the
        // attach-to-destroy registration allows.
        if (view == null) {
            return;
        }

        // Runs before the null check so that a null result still ends a pull-to-refresh.
        requireView().findViewById<XRefreshLayout>(R.id.refreshLayout).refreshComplete();

        if (volunteer == null) {
            return;
        }

        // 学历
        initEducationView(volunteer.education)

        // 姓名
        requireView().findViewById<TextView>(R.id.userNameEt).setText(XUtils.string().getNotNullValue(volunteer.name))
        // 电话
        requireView().findViewById<TextView>(R.id.phoneNumEt).setText(XUtils.string().getNotNullValue(volunteer.phone))
        // 身份证
        requireView().findViewById<TextView>(R.id.idCardEt).setText(XUtils.string().getNotNullValue(volunteer.idcard))
        // 出生日期
        val birthdayTv = requireView().findViewById<TextView>(R.id.birthdayTv)
        // getNotNullValue is applied to every text field, so a missing property does not leave
        // stale text from an earlier event.
        birthdayTv.setText(XUtils.string().getNotNullValue(volunteer.birthday));

        // 正面照片
        if (XUtils.string().isNotEmpty(volunteer.idPhoto)) {
            Picasso.get()
                .load(volunteer.idPhoto)
                .error(R.drawable.icon_default_img)//异常时候显示的图片
                .placeholder(R.drawable.icon_default_img)//加载成功前显示的图片
                .into(requireView().findViewById<ImageView>(R.id.cardImgAddIv))
        } else {
            requireView().findViewById<ImageView>(R.id.cardImgAddIv).setImageResource(R.drawable.icon_default_img)
        }

        // QQ
        requireView().findViewById<TextView>(R.id.qqNumEt).setText(XUtils.string().getNotNullValue(volunteer.qqNum))
        // 微信
        requireView().findViewById<TextView>(R.id.wxCodeEt).setText(XUtils.string().getNotNullValue(volunteer.weixin))
        // email
        requireView().findViewById<TextView>(R.id.emailEt).setText(XUtils.string().getNotNullValue(volunteer.email))
        // 邮编
        requireView().findViewById<TextView>(R.id.postCodeEt)
            .setText(XUtils.string().getNotNullValue(volunteer.postalCode))

        // 区域
        requireView().findViewById<TextView>(R.id.areaNameEt).setText(XUtils.string().getNotNullValue(volunteer.areaName))
        requireView().findViewById<TextView>(R.id.addressEt).setText(XUtils.string().getNotNullValue(volunteer.addr))

        requireView().findViewById<TextView>(R.id.schoolEt).setText(XUtils.string().getNotNullValue(volunteer.workAddr))

        // 职业
        requireView().findViewById<TextView>(R.id.workEt).setText(XUtils.string().getNotNullValue(volunteer.profession))

        // 性别
        if (volunteer.sex == null || volunteer.sex == "男") {
            // A null sex selects male. Any value other than exactly "男" selects female.
            requireView().findViewById<RadioButton>(R.id.maleRb).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.femaleRb).isChecked = true
        }

        // 党派
        requireView().findViewById<EditText>(R.id.party05Et).visibility = View.GONE
        // Each option is compared by exact string, and null maps to the first option. The
        // free-text box was hidden just above, so it appears only in the else branch. For example,
        // "群众" checks party04Rb and leaves the box hidden. Any unlisted value checks party05Rb and
        // shows that value in the box.
        if (volunteer.politiCountenance == null || volunteer.politiCountenance == "中共党员") {
            requireView().findViewById<RadioButton>(R.id.party01Rb).isChecked = true
        } else if (volunteer.politiCountenance == "共青团员") {
            requireView().findViewById<RadioButton>(R.id.party02Rb).isChecked = true
        } else if (volunteer.politiCountenance == "民主党派") {
            requireView().findViewById<RadioButton>(R.id.party03Rb).isChecked = true
        } else if (volunteer.politiCountenance == "群众") {
            requireView().findViewById<RadioButton>(R.id.party04Rb).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.party05Rb).isChecked = true
            requireView().findViewById<EditText>(R.id.party05Et).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.party05Et).setText(volunteer.politiCountenance)
        }

        // Specialty follows the same pattern as the party block: null selects the first option, an
        // exact match selects its button, and anything else selects "其他" with the value shown in
        // specialty09Et.
        requireView().findViewById<TextView>(R.id.specialty09Et).visibility = View.GONE
        // 特长   医护人士，记者（文字工作），教师，律师，社工，警察，网格计算机专业人员，无其他以上特长，其他
        if (volunteer.specialty == null || volunteer.specialty == "医护人士") {
            requireView().findViewById<RadioButton>(R.id.specialty01Rb).isChecked = true
        } else if (volunteer.specialty == "记者（文字工作）") {
            requireView().findViewById<RadioButton>(R.id.specialty02Rb).isChecked = true
        } else if (volunteer.specialty == "教师") {
            requireView().findViewById<RadioButton>(R.id.specialty03Rb).isChecked = true
        } else if (volunteer.specialty == "律师") {
            requireView().findViewById<RadioButton>(R.id.specialty04Rb).isChecked = true
        } else if (volunteer.specialty == "社工") {
            requireView().findViewById<RadioButton>(R.id.specialty05Rb).isChecked = true
        } else if (volunteer.specialty == "警察") {
            requireView().findViewById<RadioButton>(R.id.specialty06Rb).isChecked = true
        } else if (volunteer.specialty == "网格计算机专业人员") {
            requireView().findViewById<RadioButton>(R.id.specialty07Rb).isChecked = true
        } else if (volunteer.specialty == "无其他以上特长") {
            requireView().findViewById<RadioButton>(R.id.specialty08Rb).isChecked = true
        } else {
            // The fallback branch is the only place where the specialty text box becomes visible
            // and receives the raw value.
            requireView().findViewById<RadioButton>(R.id.specialty09Rb).isChecked = true
            requireView().findViewById<TextView>(R.id.specialty09Et).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.specialty09Et).setText(volunteer.specialty)
        }


        // 问题一:
        if (volunteer.familyDay == null || volunteer.familyDay == "是家长，愿意参加亲子活动") {
            // This chain has no else branch. An unmatched familyDay value leaves whichever button
            // an earlier event had checked.
            requireView().findViewById<RadioButton>(R.id.an01Rb).isChecked = true
        } else if (volunteer.familyDay == "是家长，不愿意参加亲子活动") {
            requireView().findViewById<RadioButton>(R.id.an02Rb).isChecked = true
        } else if (volunteer.familyDay == "不是家长，不参加") {
            requireView().findViewById<RadioButton>(R.id.an03Rb).isChecked = true
        }

        // 问题二: singleDay
        requireView().findViewById<TextView>(R.id.q02an06Et).visibility = View.GONE
        // Same pattern as the party and specialty blocks, with q02an06Et as the free-text fallback
        // for unmatched values.
        if (volunteer.singleDay == null || volunteer.singleDay == "未满20岁，暂不参加") {
            requireView().findViewById<RadioButton>(R.id.q02an01Rb).isChecked = true
        } else if (volunteer.singleDay == "单身，愿意参加志愿缘交友活动") {
            requireView().findViewById<RadioButton>(R.id.q02an02Rb).isChecked = true
        } else if (volunteer.singleDay == "单身，只想参加志愿活动，不想参加交友活动") {
            requireView().findViewById<RadioButton>(R.id.q02an03Rb).isChecked = true
        } else if (volunteer.singleDay == "已有异性朋友") {
            requireView().findViewById<RadioButton>(R.id.q02an04Rb).isChecked = true
        } else if (volunteer.singleDay == "已婚") {
            requireView().findViewById<RadioButton>(R.id.q02an05Rb).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.q02an06Rb).isChecked = true
            requireView().findViewById<TextView>(R.id.q02an06Et).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.q02an06Et).setText(volunteer.singleDay)
        }
    }

    // 初始化学历字典
    private fun initEducationView(dic: DictionaryBean?) {
        // If the cache returns null, the group keeps its existing buttons and educationDic keeps
        // its previous value.
        val dataList: java.util.ArrayList<DictionaryBean>? = LocalCache.getDictionaryData("EDUCATION")
        if (dataList != null) {
            educationDicList = dataList
            // Clearing first stops repeated callbacks, such as one per refresh, from appending
            // duplicate buttons.
            requireView().findViewById<RadioGroup>(R.id.educationRadioGroup).removeAllViews()
            for (i in 0 until educationDicList!!.size) {
                val tempEducation : DictionaryBean = educationDicList!![i]
                val radioButton = RadioButton(activity)
                // Not clickable, because the form is display-only; changes go through the edit
                // screen.
                radioButton.isClickable = false
                radioButton.text = tempEducation.desc
                // getDimension returns pixels, and the value is written straight into the text
                // paint.
                radioButton.paint.textSize = resources.getDimension(R.dimen.sp_13)
                radioButton.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.page_content
                    )
                )
                // With no saved education, the first dictionary entry is checked. For a
                // three-entry list, only the button built when i is 0 is checked.
                if (dic == null) {
                    if (i == 0) {
                        educationDic = educationDicList!![0]
                        radioButton!!.isChecked = true
                    }
                } else {
                    // Entries are matched by code, not by object identity. educationDic stores the
                    // passed object rather than the list entry. If no code matches, no button is
                    // checked and educationDic keeps its previous value.
                    if (tempEducation.code == dic!!.code) {
                        educationDic = dic
                        radioButton!!.isChecked = true
                    } else {
                        radioButton!!.isChecked = false
                    }
                }
                // Adding at index i keeps the dictionary's order. The checked state is set before
                // adding, so the RadioGroup records that button as its selection.
                requireView().findViewById<RadioGroup>(R.id.educationRadioGroup).addView(radioButton, i)
            }
        }
    }

}
