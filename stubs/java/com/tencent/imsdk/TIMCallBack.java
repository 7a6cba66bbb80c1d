// Stands in for Tencent IM's TIMCallBack: the outcome of an IM call, delivered on the main thread.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
