package com.raltazo.utils.kotlin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored login (written by UserUtil.saveUserInfo) and the system message marks.
 */
public class SPFUtil {

    public static final String FILE = "user_info";
    public static final String KEY_TIM_ID = "timID";
    public static final String KEY_TIM_SUPPORT_ID = "timSupportID";
    public static final String KEY_ROLE = "role";
    public static final String KEY_TOKEN_TYPE = "token_type";
    public static final String KEY_ACCESS_TOKEN = "access_token";

    private final SharedPreferences sp;

    public SPFUtil(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The IM id of the logged-in user (the user id), null when nobody is logged in. */
    public String getTimID() {
        return sp.getString(KEY_TIM_ID, null);
    }

    /** The IM id of the support service, null when nobody is logged in. */
    public String getTimSupportID() {
        return sp.getString(KEY_TIM_SUPPORT_ID, null);
    }

    /** 2 is a support agent. */
    public int getRole() {
        return sp.getInt(KEY_ROLE, 0);
    }

    /** "token_type access_token" of the stored login, null when nobody is logged in. */
    public String getToken() {
        String token = sp.getString(KEY_ACCESS_TOKEN, null);
        return token == null ? null : sp.getString(KEY_TOKEN_TYPE, "Bearer") + " " + token;
    }

    public String getLstSysMsg() {
        return sp.getString("lstSysMsg", "");
    }

    public void setLstSysMsg(String msg) {
        sp.edit().putString("lstSysMsg", msg).apply();
    }

    public long getLstSysMsgTimeStamp() {
        return sp.getLong("lstSysMsgTimeStamp", 0);
    }

    public void setLstSysMsgTimeStamp(long time) {
        sp.edit().putLong("lstSysMsgTimeStamp", time).apply();
    }

    public long getLstReadSysMsgTimeStamp() {
        return sp.getLong("lstReadSysMsgTimeStamp", 0);
    }

    public void setLstReadSysMsgTimeStamp(long time) {
        sp.edit().putLong("lstReadSysMsgTimeStamp", time).apply();
    }
}
