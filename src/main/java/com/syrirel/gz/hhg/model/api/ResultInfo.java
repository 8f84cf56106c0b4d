/*
 * Wraps one server reply as a numeric code, a message and a payload of type T. The eventType field
 * is not part of the reply; the caller attaches it to tell results apart. The two- and
 * three-argument constructors build a reply on the client, for example an error result, and leave
 * data null.
 */
package com.syrirel.gz.hhg.model.api;

/**
 * 接口返回结果：{"code": 0, "msg": "...", "data": ...}；eventType 由客户端设置，用于 EventBus 区分结果
 */
public class ResultInfo<T> {
    public static final int SUCCESS = 0;          // 成功
    public static final int TOKEN_OVERDUE = 401;  // token 过期
    public static final int ERROR = 600;          // 访问服务器异常、网络不可用

    /**
     * An Integer rather than an int, so a reply with no code leaves it null; comparing it with
     * SUCCESS by == unboxes it and throws in that case.
     */
    private Integer code;
    private String msg;
    private T data;
    private String eventType;

    public ResultInfo() {
    }

    public ResultInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ResultInfo(int code, String msg, String eventType) {
        this.code = code;
        this.msg = msg;
        this.eventType = eventType;
    }

    /**
     * 请求异常时给用户看的提示
     */
    public static String getErrorMsg(String msg) {
        // Null, empty and whitespace-only messages all get the bare prefix. A message such as
        // "timeout" gets the prefix, a colon and the text.
        if (msg == null || msg.trim().isEmpty()) {
            return "访问服务器异常";
        }
        return "访问服务器异常：" + msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
