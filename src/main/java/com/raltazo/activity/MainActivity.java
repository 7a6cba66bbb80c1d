/*
 * Hosts the four bottom tabs and keeps three of them behind login. initViews builds the tabs from
 * four parallel arrays and listens for tab changes, and on the first launch it checks login;
 * initData asks the server for a newer version and shows an update dialog. current_tab is the tab
 * the user may stay on: onTabChanged sends every tab but home through startLogin, which falls back
 * to home and opens LoginActivity when nobody is logged in, and onResume restores current_tab.
 * TabEvent messages from EventBus reset it, and onDestroy clears the first-load flag.
 */
package com.raltazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.message.MessagesFragment;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.VersionInfo;
import com.raltazo.entity.event.TabEvent;
import com.raltazo.fragment.HomeFragment;
import com.raltazo.fragment.MyFragment;
import com.raltazo.fragment.TeamFragment;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.Pref;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.Util;
import com.raltazo.utils.kotlin.SPFUtil;
import com.raltazo.views.TabFragmentHost;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    private TabFragmentHost mTabHost;

    private LayoutInflater inflater;

    /**
     * Index into the tab arrays. Only startLogin, onTabChanged and onEventTab change it, and
     * onResume applies it again.
     */
    private int current_tab = 0; // 当前的tab
    /**
     * Read from Pref in initViews with a default of true; onDestroy saves false for later
     * launches.
     */
    private boolean firstLoad = true;

    /**
     * The four arrays below are matched by index. addTab loops over fragmentArray.length and
     * indexes the others, so they must keep the same length and order, and onTabChanged hard-codes
     * indexes 1 to 3 for them.
     */
    private Class[] fragmentArray = {
            HomeFragment.class, TeamFragment.class, MessagesFragment.class, MyFragment.class};

    private int[] mTabSelectors = {
            R.drawable.selector_main_tab_1, R.drawable.selector_main_tab_2,
            R.drawable.selector_main_tab_3, R.drawable.selector_main_tab_4};

    private String[] mTabTexts = new String[]{"首页", "战队", "消息", "我的"};

    /**
     * onTabChanged compares against these exact strings, so renaming one silently drops its login
     * check.
     */
    private String[] mTabSpecs = new String[]{"home","team","message","mine"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs before the tabs are built so that the push alias is set even if the user never
        // switches tabs.
        initJPush();
        inflater = LayoutInflater.from(this);
        mTabHost = findViewById(android.R.id.tabhost);
        // Must come before addTab; each tab's fragment is placed in R.id.realtabcontent.
        mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        this.addTab();
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setCurrentTab(current_tab);

        registerEvent();

        // On a first launch, startLogin(0) either opens LoginActivity or leaves current_tab at 0;
        // in both cases home stays selected.
        firstLoad = Pref.getBoolean("FIRST_LOAD", mContext, true);
        if (firstLoad) {
            startLogin(0);
        }
    }

    private void initJPush() {
        // Runs only when an IM id is stored. The id must be numeric, because Integer.parseInt
        // turns it into the alias sequence number and throws NumberFormatException on anything
        // else.
        String timID = new SPFUtil(this).getTimID();
        if (!TextUtils.isEmpty(timID)) {
            JPushInterface.getRegistrationID(this);
            JPushInterface.setAlias(this, Integer.parseInt(timID), timID);
        }
    }

    @Override
    protected void initData() {
        checkVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the remembered tab on return. For example, after startLogin sent the user to
        // LoginActivity, current_tab is 0, so home is shown.
        if (mTabHost != null && current_tab != mTabHost.getCurrentTab()) {
            mTabHost.setCurrentTab(current_tab);
        }
    }

    private void addTab() {
        for (int index = 0, len = fragmentArray.length; index < len; index++) {
            // 加载Tab布局
            final View indicatorView = inflater.inflate(R.layout.tab_indicator, null);
            final ImageView imageView = indicatorView.findViewById(R.id.tabview);
            final TextView textView = indicatorView.findViewById(R.id.tabtext);
            imageView.setImageResource(mTabSelectors[index]);
            textView.setText(mTabTexts[index]);
            if (index == 2 && imageView.isSelected()) {
                textView.setVisibility(View.GONE);
            }
            // 新建tab
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabSpecs[index]).setIndicator(indicatorView);
            // 添加tab
            mTabHost.addTab(tabSpec, fragmentArray[index], null);
        }
    }

    /**
     * Home needs no login. The other three pass their array index to startLogin, which decides
     * whether the switch stands.
     */
    @Override
    public void onTabChanged(String tabId) {
        if ("mine".equals(tabId)) {
            startLogin(3);
        } else if ("message".equals(tabId)) {
            startLogin(2);
        } else if ("team".equals(tabId)) {
            startLogin(1);
        } else if ("home".equals(tabId)) {
            current_tab = 0;
        }
    }

    private void startLogin(final int current_tab) {
        // Tapping "mine" while logged out works like this: current_tab becomes 0, the host goes
        // back to tab 0 (which fires onTabChanged("home")), and LoginActivity opens. When logged
        // in, current_tab becomes 3 and the tab stays.
        if (!UserUtil.hasLogin(mContext, 0)) {
            this.current_tab = 0;
            mTabHost.setCurrentTab(0);
            ActivityUtils.startActivity(LoginActivity.class);
        } else {
            this.current_tab = current_tab;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTab(TabEvent event) {
        // Type 0 clears the stored user and applies home at once through onResume. Type 1 only
        // records home, which takes effect on the next onResume. Any other type is ignored.
        switch (event.getType()) {
            case 0: // 退出后重连到首页
                UserUtil.clearUserInfo(mContext);
                if (current_tab != 0) {
                    current_tab = 0;
                }
                onResume();
                break;
            case 1: // 切换到首页
                current_tab = 0;
                break;
        }
    }

    // ---------------------------------------- 检查更新 ----------------------------------------//
    private void checkVersion() {
        // A failed request and a response without data both end quietly, with no dialog.
        CallBack<VersionInfo> callBack = new CallBack<VersionInfo>() {
            @Override
            public void onSuccess(BaseResult<VersionInfo> baseResult) {
                VersionInfo versionInfo = baseResult.getData();
                if (versionInfo == null) {
                    return;
                }
                // Shows the dialog only for a strictly newer code. For example, server 12 against
                // installed 11 shows it, while 11 against 11 does not.
                if (versionInfo.getVersion_code() > AppUtils.getAppVersionCode()) {
                    showUpdate(versionInfo);
                }
            }

            @Override
            public void onFail(String errorMessage) {

            }
        };
        RetrofitHelper.getInstance().update(callBack);
    }

    private void showUpdate(final VersionInfo versionInfo) {
        // 检查更新
        final View updateLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        updateLayout.findViewById(R.id.bt_cancel).setOnClickListener(view -> updateClick(view));
        updateLayout.findViewById(com.raltazo.game.R.id.bt_confirm).setOnClickListener(view -> updateClick(view));
        // The download URL rides on the confirm button as a tag, so updateClick can read it back
        // without keeping a field.
        updateLayout.findViewById(com.raltazo.game.R.id.bt_confirm).setTag(R.id.GlideTag, versionInfo.getUrl());
        createDialog(updateLayout);
        // "1" hides cancel and makes the dialog non-cancelable, so confirm is the only way out.
        // This runs after createDialog because it uses dialog.
        if (versionInfo.is_must_update().equals("1")) {
            updateLayout.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
    }

    private void updateClick(View view) {
        // Both dialog buttons share this handler. Confirm starts the download from the tag and
        // then closes the dialog.
        switch (view.getId()) {
            case R.id.bt_cancel:
                hideDialog();
                break;
            case com.raltazo.game.R.id.bt_confirm:
                update(view.getTag(R.id.GlideTag));
                hideDialog();
                break;
        }
    }

    private void update(Object origin) {
        // The tag always comes from versionInfo.getUrl() in showUpdate, so the cast receives a
        // String or null.
        String url = (String) origin;
        Util.downLoad(mContext, url);
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy, so the next launch skips the first-load login step in
        // initViews.
        Pref.saveBoolean("FIRST_LOAD", false, mContext);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain android.R.id.tabhost and R.id.realtabcontent, which initViews
        // looks up.
        return R.layout.activity_main;
    }
}
