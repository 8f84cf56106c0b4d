/*
 * Fetches reference data from the remote API on a background IO thread and hands the results over
 * on the Android main thread. Dictionary results are stored in LocalCache, while area lists are
 * broadcast on the default EventBus to whichever subscribers are registered. Each call runs
 * RxRetrofit.init again with the current ServerConfig header, so a changed header is used from the
 * next request on.
 */
package com.syrirel.gz.comm.viewModel

import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.comm.model.AreaBean
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.model.api.BaseApi
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

class SystemViewModel {

    /**
     * 基础数据列表
     */
    fun dictionaryMap(strArr: Array<String>) {
        RxRetrofit.init("https://api.server.example/api/", ServerConfig.getHeader())
            .create(BaseApi::class.java)
            .dictionaryMap(strArr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<HashMap<String, ArrayList<DictionaryBean>>>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(result: ResultInfo<HashMap<String, ArrayList<DictionaryBean>>>) {
                    // A null payload leaves the cached dictionary unchanged, and errors are
                    // ignored too, so callers cannot tell a failed refresh from one that returned
                    // nothing.
                    if (result.data != null) {
                        LocalCache.saveDictionaryMap(result.data)
                    }
                }
            })
    }

    fun loadAreaListData(parentCode: String) {
        RxRetrofit.init("https://api.server.example/api/", ServerConfig.getHeader())
            .create(BaseApi::class.java)
            .loadAreaListData(parentCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ArrayList<AreaBean>>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    // On failure an empty list is posted, so subscribers waiting for area data
                    // still receive an event of the same type.
                    EventBus.getDefault().post(arrayListOf<AreaBean>())
                }

                override fun onNext(result: ResultInfo<ArrayList<AreaBean>>) {
                    // EventBus dispatches by the runtime class of the event, so any other code
                    // that posts an ArrayList reaches the same subscribers.
                    EventBus.getDefault().post(result.data);
                }
            })
    }

}
