/*
 * Keeps session and page state in the XUtils key/value cache. Objects are stored as fastjson
 * strings and booleans as 1/0 ints. Getters catch any read or parse exception, print it, and
 * return "", false, null or an empty list. Dictionary data lives only in static memory.
 * saveDictionaryMap must run before the lookups return anything.
 */
package com.syrirel.gz.comm.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.welnevan.android.utils.XUtils;
import com.welnevan.widgets.noticeView.marqueeListView.bean.MarqueeListEntity;
import com.syrirel.gz.comm.plugin.version.AppVersionEntity;
import com.syrirel.gz.hhg.model.domain.SlideshowListBean;
import com.syrirel.gz.hhg.model.domain.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCache {

    /**
     * Dictionary groups by key, as passed to saveDictionaryMap. Null until the first save.
     */
    private static HashMap<String, ArrayList<DictionaryBean>> dictionaryMap;
    /**
     * Flat code to description table, filled asynchronously from dictionaryMap.
     */
    private static Map<String, String> dictionaryKeyValueMap;

    public static void setLoginUser(UserEntity user) {
        String json = JSON.toJSONString(user);
        XUtils.cache().set("loginUser", json);
    }

    public static void setToken(String token) {
        XUtils.cache().set("token", token);
    }

    public static void setAccountType(String accountType) {
        XUtils.cache().set("accountType", accountType);
    }

    public static String getAccountType() {
        String accountType = "";
        try {
            accountType = (String) XUtils.cache().get("accountType", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountType;
    }

    public static UserEntity getLoginUser() {
        String userStr = "";
        try {
            // If parsing fails, the exception is caught and null is returned.
            userStr = (String) XUtils.cache().get("loginUser", "");
            return JSON.parseObject(userStr, UserEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getToken() {
        String token = "";
        try {
            token = (String) XUtils.cache().get("token", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }


    /**
     * The token is overwritten with "" rather than removed, so getToken returns "". The user entry
     * is removed, so getLoginUser falls back to the "" default.
     */
    public static void logout() {
        setToken("");
        setAutoLogin(false);
        XUtils.cache().remove("loginUser");
    }

    public static void setAutoLogin(boolean autoLogin) {
        // Stored as an int. The getter treats only 1 as true, so any other stored value reads back
        // as false.
        int intLogin = autoLogin ? 1 : 0;
        XUtils.cache().set("isAutoLogin", intLogin);
    }

    public static boolean getAutoLogin() {
        try {
            // A stored value that is not an Integer throws ClassCastException here, and the method
            // returns false.
            int result = (int) XUtils.cache().get("isAutoLogin", 0);
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setNeedRefresh(boolean needRefresh) {
        int int_needRefresh = needRefresh ? 1 : 0;
        XUtils.cache().set("needRefresh", int_needRefresh);
    }

    public static boolean getNeedRefresh() {
        try {
            int result = (int) XUtils.cache().get("needRefresh", 0);
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setLoginAccount(String loginAccount) {
        XUtils.cache().set("loginAccount", loginAccount);
    }

    public static String getLoginAccount() {
        String account = "";
        try {
            account = (String) XUtils.cache().get("loginAccount", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * 推荐页面轮播图
     */
    public static void setTuiJianBannerData(List<? extends SlideshowListBean> list) {
        XUtils.cache().set("TuiJianBannerData", JSON.toJSONString(list));
    }

    /**
     * 推荐页面通知公告
     */
    public static void setXinWenNoticeData(List<ArrayList<MarqueeListEntity>> list) {
        XUtils.cache().set("XinWenNoticeData", JSON.toJSONString(list));
    }

    public static List<SlideshowListBean> getTuiJianBannerData() {
        List<SlideshowListBean> list = new ArrayList<>();
        try {
            String json = (String) XUtils.cache().get("TuiJianBannerData", "");
            // The initial empty list is returned only if an exception is thrown before this
            // assignment. Otherwise the parser's result is returned as is.
            list = JSON.parseArray(json, SlideshowListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static ArrayList<ArrayList<MarqueeListEntity>> getXinWenNoticeData() {
        ArrayList<ArrayList<MarqueeListEntity>> list = new ArrayList<>();
        try {
            String json = (String) XUtils.cache().get("XinWenNoticeData", "");

            // TypeReference keeps the nested generic type, so the inner lists hold
            // MarqueeListEntity objects, not generic JSON objects.
            list = JSON.parseObject(json, new TypeReference<ArrayList<ArrayList<MarqueeListEntity>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static void saveDictionaryMap(final HashMap<String, ArrayList<DictionaryBean>> dicMap) {
        dictionaryMap = dicMap;
        // A new synchronized table is published before the worker starts. The caller's thread
        // reads it while the worker writes. A null dicMap still replaces the old table with an
        // empty one, which clears earlier lookups.
        final Map<String, String> table = Collections.synchronizedMap(new HashMap<String, String>());
        dictionaryKeyValueMap = table;

        if (dicMap == null) {
            return;
        }

        // 在后台线程中建立 code -> desc 的对照表
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, ArrayList<DictionaryBean>> entry : dicMap.entrySet()) {
                    if (entry != null) {
                        if (entry.getValue().size() > 0) {
                            for (int i = 0; i < entry.getValue().size(); i++) {
                                DictionaryBean dic = entry.getValue().get(i);
                                // Codes share one flat namespace. If code "1" appears in two
                                // groups, the group iterated last wins, and HashMap gives no fixed
                                // order.
                                table.put(dic.getCode(), dic.getDesc());
                            }
                        }
                    }
                }
            }
        }).start();

    }

    public static ArrayList<DictionaryBean> getDictionaryData(String code) {
        if (dictionaryMap != null) {
            // Returns the stored list itself, or null for an unknown key. An empty list comes back
            // only when no map has been saved.
            return dictionaryMap.get(code);
        }
        return new ArrayList<>();
    }


    public static String getDictionary(String code) {
        // Returns "" for an empty code or before any save. An unknown code gives null from the
        // map.
        if (dictionaryKeyValueMap == null || TextUtils.isEmpty(code)) {
            return "";
        }
        return dictionaryKeyValueMap.get(code);
    }


    /** ================================== 版本更新 ================================== */
    public static void setAppVersion(AppVersionEntity entity) {
        String json = JSON.toJSONString(entity);
        XUtils.cache().set("appVersion", json);
    }

    /**
     * Returns null if nothing parses or reading throws.
     */
    public static AppVersionEntity getAppVersion() {
        String string = "";
        AppVersionEntity entity = null;
        try {
            string = (String) XUtils.cache().get("appVersion", "");
            entity = JSON.parseObject(string, AppVersionEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
