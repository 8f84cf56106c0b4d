/*
 * Declares the HTTP endpoints that the app calls on its backend, as a Retrofit service interface
 * whose implementation Retrofit generates at runtime. Each method pairs a relative path and HTTP
 * verb with its parameters and returns an RxJava 1 Observable of ResultInfo, so an RxJava call
 * adapter must be registered on the Retrofit instance. The endpoints cover account login and
 * registration, volunteer points and activities, service affairs, meetings, news posts, notices
 * and party organizations. Paged lists share one pattern: the caller wraps its filter object in a
 * PageReq body and receives an AppPageData of the matching item type.
 */
package com.syrirel.gz.hhg.model.api;

import com.syrirel.gz.comm.plugin.version.AppVersionEntity;
import com.syrirel.gz.hhg.model.domain.FeedbackEntity;
import com.syrirel.gz.hhg.model.domain.FreePhotosBean;
import com.syrirel.gz.hhg.model.domain.FreePhotosVo;
import com.syrirel.gz.hhg.model.domain.HandleAffairBean;
import com.syrirel.gz.hhg.model.domain.HandleAffairVo;
import com.syrirel.gz.hhg.model.domain.JiFenBean;
import com.syrirel.gz.hhg.model.domain.JiFenVo;
import com.syrirel.gz.hhg.model.domain.LoginWxVo;
import com.syrirel.gz.hhg.model.domain.MainPageAo;
import com.syrirel.gz.hhg.model.domain.MainPageVo;
import com.syrirel.gz.hhg.model.domain.MeetTimeBean;
import com.syrirel.gz.hhg.model.domain.MeetingEntity;
import com.syrirel.gz.hhg.model.domain.MeetingHotelEntity;
import com.syrirel.gz.hhg.model.domain.MeetingMemberAoEntity;
import com.syrirel.gz.hhg.model.domain.MeetingNoticeBean;
import com.syrirel.gz.hhg.model.domain.MeetingPjAnswerVo;
import com.syrirel.gz.hhg.model.domain.MeetingPjQuestionBean;
import com.syrirel.gz.hhg.model.domain.MeetingPjTitleBean;
import com.syrirel.gz.hhg.model.domain.MeetingPlanEntity;
import com.syrirel.gz.hhg.model.domain.MeetingResourceBean;
import com.syrirel.gz.hhg.model.domain.MeetingRestaurantBean;
import com.syrirel.gz.hhg.model.domain.MeetingSetEntity;
import com.syrirel.gz.hhg.model.domain.MeetingSignInEntity;
import com.syrirel.gz.hhg.model.domain.MeetingUserBean;
import com.syrirel.gz.hhg.model.domain.MeetingUserVo;
import com.syrirel.gz.hhg.model.domain.MeetingVo;
import com.syrirel.gz.hhg.model.domain.MyDataBean;
import com.syrirel.gz.hhg.model.domain.MyScoreEitity;
import com.syrirel.gz.hhg.model.domain.NewsBean;
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean;
import com.syrirel.gz.hhg.model.domain.NewsRecordBean;
import com.syrirel.gz.hhg.model.domain.NewsVo;
import com.syrirel.gz.hhg.model.domain.NoticeBean;
import com.syrirel.gz.hhg.model.domain.OrgTreeBean;
import com.syrirel.gz.hhg.model.domain.ShareAppBean;
import com.syrirel.gz.hhg.model.domain.UserEntity;
import com.syrirel.gz.hhg.model.domain.UserVo;
import com.syrirel.gz.hhg.model.domain.VolunteerMemberEntity;
import com.syrirel.gz.hhg.model.domain.VolunteerVo;
import com.syrirel.gz.hhg.model.domain.ZyzBangWoEntity;
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongBMEntity;
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity;
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongVo;
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean;
import com.syrirel.gz.hhg.model.domain.ZyzKaoQingBean;
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity;
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiVo;
import com.syrirel.gz.hhg.model.domain.djzl.DzzDetailEntity;
import com.syrirel.gz.hhg.model.domain.djzl.DzzListEntity;
import com.syrirel.gz.hhg.model.domain.djzl.DzzReq;
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity;
import com.syrirel.gz.hhg.model.domain.djzl.MsgReq;
import com.syrirel.gz.hhg.model.domain.djzl.PersonInfoEntity;
import com.syrirel.gz.hhg.model.domain.djzl.ShykDetailEntity;
import com.syrirel.gz.hhg.model.domain.djzl.ShykListEntity;
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq;
import com.syrirel.gz.hhg.model.domain.zhenjie.NewsTagEntity;
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations, and each relative path is resolved
 * against the Retrofit instance's base URL because none starts with a slash. Path parameters are
 * substituted into the URL template and query parameters are appended to it. Body parameters are
 * serialized by the registered converter. Some paths serve more than one method with different
 * generic types: biz/notice/page backs both getMyNoticeList and loadMsgList, and
 * biz/post/appNewsMore backs both loadNewsData and getZiYuanZheMainData. The getHandleAffairList
 * overloads differ only by parameter: one issues a GET with the phone in the path, the other POSTs
 * a PageReq.
 */
public interface Api {
    //验证用户输入的信息是否正确
    @POST("authority/emp/checkInfo")
    Observable<ResultInfo<Boolean>> checkUserInfo(@Body UserVo vo);

    //执行用户注册
    @POST("authority/login/appRegister")
    Observable<ResultInfo<UserEntity>> doRegister(@Body UserVo vo);

    //登录接口
    @GET("authority/login/appLogin")
    Observable<ResultInfo<UserEntity>> login(@Query("phone") String phone, @Query("password") String psw);

    //更改重置用户密码
    @GET("authority/login/appUpdatePwd")
    Observable<ResultInfo<Boolean>> resetUserPassword(@Query("phone") String phone, @Query("newPassword") String psw, @Query("oldPassword") String psw2);

    //修改用户信息
    @POST("authority/emp/updateFromApp")
    Observable<ResultInfo<UserVo>> updateUserInfo(@Body UserVo vo);

    //更新Token
    @GET("authority/emp/userInfo")
    Observable<ResultInfo<UserEntity>> updateToken();

    //修改用户密码
    @POST("authority/emp/updatePassword")
    Observable<ResultInfo<Boolean>> updatePassword(@Body UserVo vo);

    //获取用户手机验证码
    @GET("authority/login/sendCode")
    Observable<ResultInfo<String>> getPhoneCode(@Query("phone") String phoneNumber, @Query("busType") String busType);

    //校验用户手机验证码
    @GET("authority/login/codeVerify")
    Observable<ResultInfo<Boolean>> checkPhoneCode(@Query("phone") String phone, @Query("code") String code);

    //用户手机登录
    @GET("authority/login/codeLogin")
    Observable<ResultInfo<UserEntity>> doPhoneCodeLogin(@Query("phone") String phone, @Query("code") String code);

    //修改手机号
    @GET("authority/emp/updatePhoneByCode")
    Observable<ResultInfo<String>> changePhoneNum(@Query("newPhone") String newPhone, @Query("code") String code);

    //手机绑定
    @GET("authority/emp/bindPhone")
    Observable<ResultInfo<UserEntity>> phoneBinding(@Query("phone") String phone, @Query("code") String code);

    //提交意见反馈
    @POST("biz/feedback")
    Observable<ResultInfo<FeedbackEntity>> addFeedback(@Body FeedbackEntity feedback);

    //检测新版本
    @GET("biz/clientVersion/getLatest")
    Observable<ResultInfo<AppVersionEntity>> checkNewVersion();

    //自愿者，获得用户信息
    @GET("biz/volunteerMember/getInfo")
    Observable<ResultInfo<VolunteerMemberEntity>> getZyzLoginUserInfo();

    //自愿者，审核状态，志愿者信息/状态审核 时用到的接口
    @POST("biz/volunteerMember")
    Observable<ResultInfo<Boolean>> zyzAddUserInfo(@Body VolunteerMemberEntity info);

    //自愿者，审核状态，修改志愿者/状态审核 时用到的接口
    @PUT("biz/volunteerMember")
    Observable<ResultInfo<Boolean>> zyzEditUserInfo(@Body VolunteerMemberEntity info);

    //自愿者，积分查询
    @POST("authority/integral/myScore/all")
    Observable<ResultInfo<MyScoreEitity>> queryJiFenInfo(@Body JiFenVo vo);

    //自愿者，积分兑换
    @POST("authority/integral/exchange")
    Observable<ResultInfo<Boolean>> jiFenExchange(@Body JiFenVo vo);

    //自愿者，红豆/积分记录列表（data.modular：1 积分，2 红豆）
    @POST("authority/integral/page")
    Observable<ResultInfo<AppPageData<JiFenBean>>> getHongDouListData(@Body PageReq<JiFenBean> req);

    //自愿者，获得志愿者服务组织/社区 信息
    @POST("biz/volunteerOrg/page")
    Observable<ResultInfo<AppPageData<ZyzTuanDuiEntity>>> getZyzTuanDuiListData(@Body PageReq<ZyzTuanDuiEntity> req);

    //自愿者，获得志愿者服务组织/社区详情 信息
    @GET("biz/volunteerOrg/{id}")
    Observable<ResultInfo<ZyzTuanDuiEntity>> getZyzTuanDuiDetail(@Path("id") String dzzId);

    //自愿者，获得志愿者服务组织/社区 信息 下面人员列表
    @POST("biz/volunteerMember/page")
    Observable<ResultInfo<AppPageData<VolunteerMemberEntity>>> getZyzTuanDuiMemberListData(@Body PageReq<ZyzTuanDuiVo> req);

    //自愿者，获得志愿者街道积分信息
    @GET("biz/volunteerRanking")
    Observable<ResultInfo<ArrayList<ZyzJiFenBean>>> getZyzJiFenStreetListData();

    //自愿者，获得志愿者个人积分排行信息
    @POST("biz/volunteerRanking/page")
    Observable<ResultInfo<AppPageData<ZyzJiFenBean>>> getZyzJiFenOrderListData(@Body PageReq<ZyzJiFenBean> req);

    //自愿者，签到/报名 时用到的接口
    @POST("biz/volunteerActivitySign")
    Observable<ResultInfo<Boolean>> doActivitySignIn(@Body ZyzKaoQingBean bean);

    //自愿者，获得志愿者活动签到考勤列表信息
    @POST("biz/volunteerActivitySign/page")
    Observable<ResultInfo<AppPageData<ZyzKaoQingBean>>> getZyzQianDaoListData(@Body PageReq<ZyzKaoQingBean> req);

    //自愿者，获得志愿者活动列表 信息
    @POST("biz/volunteerActivity/page")
    Observable<ResultInfo<AppPageData<ZyzHuoDongEntity>>> getHuoDongListData(@Body PageReq<VolunteerVo> req);

    //自愿者，获得志愿者活动列表 信息（我的）
    @POST("biz/volunteerActivity/myPage")
    Observable<ResultInfo<AppPageData<ZyzHuoDongEntity>>> getHuoDongForMeListData(@Body PageReq<VolunteerVo> req);

    //自愿者，志愿者活动详情
    @GET("biz/volunteerActivity/{id}")
    Observable<ResultInfo<ZyzHuoDongEntity>> getHuoDongDetail(@Path("id") String id);

    //自愿者，获得志愿者活动报名接口
    @POST("biz/volunteerActivityEnroll")
    Observable<ResultInfo<ZyzHuoDongBMEntity>> huoDongSignUp(@Body ZyzHuoDongVo vo);

    //自愿者，获得志愿者需求信息列表 信息
    @POST("biz/volunteerHelp/page")
    Observable<ResultInfo<AppPageData<ZyzBangWoEntity>>> getBangWoListData(@Body PageReq<ZyzBangWoEntity> req);

    //自愿者，发布志愿者需求帮我信息
    @POST("biz/volunteerHelp")
    Observable<ResultInfo<ZyzBangWoEntity>> addBangWo(@Body ZyzBangWoEntity zyzBangWoEntity);

    //通过手机号获得用户所有的事项列表
    @GET("biz/handleAffair/all/list/{phone}")
    Observable<ResultInfo<ArrayList<HandleAffairBean>>> getHandleAffairList(@Path("phone") String phone);

    //通过ID获得事项详情
    @GET("biz/handleAffair/all/{id}")
    Observable<ResultInfo<HandleAffairBean>> getHandleAffairDetail(@Path("id") String id);

    //获得用户办事记录
    @POST("biz/handleAffair/page")
    Observable<ResultInfo<AppPageData<HandleAffairBean>>> getHandleAffairList(@Body PageReq<HandleAffairVo> pageReq);

    //提交，更改用户办事记录信息
    @POST("biz/handleAffair")
    Observable<ResultInfo<HandleAffairBean>> addHandleAffair(@Body HandleAffairVo handleAffairVo);

    //便民贴信息列表数据
    @POST("biz/conveniently/page")
    Observable<ResultInfo<AppPageData<FreePhotosBean>>> getFreePhotosList(@Body PageReq<FreePhotosVo> pageReq);

    //发布便民贴
    @POST("biz/conveniently")
    Observable<ResultInfo<FreePhotosBean>> addFreePhotos(@Body FreePhotosVo jifenVo);

    //获得会议室座位信息
    @GET("biz/meetSetting/getSeat/{meetId}")
    Observable<ResultInfo<MeetingSetEntity>> getMeetSetInfo(@Path("meetId") String meetId);

    //获得会议餐饮安排
    @GET("biz/meetSetting/getRestaurant/{meetId}")
    Observable<ResultInfo<MeetingRestaurantBean>> getMeetRestaurantInfo(@Path("meetId") String meetId, @Query("startTime") String startTime, @Query("endTime") String endTime);

    //获得会议住宿安排
    @GET("biz/meetSetting/getHotel/{meetId}")
    Observable<ResultInfo<MeetingHotelEntity>> getMeetZhuSuInfo(@Path("meetId") String meetId);

    //会议通知信息
    @GET("biz/meetNotice/meet/{meetId}")
    Observable<ResultInfo<MeetingNoticeBean>> getMeetNoticeInfo(@Path("meetId") String meetId);

    //我的会议列表数据
    @POST("biz/meetSetting/page/myMeet")
    Observable<ResultInfo<AppPageData<MeetingEntity>>> getMeetingForMeListData(@Body PageReq<MeetingVo> vo);

    //会议列表中产看一个会议的详情
    @GET("biz/meetMeeting/meetInfo/{id}")
    Observable<ResultInfo<MeetingEntity>> getMeetDetail(@Path("id") String meetId);

    //会议签到
    @POST("biz/meetSign")
    Observable<ResultInfo<MeetingSignInEntity>> doMeetingSignIn(@Body MeetingVo vo);

    //会议提交会议签到成功此会议修改会议室座位被占用
    @PUT("biz/meetSetting/updateRoomStatus/{setId}")
    Observable<ResultInfo<Boolean>> doMeetingRoomSet(@Path("setId") String setId);

    //获得会议人员信息
    @POST("biz/meetSetting/person")
    Observable<ResultInfo<MeetingMemberAoEntity>> getMeetingMemberData(@Body MeetingVo vo);

    //确认此人参会
    @PUT("biz/meetSetting/confirm/meet")
    Observable<ResultInfo<Boolean>> submitJoinMeeting(@Query("meetId") String meetingId, @Query("peopleId") String peopleId);

    //申请代理参会
    @POST("biz/meetSetting/proxy")
    Observable<ResultInfo<String>> joinMeetingByOther(@Body MeetingVo vo);

    //会议列出会议日程安排的列表
    @GET("biz/meetTimePlan/timeline/{meetId}")
    Observable<ResultInfo<ArrayList<MeetingPlanEntity>>> getMeetingPlanListData(@Path("meetId") String meetId);

    //会议日程时间列表
    @GET("biz/meetTimePlan/times/{meetId}")
    Observable<ResultInfo<ArrayList<MeetTimeBean>>> getMeetingTimeListData(@Path("meetId") String meetId, @Query("planType") String planType);

    //会议签到情况列表数据查询
    @GET("biz/meetSign/sign/{meetId}/{peopleId}")
    Observable<ResultInfo<ArrayList<MeetingSignInEntity>>> getMeetingSignInListData(@Path("meetId") String meetId, @Path("peopleId") String peopleId);

    //获得当前参会人员信息
    @GET("biz/meetPeople/info")
    Observable<ResultInfo<MeetingUserBean>> getMeetingUserInfo();

    //修改参会人员信息
    @PUT("biz/meetPeople")
    Observable<ResultInfo<MeetingUserBean>> updateMeetingPeopleInfo(@Body MeetingUserVo vo);

    //获得会议资料文件列表
    @GET("biz/meetResource/rs/{meetId}")
    Observable<ResultInfo<ArrayList<MeetingResourceBean>>> getMeetingResourceFileList(@Path("meetId") String meetId);

    //获得会议评价项目
    @POST("biz/meetQuestion/pageOfMeetQuestion")
    Observable<ResultInfo<AppPageData<MeetingPjQuestionBean>>> getMeetingPingJiaList(@Body PageReq<MeetingVo> vo);

    //获得会议评价所需要的题数，单选、多选和问答题的数量
    @POST("biz/meetQuestion/findQuestionTypeSum")
    Observable<ResultInfo<MeetingPjTitleBean>> getMeetingPingJiaTitleInfo(@Body PageReq<MeetingVo> vo);

    //提交会议评价结果
    @POST("biz/meetOptionsSubmit/{meetId}")
    Observable<ResultInfo<String>> putMeetingPingJiaResult(@Path("meetId") String id, @Body MeetingPjAnswerVo[] list);

    //签到获得积分
    @POST("authority/integral/signIn")
    Observable<ResultInfo<JiFenBean>> doSignIn();

    //获取应用引导信息
    @GET("biz/clientVersion/guide")
    Observable<ResultInfo<String>> getAppVersionGuide();

    //获取首页数据
    @POST("biz/post/appNews")
    Observable<ResultInfo<MainPageAo>> loadMainData(@Body MainPageVo vo);

    /**
     * Posts the same body to the same endpoint as loadMainData, but the converter maps the
     * response JSON onto ZhenJieEntity instead of MainPageAo. A caller therefore chooses the shape
     * of the result by choosing the method. Only fields that match ZhenJieEntity are filled in,
     * and the request itself is identical. The returned Observable still has to be subscribed
     * before the call is sent, exactly as for every other method in this interface.
     */
    @POST("biz/post/appNews")
    Observable<ResultInfo<ZhenJieEntity>> loadZhenJieData(@Body MainPageVo vo);

    /**
     * Sends a MainPageVo to the post-type endpoint and expects a plain JSON array, which is read
     * as a List of NewsTagEntity rather than as a paged AppPageData. Unlike the other list methods
     * here, the declared type is the List interface, so the converter picks the concrete list
     * class. Callers should not depend on it being an ArrayList.
     */
    @POST("biz/post/appPostType")
    Observable<ResultInfo<List<NewsTagEntity>>> loadNewsTagData(@Body MainPageVo vo);

    //乡镇资讯新闻列表
    @POST("biz/post/appNewsMore")
    Observable<ResultInfo<AppPageData<NewsBean>>> loadNewsData(@Body PageReq<MainPageVo> vo);

    //乡镇资讯新闻列表
    @POST("biz/post/appNewsMore")
    Observable<ResultInfo<AppPageData<NewsBean>>> getZiYuanZheMainData(@Body PageReq<NewsVo> req);

    //乡镇资讯资讯详情
    @GET("biz/post/appNew/{id}")
    Observable<ResultInfo<NewsBean>> loadNewsDetails(@Path("id") String id);

    //获得自己发的贴子列表
    @POST("biz/post/appPostRecord")
    Observable<ResultInfo<AppPageData<NewsRecordBean>>> getMyRecordList(@Body PageReq<NewsRecordBean> vo);

    //微信登录
    @POST("authority/auth/wx/login")
    Observable<ResultInfo<UserEntity>> checkWxUserEnable(@Body LoginWxVo vo);

    //发布帖子
    @POST("biz/postRecord")
    Observable<ResultInfo<NewsRecordBean>> addCommentsLiked(@Body NewsRecordBean bean);

    //获得组织列表数据
    @POST("biz/volunteerOrg/list")
    Observable<ResultInfo<ArrayList<OrgTreeBean>>> loadOrgList(@Body PageReq<OrgTreeBean> bean);

    //用户分享应用增加积分
    @POST("authority/invite/integral")
    Observable<ResultInfo<Boolean>> sendShareAppCode(@Body ShareAppBean bean);

    //获得我的个人数据显示
    @POST("biz/post/apMyCount")
    Observable<ResultInfo<MyDataBean>> loadMyData();

    //获得通知列表
    @POST("biz/notice/page")
    Observable<ResultInfo<AppPageData<NoticeBean>>> getMyNoticeList(@Body PageReq<NoticeBean> bean);

    /**
     * Fetches one page of comments by posting a PageReq that carries a NewsCommentsBean as its
     * filter. It pairs with addNewsComment, which posts a single NewsCommentsBean to the base
     * biz/reply path and receives the stored comment back. To show a newly added comment, reload
     * this page or append the returned bean.
     */
    @POST("biz/reply/page")
    Observable<ResultInfo<AppPageData<NewsCommentsBean>>> loadNewsCommentsList(@Body PageReq<NewsCommentsBean> bean);

    //资讯 资讯评论
    @POST("biz/reply")
    Observable<ResultInfo<NewsCommentsBean>> addNewsComment(@Body NewsCommentsBean bean);

    //改变消息状态
    @POST("biz/notice/updateBatch")
    Observable<ResultInfo<Boolean>> updateNoticeReadStatus(@Body NoticeBean bean);

    //获得党组织列表数据
    @POST("biz/partyOrg/list")
    Observable<ResultInfo<List<DzzListEntity>>> loadDzzList(@Body PageReq<DzzReq> vo);

    //获得党组织的详情数据
    @GET("biz/partyOrg/getDetail")
    Observable<ResultInfo<DzzDetailEntity>> loadDzzDetail(@Query("id") String id);

    //获得消息列表数据
    @POST("biz/notice/page")
    Observable<ResultInfo<AppPageData<MsgEntity>>> loadMsgList(@Body PageReq<MsgReq> vo);

    //获得消息的详情数据
    @GET("biz/notice/{id}")
    Observable<ResultInfo<MsgEntity>> loadMsgDetail(@Path("id") String id);

    //获得会议列表
    @POST("biz/meetingapp/page")
    Observable<ResultInfo<AppPageData<ShykListEntity>>> loadShykList(@Body PageReq<ShykReq> vo);

    //获得我报名(我参与）的参会申请列表
    @POST("biz/joinPerson/unite")
    Observable<ResultInfo<AppPageData<PersonInfoEntity>>> loadJoinPerson(@Body PageReq<ShykReq> vo);

    //获得会议接收人员列表
    @POST("biz/joinPerson/receivepage")
    Observable<ResultInfo<AppPageData<PersonInfoEntity>>> loadMeetReceive(@Body PageReq<ShykReq> vo);

    //参会 操作（同意或不同意参会）
    @POST("biz/meeting/unite")
    Observable<ResultInfo<Boolean>> shykDetailOperation(@Body ShykReq req);

    //参会 获得参会的详情
    @GET("biz/meeting/{id}")
    Observable<ResultInfo<ShykDetailEntity>> loadShykDetail(@Path("id") String id);
}
