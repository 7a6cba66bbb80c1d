/*
 * An abstract result handler: on success it receives a typed BaseResult<T>, on failure a message
 * string.
 */
package com.raltazo.net;

import com.raltazo.entity.BaseResult;

public abstract class CallBack<T> {

    public abstract void onSuccess(BaseResult<T> result);

    public abstract void onFail(String msg);

}
