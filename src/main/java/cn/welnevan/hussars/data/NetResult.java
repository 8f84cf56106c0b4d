package cn.welnevan.hussars.data;

/**
 * A server answer as posted on EventBus: code (SUCCESS when it worked), msg, data, and the
 * eventType the poster tags it with so subscribers can tell the answers apart.
 */
public class NetResult<T> {
    public static final int SUCCESS = 0;

    private Integer code;
    private String msg;
    private T data;
    private String eventType;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getEventType() {
        return eventType;
    }
}
