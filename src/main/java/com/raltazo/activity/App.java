/*
 * Sets up the app-wide services once, when the process starts. onCreate stores the application
 * context in a static field, then starts crash reporting, Tencent IM with TUIKit, WeChat
 * registration, JPush and the TTAdSdk ad SDK, in that order. getContext exposes that static
 * context to other classes, and it is null until onCreate has run.
 */
package com.raltazo.activity;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.raltazo.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class App extends Application {

    /**
     * Written once in onCreate and read by getContext, initBugly and initTTAd. Code that runs
     * before Application.onCreate sees null here.
     */
    private static Context context;
    private IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init call because initBugly and initTTAd read this static field
        // instead of calling getApplicationContext.
        context = getApplicationContext();

        // 初始化异常捕捉工具
        initBugly();
        // 初始化 IM 聊天
        initTencentIM();
        // 注册到微信登录
        initWeChat();

        // MainActivity later sets the JPush alias from the stored IM id, so JPush has to be
        // initialised here first.
        initJPush();

        initTTAd();
    }

    private void initBugly() {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initWeChat() {
        // The client is built only when absent, so a second call reuses it and only registers the
        // app id again.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initTencentIM() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled (true );
        // Offline push is enabled on the TIMManager singleton before TUIKit.init runs at the end
        // of this method.
        TIMManager.getInstance().setOfflinePushSettings(settings);

        // 下面的逻辑是拼装UIkit的配置项
        TUIKitConfigs configs = TUIKit.getConfigs();

        // 以下为sdk的log级别，用于调试
        final TIMSdkConfig sdkConfig = new TIMSdkConfig(0); // 初始化sdk配置参数
        final GeneralConfig generalConfig = new GeneralConfig(); // IMSDK 通用配置项
        sdkConfig.setLogLevel(2); // sdk log输出级别
        generalConfig.setLogLevel(2); // TUIKit log 输出级别
        configs.setSdkConfig(sdkConfig);
        // 自定义表情
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(generalConfig);

        // Comes last because it receives the configs object filled in by every setter above.
        TUIKit.init(this, 0, configs);
    }

    private void initTTAd() {
        // SplashActivity later gets its ad manager from TTAdSdk.getAdManager. Running this in
        // Application.onCreate puts it ahead of any activity's ad load.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_AD_APP_ID")
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());
    }

    public static Context getContext() {
        return context;
    }

}
