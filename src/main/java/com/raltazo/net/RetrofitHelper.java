/*
 * Wraps one shared Retrofit client built over RetrofitService and exposes each backend call in one
 * of two shapes. Callback methods subscribe at once: the request runs on the RxJava IO scheduler,
 * and the result reaches a CallBack or ICallBack on the Android main thread through a
 * BaseSubscriber built by getSubscribe. Observable methods only attach the same two schedulers and
 * return the chain, so nothing is sent until the caller subscribes. One ProgressDialog field is
 * shared by every call: getBody can open it, and any subscriber that completes or errors closes
 * whatever dialog is showing. Callers reach all of this through getInstance.
 */
package com.raltazo.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.config.Constants;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.home.BannerInfo;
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
import com.raltazo.entity.team.PropertyFlowBean;
import com.raltazo.entity.team.RecommendInfo;
import com.raltazo.entity.team.RedeemHistoryBean;
import com.raltazo.entity.team.UploadedImagesBean;
import com.raltazo.entity.team.SignUpListBean;
import com.raltazo.entity.team.SystemMessageBean;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.entity.team.TicketBean;
import com.raltazo.entity.team.WechatPayInfoBean;
import com.raltazo.entity.user.CreditInfo;
import com.raltazo.entity.user.CreditRecord;
import com.raltazo.entity.user.Fee;
import com.raltazo.entity.user.RewardListBean;
import com.raltazo.entity.user.UserBindInf;
import com.raltazo.entity.user.UserDetailsInfoBean;
import com.raltazo.entity.user.UserHomeInfoBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitHelper {
    /**
     * Media type used by getBody and getBodyWithoutDialog for JSON request bodies; because it is
     * public, other classes can build bodies with the same type and charset.
     */
    public static final MediaType APPLICATION_JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    /**
     * Applied only as the connect timeout in the constructor; read and write timeouts keep
     * OkHttp's own defaults.
     */
    private static final int                DEFAULT_TIMEOUT        = 30;                                // 连接时长，单位：秒
    /**
     * Holds the lazily created singleton. It is volatile so that a thread reading it outside the
     * lock in getInstance sees a fully constructed instance and never a partly published one.
     */
    private static volatile RetrofitHelper retrofitHelper;
    /**
     * Kept after the client is built from it. Inside uploadFiles, a local MultipartBody builder
     * with the same name hides this field.
     */
    private        OkHttpClient.Builder builder;
    private        Retrofit             retrofit;
    /**
     * Generated once in the constructor. Every request method goes through this proxy, so all
     * calls share one OkHttp client, its interceptors and its connection pool.
     */
    private        RetrofitService      retrofitService;
    /**
     * One dialog for the whole singleton. showProgressDialog will not open a second one while this
     * one shows, and any request's subscriber may dismiss it, whichever request opened it.
     */
    private        ProgressDialog       mProgressDialog        = null;

    //构造方法私有
    private RetrofitHelper() {
        // Interceptors run in the order they are added, so HeadersInterceptor handles each request
        // before ContentInterceptor. The client is built from this builder below, so later changes
        // to the builder would not reach it.
        builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new HeadersInterceptor());
        builder.addInterceptor(new ContentInterceptor());

        // Gson turns response bodies into the entity types, and the RxJava 1 adapter lets
        // RetrofitService methods return rx.Observable. Retrofit rejects a base URL whose path
        // does not end in a slash, and that would fail here when the singleton is first created.
        retrofit = new Retrofit.Builder()
                .client(builder.build()).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constants.BASE_URL)
                .build();

        // By default Retrofit reads each interface method's annotations on that method's first
        // call, so a mistake in an annotation surfaces then, not here.
        retrofitService = retrofit.create(RetrofitService.class);
    }

    //获取单例
    public static RetrofitHelper getInstance() {
        // Double-checked locking. The unlocked check skips synchronization once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each building a client.
        if (retrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (retrofitHelper == null) {
                    retrofitHelper = new RetrofitHelper();
                }
            }
        }
        return retrofitHelper;
    }

    /**
     * Fire-and-forget: the request starts immediately on the IO scheduler, and the
     * getSubscribe(CallBack) subscriber delivers the BaseResult on the main thread. No
     * Subscription is returned, so the caller cannot cancel the call or detach its callback before
     * it ends.
     */
    public void login(CallBack callBack, JSONObject jsonObject) {
        retrofitService.login(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Same plumbing as login but a different service method. The JSONObject goes to
     * RetrofitService unchanged, so its keys must match what that endpoint declares.
     */
    public void loginWx(CallBack callBack, JSONObject jsonObject) {
        retrofitService.loginWx(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));

    }

    /**
     * Another login variant with identical threading and callback handling; only the service
     * method differs.
     */
    public void loginQQ(CallBack callBack, JSONObject jsonObject) {
        retrofitService.loginQQ(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }


    /**
     * Callback form taking a JSONObject. The Observable-returning bindWeChat further down takes a
     * HashMap and calls a different service method.
     */
    public void bindWx(CallBack callBack, JSONObject jsonObject) {
        retrofitService.bindWx(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }
    /**
     * Takes an ICallBack, so overload resolution picks the getSubscribe variant that hands the
     * result over as a fastjson string, not as a BaseResult object.
     */
    public void sendSms(ICallBack callBack, JSONObject jsonObject) {
        retrofitService.sendSms(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Also ICallBack-based. The token is passed to the service method as its own argument,
     * separate from the jsonObject body.
     */
    public void userUpdate(ICallBack callBack, JSONObject jsonObject, String token) {
        retrofitService.userUpdate(jsonObject, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * No request data; the service method is called with no arguments, and the answer arrives as a
     * BaseResult on the callback.
     */
    public void getArea(CallBack callBack) {
        retrofitService.getArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Team and legion calls come in parallel pairs with identical plumbing. Each goes to its own
     * RetrofitService method, so a change on one side does not carry over to the other.
     */
    public void teamCreate(CallBack callBack, JSONObject jsonObject) {
        retrofitService.teamCreate(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionCreate(CallBack callBack, JSONObject jsonObject) {
        retrofitService.legionCreate(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Update counterpart of teamCreate. It gets the same error toast and dialog dismissal through
     * getSubscribe.
     */
    public void teamUpdate(CallBack callBack, JSONObject jsonObject) {
        retrofitService.teamUpdate(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionUpdate(CallBack callBack, JSONObject jsonObject) {
        retrofitService.legionUpdate(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Map-based calls pass params through exactly as given. getTeamList below calls this same
     * service method but returns the Observable instead of subscribing.
     */
    public void teamList(CallBack callBack, Map<String, String> params) {
        retrofitService.teamList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionList(CallBack callBack, Map<String, String> params) {
        retrofitService.legionList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Query-style call with a string map. An empty map still sends the request, just without those
     * parameters.
     */
    public void sportList(CallBack callBack, Map<String, String> params) {
        retrofitService.sportList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void sportInfo(CallBack callBack, Map<String, String> params) {
        retrofitService.sportInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Overloaded. This two-argument form subscribes with a callback, while getRewards(HashMap)
     * below returns the Observable from the same service method. The two forms are told apart by
     * the number of arguments.
     */
    public void getRewards(CallBack callBack, Map<String, String> params) {
        retrofitService.getRewards(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Map in, BaseResult out on the callback, as with the other query calls.
     */
    public void getTicketGroup(CallBack callBack, Map<String, String> params) {
        retrofitService.getTicketGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Body-style call: the JSONObject is handed to the service unchanged and the response goes to
     * callBack.onSuccess.
     */
    public void attend(CallBack callBack, JSONObject jsonObject) {
        retrofitService.attend(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void reserve(CallBack callBack, JSONObject jsonObject) {
        retrofitService.reserve(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Parameterless. getUserSquad further down calls the same myTeam service method but returns
     * the Observable typed as BaseResult<TeamInfo>.
     */
    public void myTeam(CallBack callBack) {
        retrofitService.myTeam()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void myLegion(CallBack callBack) {
        retrofitService.myLegion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Team lookup by params; the legion counterpart below uses getLegionInfo with the same shape.
     */
    public void getTeamInfo(CallBack callBack, Map<String, String> params) {
        retrofitService.getTeamInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void getLegionInfo(CallBack callBack, Map<String, String> params) {
        retrofitService.getLegionInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void getTeamStatus(CallBack callBack, Map<String, String> params) {
        retrofitService.getTeamStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void getLegionStatus(CallBack callBack, Map<String, String> params) {
        retrofitService.getLegionStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Apply, agree and refuse come as team and legion pairs that differ only in the service method
     * called.
     */
    public void teamApply(CallBack callBack, JSONObject jsonObject) {
        retrofitService.teamApply(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionApply(CallBack callBack, JSONObject jsonObject) {
        retrofitService.legionApply(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Only a team form exists here; there is no legion counterpart among these methods.
     */
    public void leaveTeam(CallBack callBack, JSONObject jsonObject) {
        retrofitService.leaveTeam(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void teamApplyInfo(CallBack callBack, Map<String, String> params) {
        retrofitService.teamApplyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionApplyInfo(CallBack callBack, Map<String, String> params) {
        retrofitService.legionApplyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Parameterless legion call; its result is handed to the callback as a BaseResult like the
     * rest.
     */
    public void legionLevelInfo(CallBack callBack) {
        retrofitService.legionLevelInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionUpgrade(CallBack callBack, JSONObject jsonObject) {
        retrofitService.legionUpgrade(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Request errors arrive through callBack.onFail, followed by a long toast of the same message.
     */
    public void teamAgree(CallBack callBack, JSONObject jsonObject) {
        retrofitService.teamAgree(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionAgree(CallBack callBack, JSONObject jsonObject) {
        retrofitService.legionAgree(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void teamRefuse(CallBack callBack, JSONObject jsonObject) {
        retrofitService.teamRefuse(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void legionRefuse(CallBack callBack, JSONObject jsonObject) {
        retrofitService.legionRefuse(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Member list for a team; getLegionMember below has the same plumbing against the legion
     * service method.
     */
    public void getTeamMember(CallBack callBack, Map<String, String> params) {
        retrofitService.getTeamMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    public void getLegionMember(CallBack callBack, Map<String, String> params) {
        retrofitService.getLegionMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Standard map-query call; its result is not typed in this class and reaches the callback as a
     * BaseResult.
     */
    public void gameList(CallBack callBack, Map<String, String> params) {
        retrofitService.gameList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Sends the file as one multipart part named image with media type image/jpg. The part's
     * filename is file.getPath(), the whole path, so a file at /sdcard/pic/a.jpg is sent with that
     * full string as its name. OkHttp reads the file only when it writes the body on the IO
     * thread, so the file must still exist then.
     */
    public void uploadOne(CallBack callBack, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getPath(), requestFile);
        retrofitService.uploadOne(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * The caller builds the parts. uploadFiles below builds them from plain files and calls this
     * same service method.
     */
    public void uploadMore(CallBack callBack, List<MultipartBody.Part> requestBody) {
        retrofitService.uploadMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Each file becomes one part under the repeated field name images[], carrying only its bare
     * file name. For example, files a.jpg and b.jpg produce two images[] parts named a.jpg and
     * b.jpg, each typed multipart/form-data.
     */
    public void uploadFiles(CallBack callBack, List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("images[]", file.getName(), body);
        }
        // The MultipartBody is built only to take its parts list for uploadMore's service method.
        // OkHttp's build() throws IllegalStateException when no part was added, so an empty files
        // list fails here synchronously, before any request or callback.
        List<MultipartBody.Part> parts = builder.build().parts();
        retrofitService.uploadMore(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Parameterless callback call; the response goes to callBack like the others.
     */
    public void update(CallBack callBack) {
        retrofitService.update()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscribe(callBack));
    }

    /**
     * Subscriber for ICallBack users. On success the whole BaseResult is serialized with
     * fastjson's JSON.toJSONString and handed over as a string, so the receiver must parse it
     * again to read any field.
     */
    private Subscriber getSubscribe(final ICallBack iCallBack) {
        return new BaseSubscriber() {
            @Override
            public void completed() {
                // Only completion and error close the shared dialog; success leaves it showing
                // until the stream ends.
                dismissProgressDialog();
            }

            @Override
            public void error(String msg) {
                // The callback runs first, then the dialog closes, then a long toast shows the
                // same message, so the user sees the error even if onFail ignores it.
                iCallBack.onFail(msg);
                dismissProgressDialog();
                ToastUtils.showLong(msg);
            }

            @Override
            public void success(BaseResult result) {
                iCallBack.onSuccess(JSON.toJSONString(result));
            }
        };
    }

    /**
     * Variant for CallBack users. Error and completion handling match the ICallBack version, but
     * success passes the BaseResult object itself. Which variant is used is fixed at compile time
     * by the declared type of the argument.
     */
    private Subscriber getSubscribe(final CallBack callBack) {
        return new BaseSubscriber() {
            @Override
            public void error(String msg) {
                callBack.onFail(msg);
                dismissProgressDialog();
                ToastUtils.showLong(msg);
            }

            @Override
            public void completed() {
                dismissProgressDialog();
            }

            @Override
            public void success(BaseResult result) {
                callBack.onSuccess(result);
            }
        };
    }

    /**
     * Delegates with a null context, so the dialog is attached to the activity that
     * ActivityUtils.getTopActivity returns.
     */
    private RequestBody getBody(String str) {
        return getBody(str, null);
    }

    /**
     * Opens the shared progress dialog as a side effect before building the body, so it has to be
     * called on the main thread. The dialog stays up until a subscriber completes or errors, or
     * the user presses back.
     */
    private RequestBody getBody(String str, Context context) {
        showProgressDialog("正在请求网络，请稍后...", context);
        return RequestBody.create(APPLICATION_JSON_TYPE, str);
    }

    protected void showProgressDialog(String message, Context context) {
        // If a dialog is already up, it is reused and the later message is not applied;
        // overlapping requests therefore share one dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        // A null context falls back to the topmost activity known to ActivityUtils, not to any
        // caller-specific window.
        if (context == null) {
            mProgressDialog = new ProgressDialog(ActivityUtils.getTopActivity());
        }
        else {
            mProgressDialog = new ProgressDialog(context);
        }
        // Neither outside touches nor the default back handling cancel the dialog; the key
        // listener below is the only way for the user to close it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
        // The listener is attached after show() and still takes effect, because the dialog
        // consults it on every key event.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back arrives twice, once for key down and once for key up. The first dismisses
                // the dialog; the second finds isShowing false and does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissProgressDialog();
                }
                // Returning false leaves the key unconsumed, so the dialog's own handling still
                // runs; with setCancelable(false), that handling does not cancel it.
                return false;
            }
        });
    }

    protected void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or the dialog is already closed, which lets
        // every subscriber call it unconditionally. The field keeps the closed dialog until the
        // next showProgressDialog replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds the same JSON body as getBody but leaves the shared dialog untouched.
     */
    private RequestBody getBodyWithoutDialog(String str) {
        return RequestBody.create(APPLICATION_JSON_TYPE, str);
    }

    /**
     * From here on, methods return a cold Observable with schedulers attached and no subscriber.
     * Each subscribe sends a new request, nothing happens before that, and getSubscribe is not
     * involved, so the caller handles errors, toasts and any dialog itself.
     */
    public Observable<BaseResult<List<ApplyInfo>>> getApplyList(HashMap<String, String> params) {
        return retrofitService.getApplyList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Legion form of getApplyList; both yield lists of ApplyInfo from separate service methods.
     */
    public Observable<BaseResult<List<ApplyInfo>>> getApplyListLegion(HashMap<String, String> params) {
        return retrofitService.getApplyListLegion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Apply and approve lists share the ApplyInfo element type; only the service method differs.
     */
    public Observable<BaseResult<List<ApplyInfo>>> getApproveList(HashMap<String, String> params) {
        return retrofitService.getApproveList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<ApplyInfo>>> getApproveListLegion(HashMap<String, String> params) {
        return retrofitService.getApproveListLegion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns SignUpListBean entries; paging or filter keys, if any, travel in params as given.
     */
    public Observable<BaseResult<List<SignUpListBean>>> getSignUpList(HashMap<String, String> params) {
        return retrofitService.getSignUpList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The two group chat member queries return the same GroupChatMemberBean list type from two
     * different service methods.
     */
    public Observable<BaseResult<List<GroupChatMemberBean>>> getRaceGroupChatMemberList(HashMap<String, String> params) {
        return retrofitService.getRaceGroupChatMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<GroupChatMemberBean>>> getSquadGroupChatMemberList(HashMap<String, String> params) {
        return retrofitService.getSquadGroupChatMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Announcement list for the caller to subscribe to; publishAnnouncement below submits through
     * its own service method.
     */
    public Observable<BaseResult<List<AnnouncementListBean>>> getAnnouncementList(HashMap<String, String> params) {
        return retrofitService.getAnnouncementList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<TicketBean>>> getTicketsList(HashMap<String, String> params) {
        return retrofitService.getTicketsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<PropertyFlowBean>>> getPropertiesFlowList(HashMap<String, String> params) {
        return retrofitService.getPropertiesFlowList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Single ApplicationBean, not a list, unlike most queries nearby.
     */
    public Observable<BaseResult<ApplicationBean>> getApplicationInfo(HashMap<String, String> params) {
        return retrofitService.getApplicationInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<BannerInfo>>> getBanner(HashMap<String, String> params) {
        return retrofitService.getBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<WelfareInfo>>> getWelfare(HashMap<String, String> params) {
        return retrofitService.getWelfare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * VIP variant of getWelfare that yields one WelfareInfoVip object instead of a list of
     * WelfareInfo.
     */
    public Observable<BaseResult<WelfareInfoVip>> getWelfareVip(HashMap<String, String> params) {
        return retrofitService.getWelfareVip(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<VipInfo>>> getVipList() {
        return retrofitService.getVipList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw BaseResult with no type argument, so no entity type is declared for the payload.
     */
    public Observable<BaseResult> buyVip(HashMap<String, String> params) {
        return retrofitService.buyVip(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<VipInfo>>> getMemberRecord(HashMap<String, String> params) {
        return retrofitService.getMemberRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult> receiveWelfare(HashMap<String, String> params) {
        return retrofitService.receiveWelfare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parameterless action returning a raw BaseResult; each subscription sends the request again.
     */
    public Observable<BaseResult> receiveWelfareVip() {
        return retrofitService.receiveWelfareVip()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<GroupChatInfoBean>> getGroupInfo(HashMap<String, String> params) {
        return retrofitService.getGroupInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Payload typed as Object, so no specific entity is bound to the response data.
     */
    public Observable<BaseResult<Object>> publishAnnouncement(HashMap<String, String> params) {
        return retrofitService.publishAnnouncement(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<Object>> saveUserProfile(HashMap<String, String> params) {
        return retrofitService.saveUserProfile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<Object>> dismissGroupChat(HashMap<String, String> params) {
        return retrofitService.dismissGroupChat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<Object>> bindWeChat(HashMap<String, String> params) {
        return retrofitService.bindWeChat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Answer typed as BaseResult<String>, with the data read as a string.
     */
    public Observable<BaseResult<String>> withDraw(HashMap<String, String> params) {
        return retrofitService.withDraw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parameterless query for a CreditInfo object; creditWithDraw and creditRecord below take
     * params.
     */
    public Observable<BaseResult<CreditInfo>> getCreditRule() {
        return retrofitService.getCreditRule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult> creditWithDraw(HashMap<String, String> params) {
        return retrofitService.creditWithDraw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<CreditRecord>>> creditRecord(HashMap<String, String> params) {
        return retrofitService.creditRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<String>> getMoneyGain(HashMap<String, String> params) {
        return retrofitService.getMoneyGain(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<UserBindInf>> getBindWeChatInfo(HashMap<String, String> params) {
        return retrofitService.getBindWeChatInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a JSONObject where its neighbours take HashMaps; the object is passed to the service
     * unchanged.
     */
    public Observable<BaseResult<String>> submitFeedback(JSONObject jsonObject) {
        return retrofitService.submitFeedback(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<RedeemHistoryBean>>> redeemHistory(HashMap<String, String> params) {
        return retrofitService.redeemHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<Object>> submitCreditRedeem(JSONObject jsonObject) {
        return retrofitService.submitCreditRedeem(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw BaseResult like the other action calls; the JSONObject goes through as given.
     */
    public Observable<BaseResult> uploadGamePlayCaptures(JSONObject jsonObject) {
        return retrofitService.uploadGamePlayCaptures(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<String>> submitReport(JSONObject jsonObject) {
        return retrofitService.submitReport(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same service method as the callback teamList above; here the result is typed as a list of
     * TeamInfo and left for the caller to subscribe.
     */
    public Observable<BaseResult<List<TeamInfo>>> getTeamList(HashMap<String, String> params) {
        return retrofitService.teamList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable overload of the callback getRewards, backed by the same service method and typed
     * as a list of RewardInfo.
     */
    public Observable<BaseResult<List<RewardInfo>>> getRewards(HashMap<String, String> params) {
        return retrofitService.getRewards(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<RewardListBean>>> getRewardsList(HashMap<String, String> params){
        return retrofitService.getRewardsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<UploadedImagesBean>>> getUploadedImages(HashMap<String, String> params){
        return retrofitService.getUploadedImages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parameterless list of DiamondTopUpBean entries; diamondTopUp further down takes the chosen
     * values in a map.
     */
    public Observable<BaseResult<List<DiamondTopUpBean>>> getDiamondTopUpSpec() {
        return retrofitService.getDiamondTopUpSpec()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<QRCodeBean>> getQRCode() {
        return retrofitService.getQRCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged or filtered only through whatever keys the caller puts into params.
     */
    public Observable<BaseResult<List<SystemMessageBean>>> getSystemMsgList(HashMap<String, String> params) {
        return retrofitService.getSystemMsgList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<MallGoodsBean>>> getGoodsList(HashMap<String, String> params) {
        return retrofitService.getGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<HistoryPurchaseBean>>> historyPurchaseList(HashMap<String, String> params) {
        return retrofitService.historyPurchaseList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<InvitedListBean>>> getInvitedList(HashMap<String, String> params) {
        return retrofitService.getInvitedList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Accepts any Map, where most neighbours demand a HashMap.
     */
    public Observable<BaseResult<UserHomeInfoBean>> getUserHomeInfo(Map<String, String> map) {
        return retrofitService.getUserHomeInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<InComeBean>>> getIncomeList(HashMap<String, String> params) {
        return retrofitService.getIncomeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same InComeBean element type as getIncomeList but from a separate service method.
     */
    public Observable<BaseResult<List<InComeBean>>> getClanIncomeList(HashMap<String, String> params) {
        return retrofitService.getClanIncomeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<UserDetailsInfoBean>> getUserInfo() {
        return retrofitService.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<GoodsDetailsInfoBean>> getGoodsInfo(HashMap<String, String> map) {
        return retrofitService.getGoodsInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both top-up calls return a WechatPayInfoBean, each from its own service method.
     */
    public Observable<BaseResult<WechatPayInfoBean>> wechatTopUp(HashMap<String, String> map) {
        return retrofitService.wechatTopUp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<WechatPayInfoBean>> diamondTopUp(HashMap<String, String> map) {
        return retrofitService.diamondTopUp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<String>> bindGameAccount(HashMap<String, String> map) {
        return retrofitService.bindGameAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a PurchaseResultBean; each subscription sends the purchase request again, so
     * subscribe once per purchase.
     */
    public Observable<BaseResult<PurchaseResultBean>> purchaseTicket(HashMap<String, String> map){
        return retrofitService.purchaseTicket(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares the myTeam service method with the callback myTeam above but hands back the
     * Observable.
     */
    public Observable<BaseResult<TeamInfo>> getUserSquad(){
        return retrofitService.myTeam()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //积分相关
    public Observable<BaseResult<Integral>> getIntegralIndex(HashMap<String, String> map) {
        // Integral index as a single Integral object; the other integral calls below take params
        // the same way.
        return retrofitService.getIntegralIndex(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //积分相关
    public Observable<BaseResult> buyIntegral(HashMap<String, String> map) {
        return retrofitService.buyIntegral(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //积分相关
    public Observable<BaseResult<List<IntegralInfo>>> getIntegralReleaseRecords(HashMap<String, String> map) {
        return retrofitService.getIntegralReleaseRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //积分相关
    public Observable<BaseResult> canceIntegral(HashMap<String, String> map) {
        // Cancel action with a raw BaseResult; the method name is kept as it stands.
        return retrofitService.canceIntegral(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //积分相关
    public Observable<BaseResult> releaseIntegral(HashMap<String, String> map) {
        return retrofitService.releaseIntegral(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //积分相关
    public Observable<BaseResult<List<IntegralInfo>>> getBuyRecords(HashMap<String, String> map) {
        // Same IntegralInfo element type as getIntegralReleaseRecords, from its own service
        // method.
        return retrofitService.getBuyRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //娃娃相关
    public Observable<BaseResult<List<DollInfo>>> getDoll(HashMap<String, String> map) {
        // List form; getDollDetail below returns one DollInfo from a separate service method.
        return retrofitService.getDoll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //娃娃相关
    public Observable<BaseResult<DollInfo>> getDollDetail(HashMap<String, String> map) {
        return retrofitService.getDollDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //娃娃相关
    public Observable<BaseResult> buyDoll(HashMap<String, String> map) {
        return retrofitService.buyDoll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //娃娃相关
    public Observable<BaseResult<List<PrizePool>>> getDollRecords(HashMap<String, String> map) {
        // Doll records arrive as PrizePool entries, not DollInfo.
        return retrofitService.getDollRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //奖励池
    public Observable<BaseResult<PoolInfo>> getPoolIndex(HashMap<String, String> map) {
        // Single PoolInfo object built from params.
        return retrofitService.getPoolIndex(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //道具
    public Observable<BaseResult<PropertyBean>> getPropertyIndex(HashMap<String, String> map) {
        // Property index yields one PropertyBean; getPropertyRecords below yields a list of
        // Property.
        return retrofitService.getPropertyIndex(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //道具
    public Observable<BaseResult> buyProperty(HashMap<String, String> map) {
        return retrofitService.buyProperty(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //道具
    public Observable<BaseResult<List<Property>>> getPropertyRecords(HashMap<String, String> map) {
        return retrofitService.getPropertyRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parameterless Fee lookup.
     */
    public Observable<BaseResult<Fee>> getFee() {
        return retrofitService.getFee()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //日期
    public Observable<BaseResult<List<String>>> getDateList() {
        // Parameterless; the dates arrive as plain strings, and any parsing is left to the caller.
        return retrofitService.getDateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Part list and recommend record share the RecommendInfo element type; applyRecommend between
     * them returns a raw BaseResult.
     */
    public Observable<BaseResult<List<RecommendInfo>>> getPartList(HashMap<String, String> map) {
        return retrofitService.getPartList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult> applyRecommend(HashMap<String, String> map) {
        return retrofitService.applyRecommend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<List<RecommendInfo>>> getRecommendRecord(HashMap<String, String> map) {
        return retrofitService.getRecommendRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parameterless CountDown lookup, subscribed on the IO scheduler and observed on the main
     * thread like every Observable method here.
     */
    public Observable<BaseResult<CountDown>> getTeamCountdown() {
        return retrofitService.getTeamCountdown()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
