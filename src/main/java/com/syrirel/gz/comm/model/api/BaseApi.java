/*
 * Declares Retrofit endpoints for dictionary maps, area nodes and attachment upload and deletion,
 * each returning an RxJava Observable of a ResultInfo envelope, so a request is sent only once a
 * caller subscribes.
 */
package com.syrirel.gz.comm.model.api;

import com.syrirel.gz.comm.model.AreaBean;
import com.syrirel.gz.comm.model.Attachment;
import com.syrirel.gz.comm.model.DictionaryBean;
import com.syrirel.gz.hhg.model.api.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 基础类接口 通用
 */
public interface BaseApi {

    @POST("authority/dictionaryItem/map")
    Observable<ResultInfo<HashMap<String, ArrayList<DictionaryBean>>>> dictionaryMap(@Body String[] dictFix);

    @GET("authority/area/getNode/{code}")
    Observable<ResultInfo<ArrayList<AreaBean>>> loadAreaListData(@Path("code") String code);

    @GET("file/appDeleteFile.do")
    Observable<ResultInfo<String>> delFile(@Query("id") String idCard);

    @Multipart
    @POST("authority/attachment/upload")
    Observable<ResultInfo<Attachment>> uploadFile(@Query("bizId") String bizId, @Query("bizType") String bizType, @Part MultipartBody.Part file);

    @DELETE("authority/attachment")
    Observable<ResultInfo<Boolean>> delFileById(@Query("ids[]") String[] ids);
}
