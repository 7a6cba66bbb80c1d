/*
 * An event value that pairs a type string with an optional extParams string. The constructor sets
 * the type, and extParams stays an empty string until setExtParams replaces it. The static
 * constants are the type values. Some of their values differ from their names: CODE_LEGION is
 * "LEGION_LEVEL", CODE_VIP is "BUY_VIP", and CODE_GAME_DETAIL is "GAME_DETAIL". Compare types
 * against the constants, not the constant names.
 */
package com.raltazo.entity.event;

public class EventCode {
    private String type;

    /**
     * Starts as "" rather than null, so getExtParams returns an empty string when nothing was set.
     */
    private String extParams="";

    /**
     * 更换头像
     */
    public static final String CODE_MODIFY = "CODE_MODIFY";

    /**
     * Has no description, unlike the other codes; its value matches its name.
     */
    public static final String CODE_LOGIN_RESULT = "CODE_LOGIN_RESULT";
    /**
     * 创建工会成功
     */
    public static final String CODE_CREATE = "CODE_CREATE";
    /**
     * 我的余额更新
     */
    public static final String CODE_BALANCE_UPDATE = "CODE_BALANCE_UPDATE";
    /**
     * 申请加入工会的结果
     */
    public static final String CODE_APPLY = "CODE_APPLY";

    /**
     * 申请加入工会的详情
     */
    public static final String APPLY_DETAIL = "APPLY_DETAIL";
    /**
     * 工会等级
     */
    public static final String CODE_LEGION = "LEGION_LEVEL";
    /**
     * 解散工会
     */
    public static final String CODE_GROUP_DISMISS = "CODE_GROUP_DISMISS";
    /**
     * 会员处理
     */
    public static final String CODE_VIP = "BUY_VIP";
    /**
     * 刷新公告
     */
    public static final String CODE_RELOAD_ANNOUNCEMENT = "CODE_RELOAD_ANNOUNCEMENT";

    /**
     * 刷新我的信息
     */
    public static final String CODE_RELOAD_USER_HOME = "CODE_RELOAD_USER_HOME";

    /**
     * 充值结果
     */
    public static final String CODE_PAYMENT_RESULT = "CODE_PAYMENT_RESULT";

    /**
     * 退出登录平台支持
     */
    public static final String CODE_LOGOUT_SUPPORT = "CODE_LOGOUT_SUPPORT";

    /**
     * 游戏推送接受
     */
    public static final String CODE_PUSH_RECEIVED = "CODE_PUSH_RECEIVED";

    /**
     * 游戏详情
     */
    public static final String CODE_GAME_DETAIL = "GAME_DETAIL";

    /**
     * 积分商城
     */
    public static final String CODE_MALL = "CODE_MALL";


    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The only constructor, so each event gets a type when it is made. setType can still replace
     * it, and a null type is accepted as given.
     */
    public EventCode(String type){
        this.type=type;
    }

}
