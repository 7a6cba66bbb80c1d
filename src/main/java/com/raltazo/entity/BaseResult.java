package com.raltazo.entity;

/**
 * The reply envelope of every API call. errorcode "0" is success, "401" means logged out; data is
 * the payload.
 */
public class BaseResult<T> {

    private String errorcode;
    private String errormsg;
    private T data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public T getData() {
        return data;
    }
}
