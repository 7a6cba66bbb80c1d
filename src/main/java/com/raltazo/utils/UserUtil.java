package com.raltazo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltazo.entity.user.LoginInfo;
import com.raltazo.entity.user.UserDetailsInfoBean;
import com.raltazo.utils.kotlin.SPFUtil;

/**
 * The logged-in user, kept in SPFUtil's preferences file.
 */
public class UserUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SPFUtil.FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores the login: token, user id and mobile, and for the IM the user id, the support id
     * (im_service_id) and the role. The mobile stays after a logout, to fill the login form.
     */
    public static void saveUserInfo(Context context, LoginInfo info) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (!TextUtils.isEmpty(info.getAccess_token())) {
            editor.putString(SPFUtil.KEY_TOKEN_TYPE, info.getToken_type())
                    .putString(SPFUtil.KEY_ACCESS_TOKEN, info.getAccess_token());
        }
        UserDetailsInfoBean user = info.getUser();
        if (user != null) {
            editor.putString("user_id", String.valueOf(user.getId()))
                    .putString(SPFUtil.KEY_TIM_ID, String.valueOf(user.getId()))
                    .putString("mobile", user.getMobile())
                    .putInt(SPFUtil.KEY_ROLE, user.getRole());
        }
        if (!TextUtils.isEmpty(info.getIm_service_id())) {
            editor.putString(SPFUtil.KEY_TIM_SUPPORT_ID, info.getIm_service_id());
        }
        editor.apply();
    }

    public static String getUserId(Context context) {
        return sp(context).getString("user_id", "");
    }

    public static String getMobile(Context context) {
        return sp(context).getString("mobile", "");
    }

    /** True when a login is stored. */
    public static boolean hasLogin(Context context) {
        return !TextUtils.isEmpty(new SPFUtil(context).getToken());
    }

    /**
     * As hasLogin(context); type is the LoginActivity TYPE (0: from a tab) that the caller opens
     * when this is false.
     */
    public static boolean hasLogin(Context context, int type) {
        return hasLogin(context);
    }

    public static void clearUserInfo(Context context) {
        String mobile = getMobile(context);
        sp(context).edit().clear().putString("mobile", mobile).apply();
    }
}
