/*
 * Binds a mobile number for a login whose LoginInfo arrives as a sticky event, then signs the user
 * in. The user picks an area code from a list fetched at start and asks for an SMS code, which
 * starts a one-second countdown on text_code. On submit, bindWx sends mobile, code, area code and
 * the stored LoginInfo's info. On success the user is saved, TUIKit is logged in, two events are
 * posted and the screen closes. Back is blocked, and onDestroy stops the countdown.
 */
package com.raltazo.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.event.TabEvent;
import com.raltazo.entity.user.AreaInfo;
import com.raltazo.entity.user.LoginInfo;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.ICallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.tim.GenerateTestUserSig;
import com.raltazo.views.PopWheel;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The casts of data.getData() to LoginInfo and List<AreaInfo> are unchecked, and this annotation
 * silences the warnings.
 */
@SuppressWarnings("unchecked")
public class BindWxActivity extends BaseActivity {

    @BindView(R.id.edit_mobile)
    EditText edit_mobile;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.text_code)
    TextView text_code;
    @BindView(R.id.text_area)
    TextView text_area;
    /**
     * One Timer per screen, created in initViews and cancelled in onDestroy; each countdown is
     * scheduled on it.
     */
    Timer timer;
    /**
     * Seconds left in the current countdown, read and decremented inside the TimerTask's UI-thread
     * block.
     */
    private int time;
    private List<AreaInfo> areaList;
    /**
     * Area code sent with both the SMS and bind requests; it stays 86 until a PopWheel choice
     * replaces it.
     */
    private String c_code = "86";
    private LoginInfo mLoginInfo;
    TimerTask task;


    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_login_bind;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        timer = new Timer();
        registerEvent();
    }


    @Override
    protected void initData() {
        getArea();
    }


    /**
     * Because delivery is sticky, a LoginInfo posted before this screen subscribed still arrives;
     * bindWx reads mLoginInfo and has no other source for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEvent(LoginInfo event) {
        mLoginInfo = event;
    }


    @OnClick({R.id.text_code, R.id.text_area, R.id.bt_confirm})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.text_code:
                getSmsCode();
                break;
            case R.id.text_area:
                showArea();
                break;
            case R.id.bt_confirm:
                bindWx();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ToastUtils.showShort("请绑定手机号码");
    }

    public void getSmsCode() {
        String mobile = edit_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }

        // The countdown starts before the request is sent and runs whether or not the SMS call
        // succeeds; a failure shows nothing here.
        sendMsgCode(LoginActivity.SECOND, text_code);
        ICallBack callBack = new ICallBack() {
            @Override
            public void onSuccess(String objects) {
                ToastUtils.showLong("验证码已发送，请查收");
            }

            @Override
            public void onFail(String data) {
            }
        };
        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        object.put("c_code", c_code);
        RetrofitHelper.getInstance().sendSms(callBack, object);
    }

    /**
     * Only emptiness is checked for mobile and code; no format is checked here.
     */
    public void bindWx() {
        String mobile = edit_mobile.getText().toString();
        String code = edit_code.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }

        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                LoginInfo loginInfo = (LoginInfo) data.getData();
                initUser(loginInfo);
            }

            @Override
            public void onFail(String data) {
            }
        };
        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        object.put("code", code);
        object.put("c_code", c_code);
        // mLoginInfo must already have arrived through onStickyEvent when confirm is tapped.
        object.put("info", mLoginInfo.getInfo());
        RetrofitHelper.getInstance().bindWx(callBack, object);
    }

    private void initUser(LoginInfo data) {
        UserUtil.saveUserInfo(mContext, data);
        String userId = String.valueOf(data.getUser().getId());
        // IM login runs only after the user info is saved; the screen closes only when IM login
        // succeeds, and an IM failure leaves it open with a toast.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // TabEvent(1) and CODE_LOGIN_RESULT are posted before finish, so subscribers
                // elsewhere can react to the login.
                EventBus.getDefault().post(new TabEvent(1));
                EventBus.getDefault().post(new EventCode("CODE_LOGIN_RESULT"));
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showLong("IM 登录失败");
            }
        });
    }


    // Counts down once per second on the given view until it may be clicked again
    public TimerTask sendMsgCode(int time, final TextView mText) {
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // With time 3, the ticks show 3秒, 2秒, 1秒; on the fourth tick, about three
                    // seconds in, the view is clickable again showing 重新发送 and the task cancels
                    // itself.
                    if (BindWxActivity.this.time <= 0) {
                        mText.setClickable(true);
                        mText.setText("重新发送");
                        if (task != null) {
                            task.cancel();
                        }
                    } else {
                        mText.setClickable(false);
                        mText.setText(BindWxActivity.this.time + "秒");
                    }
                    BindWxActivity.this.time--;
                });
            }
        };
        // time is set before scheduling, because with a zero delay the first tick may run right
        // away.
        this.time = time;
        timer.schedule(task, 0, 1000);
        return task;
    }

    private void showArea() {
        // areaList stays null until getArea succeeds; a tap then retries the fetch, and the user
        // has to tap again once it arrives.
        if (areaList == null) {
            ToastUtils.showLong("区域列表获取失败，请重试！");
            getArea();
            return;
        }
        initPopWheel();
    }

    private void initPopWheel() {
        // A pick updates c_code and shows it on text_area with a leading plus sign.
        PopWheel pop = new PopWheel(mContext, code -> {
            c_code = code;
            text_area.setText("+" + c_code);
        }, areaList);
        pop.setIsLoop(false);
        // The wheel opens with the current code preselected.
        pop.setDefaultPosition(c_code);
        pop.show();
    }

    private void getArea() {
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                areaList = (List<AreaInfo>) data.getData();
            }

            @Override
            public void onFail(String data) {
            }
        };
        RetrofitHelper.getInstance().getArea(callBack);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer discards its scheduled tasks, so no tick touches text_code after
        // destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
