/*
 * Builds the request header map and the absolute URLs the app opens, all by plain string
 * concatenation onto one base address; the API base lives in SERVER_URL.
 */
package com.syrirel.gz.hhg;

import com.syrirel.gz.comm.model.LocalCache;

import java.util.HashMap;

public class ServerConfig {
    private final static String SERVER_IP = "https://www.server.example/";
    public final static String SERVER_URL = SERVER_IP + "zyhhgapi/";


    /**
     * Each call returns a new map whose token is read from LocalCache at call time, so a token
     * changed later shows up on the next call.
     */
    public static HashMap<String, String> getHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", LocalCache.getToken());
        return headers;
    }

    /**
     * 获取文件预览链接
     * @param path 需要获取预览的文件路径
     */
    public static String getFilePreviewUrl(String path){
        return SERVER_IP + "kkfileview/onlinePreview?url=" + path;
    }
    /**
     * 获取新闻文章链接
     * @param articleId 新闻文章id
     */
    public static String getArticleUrl(String articleId){
        // The id goes into the query string before the fragment, so id 12 gives SERVER_IP +
        // "zyhhg/biz/toArticle.html?id=12#/articleDetail".
        return SERVER_IP + "zyhhg/biz/" + "toArticle.html?id=" + articleId + "#/articleDetail";
    }
    /**
     * 获取隐私政策文本链接
     */
    public static String getPrivacyPolicyUrl(){
        return SERVER_IP + "zyhhg/biz/toArticle.html#/privacyAgreement";
    }
    /**
     * 获取注册协议文本链接
     */
    public static String getProtocolUrl(){
        return SERVER_IP + "zyhhg/biz/toArticle.html#/userAgreement";
    }
}
