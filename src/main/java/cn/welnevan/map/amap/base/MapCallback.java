package cn.welnevan.map.amap.base;

/**
 * The answer of a map request: onSuccess with the result, or onFail with a message when the
 * request could not be made or answered.
 */
public abstract class MapCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);
}
