/*
 * Runs the launch sequence and then hands over to MainActivity. After the IM permission check, it
 * drops a duplicate launcher instance, logs in to TUIKit when an IM id is stored, and then loads a
 * splash ad into frame_ad. Every ad outcome (error, timeout, null ad, missing view, skip or
 * countdown end) ends in postFinish, which clears frame_ad, starts MainActivity and finishes this
 * screen. When checkPermission returns false, onRequestPermissionsResult resumes the same sequence
 * instead.
 */
package com.raltazo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.utils.kotlin.SPFUtil;
import com.raltazo.utils.kotlin.TencentIMUtils;
import com.raltazo.utils.tim.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.frame_ad)
    FrameLayout frame_ad;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        boolean gotoTIM = TencentIMUtils.Companion.checkPermission(this);
        if (gotoTIM) {
            initLogic();
        }
    }

    private void initLogic() {
        // If the app already has a task, a new MAIN/LAUNCHER start of this activity just finishes,
        // which brings the existing task forward instead of showing the splash again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        startTencentIM();
    }

    private void startTencentIM() {
        final String timID = new SPFUtil(this).getTimID();
        // Only a null id skips login; an empty string still tries it. Login failure and login
        // success both go on to the ad.
        if (timID != null) {
            TUIKit.login(timID, GenerateTestUserSig.genTestUserSig(timID), new IUIKitCallBack() {
                @Override
                public void onError(String module, final int errCode, final String errInfo) {
                    runOnUiThread(() -> ToastUtil.toastLongMessage("IM 登录失败, errCode = " + errCode + ", errInfo = " + errInfo));
                    initTTAd();
                }

                @Override
                public void onSuccess(Object data) {
                    initTTAd();
                }
            });
        } else {
            initTTAd();
        }
    }

    private void initTTAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //加载开屏广告
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(this);
        // The last argument, 3000, is the timeout passed to loadSplashAd; the listener's onTimeout
        // covers that case.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showShort(errMsg);
                postFinish();
            }

            @Override//超时未加载到广告，会回调此接口
            public void onTimeout() {
                ToastUtils.showShort("开屏广告加载超时");
                postFinish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    postFinish();
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is attached only while frame_ad is bound and the activity is still
                // alive. Otherwise the app moves straight on to MainActivity.
                if (view != null && frame_ad != null && !isFinishing()) {
                    frame_ad.removeAllViews();
                    frame_ad.addView(view);
                } else {
                    postFinish();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        // A skip and the end of the countdown both leave the splash the same way.
                        postFinish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        postFinish();
                    }
                });

            }
        }, 3000);
    }

    /**
     * The single exit point for every ad outcome. It empties the container before switching
     * screens.
     */
    private void postFinish() {
        frame_ad.removeAllViews();
        finishSplash();
    }

    private void finishSplash() {
        ActivityUtils.startActivity(MainActivity.class);
        // MainActivity is started before the finish, so the task is never left without an
        // activity.
        ActivityUtils.finishActivity(SplashActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            // A denial only shows a toast. initLogic runs in either case, so launch still goes on
            // with fewer features.
            case TencentIMUtils.REQ_PERMISSION_CODE:
                // Only the first result is checked. An empty array, which a cancelled request
                // gives, counts as denied.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");
                }
                initLogic();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

}
