// Stands in for Tencent IM's TIMValueCallBack: the outcome of an IM call with a value, on the main thread.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
