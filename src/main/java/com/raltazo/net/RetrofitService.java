/*
 * Declares the server API as Retrofit endpoints for accounts, teams, legions, matches, uploads,
 * withdrawals, props, dolls, tickets, points, recommendations and chat. Each method binds one HTTP
 * verb and relative path to an RxJava Observable of BaseResult. The BaseResult is typed with the
 * expected data, or left raw where no data type is declared. Arguments travel as a JSON body, a
 * query map, a header or multipart parts, and the request is built from the annotations when the
 * method is called.
 */
package com.raltazo.net;

import com.alibaba.fastjson.JSONObject;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.GameInfo;
import com.raltazo.entity.ImageInfo;
import com.raltazo.entity.Tickets;
import com.raltazo.entity.VersionInfo;
import com.raltazo.entity.home.BannerInfo;
import com.raltazo.entity.home.MatchInfo;
import com.raltazo.entity.home.RewardInfo;
import com.raltazo.entity.home.WelfareInfo;
import com.raltazo.entity.home.WelfareInfoVip;
import com.raltazo.entity.mall.DiamondTopUpBean;
import com.raltazo.entity.mall.DollInfo;
import com.raltazo.entity.mall.GoodsDetailsInfoBean;
import com.raltazo.entity.mall.HistoryPurchaseBean;
import com.raltazo.entity.mall.Integral;
import com.raltazo.entity.mall.IntegralInfo;
import com.raltazo.entity.mall.MallGoodsBean;
import com.raltazo.entity.mall.PoolInfo;
import com.raltazo.entity.mall.PrizePool;
import com.raltazo.entity.mall.Property;
import com.raltazo.entity.mall.PropertyBean;
import com.raltazo.entity.mall.PurchaseResultBean;
import com.raltazo.entity.member.VipInfo;
import com.raltazo.entity.misc.ApplicationBean;
import com.raltazo.entity.misc.QRCodeBean;
import com.raltazo.entity.team.AnnouncementListBean;
import com.raltazo.entity.team.ApplyInfo;
import com.raltazo.entity.team.CountDown;
import com.raltazo.entity.team.GroupChatInfoBean;
import com.raltazo.entity.team.GroupChatMemberBean;
import com.raltazo.entity.team.InComeBean;
import com.raltazo.entity.team.InvitedListBean;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.MemberInfo;
import com.raltazo.entity.team.MyLegionInfo;
import com.raltazo.entity.team.PropertyFlowBean;
import com.raltazo.entity.team.RecommendInfo;
import com.raltazo.entity.team.RedeemHistoryBean;
import com.raltazo.entity.team.UploadedImagesBean;
import com.raltazo.entity.team.SignUpListBean;
import com.raltazo.entity.team.StatusInfo;
import com.raltazo.entity.team.SystemMessageBean;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.entity.team.TicketBean;
import com.raltazo.entity.team.UpgradeInfo;
import com.raltazo.entity.team.WechatPayInfoBean;
import com.raltazo.entity.user.AreaInfo;
import com.raltazo.entity.user.CreditInfo;
import com.raltazo.entity.user.CreditRecord;
import com.raltazo.entity.user.Fee;
import com.raltazo.entity.user.LoginInfo;
import com.raltazo.entity.user.RewardListBean;
import com.raltazo.entity.user.UserBindInf;
import com.raltazo.entity.user.UserDetailsInfoBean;
import com.raltazo.entity.user.UserHomeInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * No path has a leading slash, so Retrofit appends each one to the base URL's path instead of
 * replacing that path. Every method returns a cold Observable: nothing is sent until a
 * subscription, and each new subscription sends the request again.
 */
public interface RetrofitService {

    // region 用户相关接口
    @POST("user/login")
    Observable<BaseResult<LoginInfo>> login(@Body JSONObject object);

    /**
     * The QQ and WeChat OAuth logins return the same LoginInfo type as login and bindWx, so one
     * handler can process the result of any of them.
     */
    @POST("qq/oauth")
    Observable<BaseResult<LoginInfo>> loginQQ(@Body JSONObject object);

    @POST("wechat/oauth")
    Observable<BaseResult<LoginInfo>> loginWx(@Body JSONObject object);

    @GET("user/info")
    Observable<BaseResult<UserDetailsInfoBean>> getUserInfo();

    /**
     * userUpdate is the only method that takes the Authorization header as an argument, and
     * Retrofit leaves the header out when token is null. saveUserProfile also posts to
     * user/update, but it sends query parameters instead.
     */
    @POST("user/update")
    Observable<BaseResult> userUpdate(@Body JSONObject object, @Header("Authorization") String token);

    /**
     * Returns the whole country list in one call, since this method accepts no paging or filter
     * options.
     */
    @GET("mobile/Country")
    Observable<BaseResult<List<AreaInfo>>> getArea();

    /**
     * A raw BaseResult binds no payload type, so the caller can only read the envelope itself.
     */
    @POST("user/sendSms")
    Observable<BaseResult> sendSms(@Body JSONObject object);

    /**
     * Although it is named bindWx, this method posts to user/bindMobile, and it returns LoginInfo
     * just as the login endpoints do.
     */
    @POST("user/bindMobile")
    Observable<BaseResult<LoginInfo>> bindWx(@Body JSONObject object);

    /**
     * getSquadGroupChatMemberList requests this same path but parses the list into
     * GroupChatMemberBean instead of MemberInfo, so a change to the server response affects both
     * methods.
     */
    @GET("user/team_member")
    Observable<BaseResult<List<MemberInfo>>> getTeamMember(@QueryMap Map<String, String> options);

    @GET("user/legion_income_list")
    Observable<BaseResult<List<InComeBean>>> getClanIncomeList(@QueryMap Map<String, String> options);

    /**
     * Both income lists parse into InComeBean; they differ only in their path, legion versus user.
     */
    @GET("user/user_income_list")
    Observable<BaseResult<List<InComeBean>>> getIncomeList(@QueryMap Map<String, String> options);

    @GET("user/invite_list")
    Observable<BaseResult<List<InvitedListBean>>> getInvitedList(@QueryMap Map<String, String> options);
    // endregion

    // region 游戏相关接口
    @GET("game/list")
    Observable<BaseResult<List<GameInfo>>> gameList(@QueryMap Map<String, String> options);
    // endregion

    // region 团队相关接口
    @GET("team/info")
    Observable<BaseResult<TeamInfo>> getTeamInfo(@QueryMap Map<String, String> options);

    /**
     * myTeam sends no query, while getTeamInfo looks a team up by whatever keys the caller puts in
     * its map; both parse the result into TeamInfo.
     */
    @GET("user/team")
    Observable<BaseResult<TeamInfo>> myTeam();

    /**
     * QueryMap entries become URL query parameters. Retrofit rejects a null key or value with
     * IllegalArgumentException, and an empty map sends no query string.
     */
    @GET("team/list")
    Observable<BaseResult<List<TeamInfo>>> teamList(@QueryMap Map<String, String> options);

    @POST("team/create")
    Observable<BaseResult> teamCreate(@Body JSONObject object);

    @POST("team/agree")
    Observable<BaseResult> teamAgree(@Body JSONObject object);

    @POST("team/refuse")
    Observable<BaseResult> teamRefuse(@Body JSONObject object);

    @POST("team/apply")
    Observable<BaseResult> teamApply(@Body JSONObject object);

    /**
     * apply_info returns one ApplyInfo, while get_apply_list and get_approve_list return lists of
     * the same type.
     */
    @GET("team/apply_info")
    Observable<BaseResult<ApplyInfo>> teamApplyInfo(@QueryMap Map<String, String> options);

    @POST("team/leaveTeam")
    Observable<BaseResult> leaveTeam(@Body JSONObject object);

    @GET("team/get_apply_list")
    Observable<BaseResult<List<ApplyInfo>>> getApplyList(@QueryMap Map<String, String> options);

    @POST("team/update")
    Observable<BaseResult> teamUpdate(@Body JSONObject object);

    @GET("team/get_approve_list")
    Observable<BaseResult<List<ApplyInfo>>> getApproveList(@QueryMap Map<String, String> options);

    @GET("team/apply_status")
    Observable<BaseResult<StatusInfo>> getTeamStatus(@QueryMap Map<String, String> options);
    // endregion

    // region 战盟
    @GET("legion/list")
    Observable<BaseResult<List<LegionInfo>>> legionList(@QueryMap Map<String, String> options);

    /**
     * Like myTeam, this method takes no parameters and reads the current user's own legion, here
     * as MyLegionInfo.
     */
    @GET("legion/user_legion")
    Observable<BaseResult<MyLegionInfo>> myLegion();

    @POST("legion/create")
    Observable<BaseResult> legionCreate(@Body JSONObject object);

    @POST("legion/apply")
    Observable<BaseResult> legionApply(@Body JSONObject object);

    @GET("legion/apply_info")
    Observable<BaseResult<ApplyInfo>> legionApplyInfo(@QueryMap Map<String, String> options);

    @GET("legion/member_list")
    Observable<BaseResult<List<MemberInfo>>> getLegionMember(@QueryMap Map<String, String> options);

    @POST("legion/agree")
    Observable<BaseResult> legionAgree(@Body JSONObject object);

    @POST("legion/refuse")
    Observable<BaseResult> legionRefuse(@Body JSONObject object);

    @POST("legion/update")
    Observable<BaseResult> legionUpdate(@Body JSONObject object);

    @GET("legion/info")
    Observable<BaseResult<LegionInfo>> getLegionInfo(@QueryMap Map<String, String> options);

    /**
     * The legion apply and approve lists and apply_status use the same ApplyInfo and StatusInfo
     * types as their team counterparts, so the same parsing covers both.
     */
    @GET("legion/get_apply_list")
    Observable<BaseResult<List<ApplyInfo>>> getApplyListLegion(@QueryMap Map<String, String> options);

    @GET("legion/get_approve_list")
    Observable<BaseResult<List<ApplyInfo>>> getApproveListLegion(@QueryMap Map<String, String> options);

    @GET("legion/apply_status")
    Observable<BaseResult<StatusInfo>> getLegionStatus(@QueryMap Map<String, String> options);

    /**
     * legionUpgrade returns a LegionInfo in the envelope, unlike the raw results of legion create,
     * apply, agree, refuse and update.
     */
    @POST("legion/upgrade")
    Observable<BaseResult<LegionInfo>> legionUpgrade(@Body JSONObject object);

    @GET("legion/legionLevelInfo")
    Observable<BaseResult<UpgradeInfo>> legionLevelInfo();

    /**
     * This method sits in the legion block but uses the user/ path prefix, and it takes no
     * parameters.
     */
    @GET("user/qr_code")
    Observable<BaseResult<QRCodeBean>> getQRCode();

    // endregion

    // region 比赛相关接口
    @GET("sport/list")
    Observable<BaseResult<List<MatchInfo>>> sportList(@QueryMap Map<String, String> options);

    /**
     * Reservation posts to the match/ prefix, while listing and details read from the sport/
     * prefix; both belong to this block.
     */
    @POST("match/reserve")
    Observable<BaseResult> reserve(@Body JSONObject object);

    @GET("sport/info")
    Observable<BaseResult<MatchInfo>> sportInfo(@QueryMap Map<String, String> options);

    @GET("match/get_user_ticket_group")
    Observable<BaseResult<List<Tickets>>> getTicketGroup(@QueryMap Map<String, String> options);

    /**
     * historyPurchaseList requests the same match/get_user_ticket path but parses it into
     * HistoryPurchaseBean instead of TicketBean.
     */
    @GET("match/get_user_ticket")
    Observable<BaseResult<List<TicketBean>>> getTicketsList(@QueryMap Map<String, String> options);
// endregion

    // region 通用接口
    @Multipart
    @POST("upload/one")
    Observable<BaseResult<ImageInfo>> uploadOne(@Part MultipartBody.Part file);

    @Multipart
    @POST("upload/more")
    Observable<BaseResult<List<ImageInfo>>> uploadMore(@Part List<MultipartBody.Part> files);

    /**
     * Takes no parameters and returns a single VersionInfo.
     */
    @GET("app_version/get")
    Observable<BaseResult<VersionInfo>> update();

    @GET("config/getIndexBanner")
    Observable<BaseResult<List<BannerInfo>>> getBanner(@QueryMap Map<String, String> options);

    @GET("config/getWelfare")
    Observable<BaseResult<List<WelfareInfo>>> getWelfare(@QueryMap Map<String, String> options);

    /**
     * config/getWelfare is bound twice: getWelfare expects a list in the data field and
     * getWelfareVip expects a single object. The caller must pick the method whose shape matches
     * what the server returns for the given options, or parsing fails.
     */
    @GET("config/getWelfare")
    Observable<BaseResult<WelfareInfoVip>> getWelfareVip(@QueryMap Map<String, String> options);

    @GET("config/getTeamCountdown")
    Observable<BaseResult<CountDown>> getTeamCountdown();

    @GET("config/info")
    Observable<BaseResult<ApplicationBean>> getApplicationInfo(@QueryMap Map<String, String> options);

    @POST("config/receiveWelfare")
    Observable<BaseResult> receiveWelfare(@QueryMap Map<String, String> options);

    /**
     * Takes no parameters and returns a raw envelope.
     */
    @POST("config/receiveWelfareQuickly")
    Observable<BaseResult> receiveWelfareVip();

    @POST("user/buyVip")
    Observable<BaseResult> buyVip(@QueryMap Map<String, String> options);

    /**
     * getVipList and getMemberRecord both parse into VipInfo, so the option list and the record
     * list share one type.
     */
    @GET("user/vipOption")
    Observable<BaseResult<List<VipInfo>>> getVipList();

    @GET("notify/list")
    Observable<BaseResult<List<SystemMessageBean>>> getSystemMsgList(@QueryMap Map<String, String> options);

    // 添加游戏账号
    @POST("user/bindGameAccount")
    Observable<BaseResult<String>> bindGameAccount(@QueryMap Map<String, String> options);

    /**
     * getRewards reads sport/get_award_list as RewardInfo, which is separate from getRewardsList
     * below, which reads user/awardLogList as RewardListBean.
     */
    @GET("sport/get_award_list")
    Observable<BaseResult<List<RewardInfo>>> getRewards(@QueryMap Map<String, String> options);

    //提交反馈
    @POST("suggest/submit")
    Observable<BaseResult<String>> submitFeedback(@Body JSONObject object);

    //提交举报
    @POST("report/submit")
    Observable<BaseResult<String>> submitReport(@Body JSONObject object);

    //获取奖励列表
    @GET("user/awardLogList")
    Observable<BaseResult<List<RewardListBean>>> getRewardsList(@QueryMap Map<String, String> options);

    @GET("user/userVipLog")
    Observable<BaseResult<List<VipInfo>>> getMemberRecord(@QueryMap Map<String, String> options);


// endregion

    // region 任务相关接口
    //比赛上传截图
    @POST("sport/storeMemberImages")
    Observable<BaseResult> uploadGamePlayCaptures(@Body JSONObject object);

    //比赛任务进程
    @GET("sport/user_attend_log")
    Observable<BaseResult<List<SignUpListBean>>> getSignUpList(@QueryMap Map<String, String> options);

    //签到上传截图
    @POST("match/attend")
    Observable<BaseResult> attend(@Body JSONObject object);

    //发送年薪钻石
    @GET("legion/sendAnnualized")
    Observable<BaseResult<String>> getMoneyGain(@QueryMap Map<String, String> options);

    @GET("user/userCenter")
    Observable<BaseResult<UserHomeInfoBean>> getUserHomeInfo(@QueryMap Map<String, String> options);

    @GET("sport/sportNotifyList")
    Observable<BaseResult<List<AnnouncementListBean>>> getAnnouncementList(@QueryMap Map<String, String> options);

    @GET("service/sportImages")
    Observable<BaseResult<List<UploadedImagesBean>>> getUploadedImages(@QueryMap Map<String, String> options);

    /**
     * saveUserProfile hits the same user/update path as userUpdate, but it sends its fields as
     * query parameters, takes no Authorization argument, and binds the data as Object, so any
     * payload shape parses.
     */
    @POST("user/update")
    Observable<BaseResult<Object>> saveUserProfile(@QueryMap Map<String, String> options);
    // endregion

    // region 提现相关接口
    @POST("withdraw/bindWechat")
    Observable<BaseResult<Object>> bindWeChat(@QueryMap Map<String, String> options);

    /**
     * bindWeChat posts its query map, and this method reads the bound result back as UserBindInf.
     */
    @GET("withdraw/getUserAuth")
    Observable<BaseResult<UserBindInf>> getBindWeChatInfo(@QueryMap Map<String, String> options);

    @GET("withdraw/getHandlineFee")
    Observable<BaseResult<Fee>> getFee();

    /**
     * withDraw returns a String payload, and because it posts with a query map, every field it
     * sends appears in the URL.
     */
    @POST("withdraw/storeWithdraw")
    Observable<BaseResult<String>> withDraw(@QueryMap Map<String, String> options);
    // endregion

    // region 技能购买
    //技能（道具）列表
    @GET("props/index")
    Observable<BaseResult<PropertyBean>> getPropertyIndex(@QueryMap Map<String, String> options);

    //	用户 技能（道具）列表
    @GET("props/getUserPropsList")
    Observable<BaseResult<List<Property>>> getPropertyRecords(@QueryMap Map<String, String> options);

    //	技能（道具）购买
    @POST("props/buyProps")
    Observable<BaseResult> buyProperty(@QueryMap Map<String, String> options);

    //	晒娃列表
    @GET("doll/getList")
    Observable<BaseResult<List<DollInfo>>> getDoll(@QueryMap Map<String, String> options);

    // 微信充值
    @POST("user/rechargeByWechat")
    Observable<BaseResult<WechatPayInfoBean>> wechatTopUp(@QueryMap Map<String, String> options);

    // 用户晒娃
    @GET("doll/getBuyList")
    Observable<BaseResult<List<PrizePool>>> getDollRecords(@QueryMap Map<String, String> options);

    /**
     * getDollDetail returns one DollInfo, the same type that getDoll lists, whereas getDollRecords
     * parses into PrizePool instead.
     */
    @GET("doll/getOne")
    Observable<BaseResult<DollInfo>> getDollDetail(@QueryMap Map<String, String> options);

    //奖池
    @GET("pool/getIndex")
    Observable<BaseResult<PoolInfo>> getPoolIndex(@QueryMap Map<String, String> options);

    //	摇娃
    @POST("doll/buyDoll")
    Observable<BaseResult> buyDoll(@QueryMap Map<String, String> options);

    // 商店 list
    @GET("ticket/list")
    Observable<BaseResult<List<MallGoodsBean>>> getGoodsList(@QueryMap Map<String, String> options);

    // 商店 product details
    @GET("ticket/info")
    Observable<BaseResult<GoodsDetailsInfoBean>> getGoodsInfo(@QueryMap Map<String, String> options);

    // 商品购票
    @POST("ticket/buy")
    Observable<BaseResult<PurchaseResultBean>> purchaseTicket(@QueryMap Map<String, String> options);

    // 商店 history purchase list
    @GET("match/get_user_ticket")
    Observable<BaseResult<List<HistoryPurchaseBean>>> historyPurchaseList(@QueryMap Map<String, String> options);

    // endregion

    // region 积分接口
    @POST("integral_transaction/send")
    Observable<BaseResult> releaseIntegral(@QueryMap Map<String, String> options);

    /**
     * The send, buyIntegral and cancel POSTs return raw envelopes, while getRecords and
     * getBuyRecords both parse their lists into IntegralInfo.
     */
    @POST("integral_transaction/buyIntegral")
    Observable<BaseResult> buyIntegral(@QueryMap Map<String, String> options);

    @POST("integral_transaction/cancel")
    Observable<BaseResult> canceIntegral(@QueryMap Map<String, String> options);

    @GET("integral_transaction/getRecords")
    Observable<BaseResult<List<IntegralInfo>>> getIntegralReleaseRecords(@QueryMap Map<String, String> options);

    @GET("integral_transaction/getBuyRecords")
    Observable<BaseResult<List<IntegralInfo>>> getBuyRecords(@QueryMap Map<String, String> options);

    @GET("integral/withdrawalRecord")
    Observable<BaseResult<List<CreditRecord>>> creditRecord(@QueryMap Map<String, String> options);

    /**
     * Takes no parameters and reads integral/withdrawalIndex as CreditInfo.
     */
    @GET("integral/withdrawalIndex")
    Observable<BaseResult<CreditInfo>> getCreditRule();

    @POST("integral/storeIntegralWithdrawal")
    Observable<BaseResult> creditWithDraw(@QueryMap Map<String, String> options);

    /**
     * In the points block, submitCreditRedeem is the only call that sends a JSON body, even though
     * its parameter is named options.
     */
    @POST("user/rechargeIntegral")
    Observable<BaseResult<Object>> submitCreditRedeem(@Body JSONObject options);

    @GET("user/rechargeIntegralList")
    Observable<BaseResult<List<RedeemHistoryBean>>> redeemHistory(@QueryMap Map<String, String> options);

    /**
     * Returns PropertyFlowBean entries read from user/fundsList.
     */
    @GET("user/fundsList")
    Observable<BaseResult<List<PropertyFlowBean>>> getPropertiesFlowList(@QueryMap Map<String, String> options);

    //	积分列表
    @GET("integral_transaction/index")
    Observable<BaseResult<Integral>> getIntegralIndex(@QueryMap Map<String, String> options);
    // endregion

    // region 临时记录
    // 推荐相关
    @GET("team_recommend/getChooseDate")
    Observable<BaseResult<List<String>>> getDateList();

    /**
     * getPartList and getRecommendRecord both parse into RecommendInfo from different paths, while
     * getDateList returns plain strings.
     */
    @GET("team_recommend/getSortByDate")
    Observable<BaseResult<List<RecommendInfo>>> getPartList(@QueryMap Map<String, String> options);

    @POST("team_recommend/applyTeamRecommend")
    Observable<BaseResult> applyRecommend(@QueryMap Map<String, String> options);

    @GET("team_recommend/getTeamRecommendList")
    Observable<BaseResult<List<RecommendInfo>>> getRecommendRecord(@QueryMap Map<String, String> options);

    // IM
    @GET("sport/sportImInfo")
    Observable<BaseResult<GroupChatInfoBean>> getGroupInfo(@QueryMap Map<String, String> options);

    @GET("sport/memberList")
    Observable<BaseResult<List<GroupChatMemberBean>>> getRaceGroupChatMemberList(@QueryMap Map<String, String> options);

    /**
     * The race and squad member lists both use GroupChatMemberBean, read from different paths; the
     * squad list reuses user/team_member, which getTeamMember also reads.
     */
    @GET("user/team_member")
    Observable<BaseResult<List<GroupChatMemberBean>>> getSquadGroupChatMemberList(@QueryMap Map<String, String> options);

    @POST("service/destroyChatRoom")
    Observable<BaseResult<Object>> dismissGroupChat(@QueryMap Map<String, String> options);

    /**
     * Returns data as Object, so any payload shape parses, just as dismissGroupChat does.
     */
    @POST("sport/storeNotify")
    Observable<BaseResult<Object>> publishAnnouncement(@QueryMap Map<String, String> options);

    // 钻石充值
    @GET("user/rechargeOption")
    Observable<BaseResult<List<DiamondTopUpBean>>> getDiamondTopUpSpec();

    /**
     * diamondTopUp returns WechatPayInfoBean, the same type that wechatTopUp returns.
     */
    @POST("user/rechargeDiamond")
    Observable<BaseResult<WechatPayInfoBean>> diamondTopUp(@QueryMap Map<String, String> options);
    // endregion
}
