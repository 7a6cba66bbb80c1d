/*
 * Holds a token type and an access token together with a WxInfo object, a UserDetailsInfoBean and
 * two plain string values, im_service_id and notify_room. It has no logic: each field has one
 * getter and one setter, and each field stays null until its setter runs.
 */
package com.raltazo.entity.user;

public class LoginInfo {

    private String token_type;
    private String access_token;

    private WxInfo info;

    /**
     * getUser returns this same reference and setUser stores the given one, so changes to the bean
     * show through both.
     */
    private UserDetailsInfoBean user;
    private String im_service_id;
    private String notify_room;

    public UserDetailsInfoBean getUser() {
        return user;
    }

    public String getIm_service_id() {
        return im_service_id;
    }

    public void setIm_service_id(String im_service_id) {
        this.im_service_id = im_service_id;
    }

    public String getNotify_room() {
        return notify_room;
    }

    public void setNotify_room(String notify_room) {
        this.notify_room = notify_room;
    }

    public void setUser(UserDetailsInfoBean user) {
        this.user = user;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public WxInfo getInfo() {
        return info;
    }

    public void setInfo(WxInfo info) {
        this.info = info;
    }
}
