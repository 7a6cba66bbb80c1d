/*
 * Holds the app's shared constants: server and share addresses, third-party app identifiers, an ad
 * timeout, image picker limits and request codes, tab tags, and intent extra keys. Every member is
 * static, and all are final except HEAD_PORTRAIT, SEARCH_SUBJECT and SEARCH_TEXT, which any code
 * can reassign at run time.
 */
package com.raltazo.config;

public class Constants {

    public static final int IMAGE_COUNT_MIN = 1;

    public static final int IMAGE_COUNT = 9;

    public static final int PAGE_COUNT = 10;

    public static final String BASE_URL="http://games.sample.example/api/";

    /**
     * Same host as BASE_URL but without the trailing "api/" segment.
     */
    public static final String BASE_URL_HEAD="http://games.sample.example/";

    /**
     * Ends with "invite_id=", so a full share link is built by appending the inviter's id to this
     * string.
     */
    public static final String SHARE_URL="http://games.sample.example/share/index?invite_id=";

    public static final String SEARCH_URL="http://games.sample.example/guideindex";

    public static final String APP_ID="YOUR_WECHAT_APP_ID";

    public static final String TTAD_ID="YOUR_TTAD_APP_ID";

    public static final String APP_ID_BUGLY="YOUR_BUGLY_APP_ID";

    public static final String TTAD_CODE="YOUR_TTAD_CODE";

    public static final String TTAD_VIDEO_CODE="YOUR_TTAD_VIDEO_CODE";

    public static final String APP_NAME="demoapp";

    public static final int AD_TIME_OUT=3000;

    public static final int WX_APP_ID=0;

    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";


    public static final String SHARE_CONTENT="打比赛，赢赏金，来欧力给！快来邀请好友作战吧！";

    /**
     * Not final, so a read elsewhere sees whatever value was last assigned, not necessarily 3.
     */
    public  static int HEAD_PORTRAIT=3;
    public  static int SEARCH_SUBJECT=1;
    public  static int SEARCH_TEXT=2;

    public static final String TEXT_AGREEMENT_ABOUT="已阅读并同意《用户协议》和《隐私政策》";

    /**
     * Must stay different from IMAGES_PICKER_CODE (101) so the single-image and multi-image picker
     * results can be told apart.
     */
    public static final int IMAGE_PICKER_CODE=100;


    public static final int IMAGES_PICKER_CODE=101;


    /**
     * 1.首页 2.战队P 3.消息 4.我的
     */
    public static final String TAB_1="home";
    public static final String TAB_2="team";
    public static final String TAB_3="message";
    public static final String TAB_4="mine";


    /**
     * Each key's value equals its own name, so the string written into an intent matches the
     * constant's name.
     */
    public static final String JSON_STRING="JSON_STRING";
    public static final String KEY_INTENT="KEY_INTENT";
    public static final String KEY_CODE="KEY_CODE";
    public static final String STATUS="STATUS";
    public static final String KEY_TITLE="KEY_TITLE";
    public static final String KEY_URL="KEY_URL";
    public static final String TYPE="TYPE";
    public static final String TYPE_CLASS ="TYPE_CLASS";
    /**
     * intent 传递自定义对象的js数据
     */
    public static final String EXTRA_KEY = "EXTRA_KEY";


}
