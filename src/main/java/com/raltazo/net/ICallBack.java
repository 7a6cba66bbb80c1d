/*
 * An abstract handler whose success and failure callbacks each receive a raw String.
 */
package com.raltazo.net;

public abstract class ICallBack {

    public abstract void onSuccess(String str);

    public abstract void onFail(String msg);

}
