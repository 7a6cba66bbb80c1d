/*
 * Shows two pages, a team page and a legion page, in a ViewPager inside a pull-to-refresh layout
 * and a nested scroll view. Two tab strips drive the same pager: tab_list scrolls with the
 * content, and tab_title is a pinned copy that appears once the list nears the top of the screen.
 * Pull-to-refresh calls onRefresh on the selected child page, and the child ends the refresh
 * through the data-update listener set in getFragments. Clicks, the popup menu and the owner check
 * read the selected tab position to choose between the team and legion variants. Login and create
 * events reload whichever pages are already added.
 */
package com.raltazo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.raltazo.R;
import com.raltazo.activity.base.BaseFragment;
import com.raltazo.activity.team.ApplyMyActivity;
import com.raltazo.activity.team.LegionSearchActivity;
import com.raltazo.activity.team.TeamApplyActivity;
import com.raltazo.activity.team.TeamCreateActivity;
import com.raltazo.activity.team.TeamSearchActivity;
import com.raltazo.activity.team.recommend.RecommendActivity;
import com.raltazo.adapter.ViewPagerAdapter;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.team.MyLegionInfo;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.fragment.team.TeamChildFragment;
import com.raltazo.fragment.team.TeamLegionFragment;
import com.raltazo.utils.Pref;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.ViewUtil;
import com.raltazo.views.PageNestedScrollView;
import com.raltazo.views.ViewPagerHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener for the three items in the popup menu built by
 * getMenuPopupWindow.
 */
public class TeamFragment extends BaseFragment implements View.OnClickListener {
    @BindView(com.raltazo.game.R.id.frame_refresh)
    SmartRefreshLayout frame_refresh;

    @BindView(R.id.nested_scroll)
    PageNestedScrollView nested_scroll;

    @BindView(R.id.frame_list)
    LinearLayout frame_list;

    @BindView(R.id.tab_title)
    TabLayout tab_title;

    @BindView(R.id.frame_tab_title)
    RelativeLayout frame_tab_title;

    @BindView(R.id.tab_list)
    TabLayout tab_list;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.image_right)
    ImageView image_right;

    @BindView(R.id.image_float)
    ImageView image_float;

    /**
     * Tab labels in pager page order, so index 0 is the team page and 1 the legion page.
     * initTabList loops over this list's size and calls getTabAt for each index, so the strips
     * need at least this many tabs.
     */
    private List<String> tabIndicatorsList = Arrays.asList("战队", "军团");

    /**
     * Holds the two children from getFragments. The casts elsewhere rely on position 0 being
     * TeamChildFragment and position 1 being TeamLegionFragment.
     */
    private ViewPagerAdapter mAdapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_team;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        registerEvent();

        // Any position other than 0 is treated as the legion page. The spinner is not stopped
        // here; each child's data-update listener calls finishRefresh when its load completes.
        frame_refresh.setOnRefreshListener(refreshLayout -> {
            int index = tab_list.getSelectedTabPosition();
            if (index == 0) {
                ((TeamChildFragment) mAdapter.getItem(index)).onRefresh();
            } else {
                ((TeamLegionFragment) mAdapter.getItem(index)).onRefresh();
            }
        });
        // Only pull-down refresh is used; paging is left to the child pages.
        frame_refresh.setEnableLoadMore(false);
        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs on every scroll step and reads frame_list's current top on screen. Example:
                // at density 3, 20dp is 60px, so a top of 45px shows the pinned tab_title and
                // disables the outer view's own scrolling. A top of 200px hides the pinned tabs
                // and lets the outer view scroll again.
                int[] location = new int[2];
                frame_list.getLocationOnScreen(location);
                if (location[1] < ConvertUtils.dp2px(20)) {
                    frame_tab_title.setVisibility(View.VISIBLE);
                    nested_scroll.setNeedScroll(false);
                } else {
                    frame_tab_title.setVisibility(View.GONE);
                    nested_scroll.setNeedScroll(true);
                }
            }
        });

        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), getFragments());
        view_pager.setAdapter(mAdapter);
        // With only two pages, a limit of 1 keeps both children alive once they have been created.
        view_pager.setOffscreenPageLimit(1);

        // The strips are bound before initTabList because getTabAt returns null for a tab that
        // does not exist, and setCustomView on that null tab would throw.
        bindTab();
        initTabList(tab_list);
        initTabList(tab_title);

        // 延时执行后续代码 防止获取View高度为0
        tab_title.post(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        });
    }

    /**
     *      @Description：动态调整ViewPager高度
     */
    private void dealWithViewPager() {
        ViewGroup.LayoutParams linearParams = view_pager.getLayoutParams();
        // Sizes the pager to fill the screen below both tab strips. Example: a 2000px screen with
        // two 120px strips gives 2000 - 120 - 120 + 1 = 1761px.
        linearParams.height = ScreenUtils.getScreenHeight() - tab_title.getHeight() - tab_list.getHeight() + 1;
        view_pager.setLayoutParams(linearParams);
    }

    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        // After a restore the pager shows the children kept under its tags, so those are the pages.
        Fragment kept = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        TeamChildFragment teamChildFragment = kept != null ? (TeamChildFragment) kept : new TeamChildFragment();
        // The lambda reads this fragment's frame_refresh, so it is set on reused children as well
        // as new ones, which ties them to the current view.
        teamChildFragment.setDataUpdateListener(() -> frame_refresh.finishRefresh());
        fragments.add(teamChildFragment);
        kept = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        TeamLegionFragment teamLegionFragment = kept != null ? (TeamLegionFragment) kept : new TeamLegionFragment();
        teamLegionFragment.setDataUpdateListener(() -> frame_refresh.finishRefresh());
        fragments.add(teamLegionFragment);
        return fragments;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both strips follow the same pager, so the pinned copy and the inline strip show the same
     * page.
     */
    private void bindTab() {
        ViewPagerHelper.bind(tab_list, view_pager);
        ViewPagerHelper.bind(tab_title, view_pager);
    }

    private void initTabList(TabLayout tabLayout) {
        // Hides the built-in indicator; the underline comes from view_line in each tab's custom
        // view.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.transparent));
        for (int i = 0; i < tabIndicatorsList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.adapter_tab_team_list);
            TextView text_list = tab.getCustomView().findViewById(R.id.text_list);
            text_list.setText(tabIndicatorsList.get(i));

            // Sets the initial look on the assumption that page 0 starts selected: larger accent
            // text and a visible underline. Other tabs get smaller grey text and no underline.
            if (i == 0) {
                text_list.setTextColor(Color.parseColor("#FFB822"));
                text_list.setTextSize(19);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            } else {
                text_list.setTextColor(Color.parseColor("#42455A"));
                text_list.setTextSize(16);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
            }
        }
        // A separate listener is added to each strip. Selecting a tab restyles it and moves the
        // pager. image_float is shown only while tab 0 is selected: selecting tab 0 shows it and
        // unselecting tab 0 hides it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text_list = tab.getCustomView().findViewById(R.id.text_list);
                text_list.setTextColor(Color.parseColor("#FFB822"));
                text_list.setTextSize(19);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                view_pager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    image_float.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text_list = tab.getCustomView().findViewById(R.id.text_list);
                text_list.setTextColor(Color.parseColor("#42455A"));
                text_list.setTextSize(16);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
                if (tab.getPosition() == 0) {
                    image_float.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * image_welcome is routed here but does nothing.
     */
    @OnClick(value = {R.id.image_right, R.id.image_float, R.id.image_welcome, R.id.text_keyword})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.image_right:
                showMenuPopupWindow();
                break;
            case R.id.text_keyword:
                if (tab_list.getSelectedTabPosition() == 0) {
                    ActivityUtils.startActivity(TeamSearchActivity.class);
                } else {
                    ActivityUtils.startActivity(LegionSearchActivity.class);
                }
                break;
            case R.id.image_float:
                // Always reads from the team page at position 0, whatever tab is selected. A team
                // needs both a TeamInfo and a non-null owner before its logo and name are passed
                // as extras.
                TeamInfo teamInfo = ((TeamChildFragment) mAdapter.getItem(0)).getTeamInfo();
                if (teamInfo == null || teamInfo.getOwner() == null) {
                    ToastUtils.showLong("您暂无战队");
                } else {
                    Intent intent = new Intent(mContext, RecommendActivity.class);
                    intent.putExtra("KEY_INTENT", teamInfo.getLogo());
                    intent.putExtra("KEY_CODE", teamInfo.getName());
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.image_welcome:
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new focusable PopupWindow on each call but reuses the inflated contentView.
     * ViewUtil works out x/y offsets from image_right and the content, and showAtLocation applies
     * them from the top-start corner.
     */
    private void showMenuPopupWindow() {
        View contentView = getMenuPopupWindow();
        mPopupMenu = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupMenu.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_transparent));
        int positions[] = ViewUtil.calculatePopWindowPos(image_right, contentView);
        mPopupMenu.showAtLocation(image_right, Gravity.TOP | Gravity.START, positions[0], positions[1]);
    }
    private PopupWindow mPopupMenu;
    private View contentView;
    /**
     * Inflates the menu and attaches click listeners only once. Every call relabels the first two
     * items for the selected tab and refreshes the badge from that tab's stored count.
     */
    private View getMenuPopupWindow() {
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more, null);
            contentView.findViewById(R.id.text_tab1).setOnClickListener(this);
            contentView.findViewById(R.id.text_tab2).setOnClickListener(this);
            contentView.findViewById(R.id.text_tab3).setOnClickListener(this);
        }
        TextView text_tab1 = contentView.findViewById(R.id.text_tab1);
        TextView text_tab2 = contentView.findViewById(R.id.text_tab2);
        TextView text_tips = contentView.findViewById(R.id.text_tips);

        if (tab_list.getSelectedTabPosition() == 0) {
            text_tab1.setText("创建战队");
            text_tab2.setText("入队申请");
            // The stored count defaults to 0. Example: a count of 3 shows "3"; a count of 0 or
            // less makes the badge INVISIBLE, so it still keeps its space.
            int count = Pref.getInt("MESSAGE_COUNT_TEAM", mContext, 0);
            if (count > 0) {
                text_tips.setVisibility(View.VISIBLE);
                text_tips.setText("" + count);
            } else {
                text_tips.setVisibility(View.INVISIBLE);
            }
        } else {
            text_tab1.setText("创建军团");
            text_tab2.setText("入团申请");
            int count = Pref.getInt("MESSAGE_COUNT_LEGION", mContext, 0);
            if (count > 0) {
                text_tips.setVisibility(View.VISIBLE);
                text_tips.setText("" + count);
            } else {
                text_tips.setVisibility(View.INVISIBLE);
            }
        }
        return contentView;
    }

    /**
     * For the legion tab, each started activity gets the extra TYPE=1; the team tab sends no TYPE.
     * The popup is dismissed after every branch, including the early break when the user is not
     * the owner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_tab1:
                Intent intent1 = new Intent(mContext, TeamCreateActivity.class);
                if (1 == tab_list.getSelectedTabPosition()) {
                    intent1.putExtra("TYPE", 1);
                }
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.text_tab2:
                // A non-owner only sees a toast. The break leaves the switch, so the dismiss below
                // still runs.
                if (!isOwner()) {
                    if (1 == tab_list.getSelectedTabPosition()) {
                        ToastUtils.showLong("您暂无军团");
                    } else {
                        ToastUtils.showLong("您暂无战队");
                    }
                    break;
                }
                Intent intent2 = new Intent(mContext, TeamApplyActivity.class);
                if (1 == tab_list.getSelectedTabPosition()) {
                    // Clears the stored count for the chosen tab before opening the list, so the
                    // badge is hidden the next time the menu opens.
                    Pref.saveInt("MESSAGE_COUNT_LEGION", 0, mContext);
                    intent2.putExtra("TYPE", 1);
                } else {
                    Pref.saveInt("MESSAGE_COUNT_TEAM", 0, mContext);
                }
                ActivityUtils.startActivity(intent2);
                break;
            case R.id.text_tab3:
                Intent intent3 = new Intent(mContext, ApplyMyActivity.class);
                if (1 == tab_list.getSelectedTabPosition()) {
                    intent3.putExtra("TYPE", 1);
                }
                ActivityUtils.startActivity(intent3);
                break;
            default:
                break;
        }

        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
    }

    /**
     * On the team page, ownership means the owner's user_id equals the current user id. On the
     * legion page, any non-null create_legion counts as ownership. Missing info on either page
     * returns false.
     */
    private boolean isOwner() {
        int index = tab_list.getSelectedTabPosition();
        if (index == 0) {
            TeamInfo teamInfo = ((TeamChildFragment) mAdapter.getItem(index)).getTeamInfo();
            if (teamInfo != null && teamInfo.getOwner() != null
                    && UserUtil.getUserId(mContext).equals(teamInfo.getOwner().getUser_id())) {
                return true;
            }
        } else {
            MyLegionInfo myLegionInfo = ((TeamLegionFragment) mAdapter.getItem(index)).getMyLegionInfo();
            if (myLegionInfo != null && myLegionInfo.getCreate_legion() != null) {
                return true;
            }
        }
        return false;
    }

    // 重新加载数据
    private void reload() {
        // Only acts when the adapter holds both pages.
        if (mAdapter.getCount() == 2) {
            // 未添加的子页面在首次显示时自行加载
            if (mAdapter.getItem(0).isAdded()) ((TeamChildFragment) mAdapter.getItem(0)).onRefresh();
            if (mAdapter.getItem(1).isAdded()) ((TeamLegionFragment) mAdapter.getItem(1)).onRefresh();
        }
    }

    // EventBus 注解订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickyEvent(EventCode event) {
        // 重新登录、创建时 需要重新加载数据
        if (event.getType().equals("CODE_LOGIN_RESULT")
                || event.getType().equals("CODE_CREATE")) {
            // Only the login-result and create event types trigger a reload; every other EventCode
            // is ignored.
            reload();
        }
    }
}
