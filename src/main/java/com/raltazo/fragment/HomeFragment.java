/*
 * Builds the home screen: a banner carousel, a horizontal strip of games, two tab strips bound to
 * one ViewPager of two ChildFragment pages, and a popup menu that filters the current page by
 * type. initViews wires the views in a fixed order and starts the game-list request, and initData
 * starts the banner request. Picking a game pushes its id and a status into every page and reloads
 * them, while pull refresh and the popup act only on the page selected in tab_list, and each page
 * ends the pull refresh itself. While scrolling, a pinned copy of the tabs, tab_title, appears
 * once frame_list nears the top of the screen.
 */
package com.raltazo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fungo.banner.BannerView;
import com.fungo.banner.holder.BannerHolderCreator;
import com.fungo.banner.holder.BaseBannerHolder;
import com.google.android.material.tabs.TabLayout;
import com.raltazo.R;
import com.raltazo.activity.base.BaseFragment;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.activity.home.WelfareActivity;
import com.raltazo.adapter.ViewPagerAdapter;
import com.raltazo.adapter.holder.BannerHolder;
import com.raltazo.adapter.home.AdapterTabGame;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.GameInfo;
import com.raltazo.entity.home.BannerInfo;
import com.raltazo.fragment.home.ChildFragment;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.ViewUtil;
import com.raltazo.views.PageNestedScrollView;
import com.raltazo.views.ViewPagerHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Load more is turned off, and a refresh is ended only by a child page's data-update callback
     * set in getFragments.
     */
    @BindView(com.raltazo.game.R.id.frame_refresh)
    SmartRefreshLayout frame_refresh;            //刷新控件
    @BindView(R.id.nested_scroll)
    PageNestedScrollView nested_scroll;
    /**
     * Its on-screen top edge is the value the scroll listener compares against 20dp.
     */
    @BindView(R.id.frame_list)
    LinearLayout frame_list;
    @BindView(R.id.tab_title)
    TabLayout tab_title;
    /**
     * Holds tab_title; GONE while frame_list sits low on the screen and VISIBLE once it nears the
     * top.
     */
    @BindView(R.id.frame_tab_title)
    RelativeLayout frame_tab_title;
    @BindView(com.raltazo.game.R.id.recycler_view)
    RecyclerView recycler_view;            //横向列表
    @BindView(R.id.tab_list)
    TabLayout tab_list;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.banner_view)
    BannerView banner_view;
    @BindView(R.id.text_all)
    TextView text_all;

    private ViewPagerAdapter mAdapter;
    /**
     * Labels for both tab strips. The styling loops call getTabAt(i) for each label and use the
     * result without a null check, so each strip must already have at least this many tabs, which
     * is why bindTab runs first.
     */
    private List<String> tabIndicatorsList = Arrays.asList("正在报名","预约赛事");

    /**
     * Replaced by a new PopupWindow on every showMenuPopupWindow call, and kept so onClick can
     * dismiss the one now showing.
     */
    private PopupWindow mPopupMenu;
    /**
     * Menu view, inflated on first use and reused by every later popup.
     */
    private View contentView;
    /**
     * Handed to gameAdapter in initTabGame; initGameList clears and refills this same list and
     * then notifies the adapter, rather than assigning a new list.
     */
    private List<GameInfo> gameList = new ArrayList<>();
    private List<BannerInfo> bannerList = new ArrayList<>();
    private AdapterTabGame gameAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * The calls below run in a needed order: setViewPager gives the pager its adapter before
     * bindTab ties the strips to it, bindTab comes before the two styling methods that read tabs
     * by index, and initTabGame creates gameAdapter before initGameList's response can notify it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        text_all.setVisibility(View.VISIBLE);
        banner_view.setIndicatorRes(R.drawable.indicator_home_select, R.drawable.indicator_home);
        // A pull refresh reloads only the page selected in tab_list, not both pages.
        frame_refresh.setOnRefreshListener(refreshLayout -> getCurrentFragment().onRefresh());
        frame_refresh.setEnableLoadMore(false);

        // On each scroll, reads frame_list's screen position. For example, where dp2px(20) is 60,
        // a top of 40 shows the pinned tabs and passes false to setNeedScroll, while a top of 200
        // hides them and passes true.
        nested_scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            int[] location = new int[2];
            frame_list.getLocationOnScreen(location);

            if(location[1] < ConvertUtils.dp2px(20)){
                frame_tab_title.setVisibility(View.VISIBLE);
                nested_scroll.setNeedScroll(false);
            }else {
                frame_tab_title.setVisibility(View.GONE);
                nested_scroll.setNeedScroll(true);
            }

        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        setViewPager();
        initTabGame();
        bindTab();
        initTabList();
        initTabTitle();

        // Posted so it runs after layout, when tab_title reports its measured height rather than
        // 0.
        tab_title.post(() -> dealWithViewPager());
        initGameList();

    }


    /**
     * Creates the adapter only on the first call, so later calls reattach the same adapter and
     * pages. An offscreen limit of 1 keeps the other of the two pages alive beside the shown one.
     */
    private void setViewPager() {
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getChildFragmentManager(), getFragments());
        }
        view_pager.setAdapter(mAdapter);
        view_pager.setOffscreenPageLimit(1);
    }

    /**
     * Sizes the pager to the screen height minus both tab strips, plus one pixel. For a 1920px
     * screen and strips of 120px each: 1920 - 120 - 120 + 1 = 1681.
     */
    private void dealWithViewPager(){
        ViewGroup.LayoutParams layoutParams= view_pager.getLayoutParams();
        layoutParams.height= ScreenUtils.getScreenHeight() - tab_title.getHeight()  - tab_list.getHeight() + 1;
        view_pager.setLayoutParams(layoutParams);
    }

    /**
     * Page order matters. Index 0 gets status "1" and index 1 gets "2", both here and in the
     * game-tab click loop. Each child ends the pull refresh when its data updates. After a
     * restore the pager shows the children kept under its tags, so those are the pages.
     */
    private List<BaseFragment> getFragments(){

        List<BaseFragment> fragments = new ArrayList<>();

        fragments.add(ChildFragment.newInstance("1"));
        fragments.add(ChildFragment.newInstance("2"));
        for (int i = 0; i < fragments.size(); i++) {
            // Looks up a page the child FragmentManager kept under the pager's tag for index i; if
            // found, it takes the new instance's slot.
            Fragment kept = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (kept != null) fragments.set(i, (BaseFragment) kept);
        }

        // Runs after the swap so kept pages get the listener too, not only new ones.
        for(BaseFragment fragment : fragments){
            ((ChildFragment)fragment).setDataUpdateListener(() -> frame_refresh.finishRefresh());
        }

        return fragments;
    }

    /**
     * A click on a new game marks it selected, redraws the strip, and then, for every page, sets
     * its game id and the status for its index before calling onChangeTab.
     */
    private void initTabGame(){
        gameAdapter = new AdapterTabGame();
        recycler_view.setAdapter(gameAdapter);
        gameAdapter.setNewData(gameList);
        gameAdapter.setOnItemClickListener((adapter, view, position) -> {

            GameInfo gameInfo = (GameInfo) gameAdapter.getItem(position);
            // Tapping the game already selected returns here, so no page is reloaded.
            if(gameAdapter.getSelectedId() == position){
                return;
            }

            gameAdapter.setSelectedId(position);
            gameAdapter.notifyDataSetChanged();

            // Reads mAdapter, so setViewPager must have run first; initViews calls it before
            // initTabGame.
            for(int i = 0 ; i < mAdapter.getCount() ; i ++){

                ChildFragment fragment = (ChildFragment) mAdapter.getItem(i);
                fragment.setGame_id(gameInfo.getId());
                if(i == 0){
                    fragment.setStatusType("1");
                }else {
                    fragment.setStatusType("2");
                }
                fragment.onChangeTab();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the banner is fetched here; the game list is requested from initViews.
     */
    @Override
    protected void initData() {

        getBanner();

    }

    /**
     * Both strips follow the one pager, and they must be bound before their tabs are fetched by
     * index.
     */
    private void bindTab() {
        ViewPagerHelper.bind(tab_list, view_pager);
        ViewPagerHelper.bind(tab_title, view_pager);
    }

    /**
     * Gives each tab_list tab the custom view. The first tab starts in the selected style
     * (#FFB822, 19sp, underline shown) and the rest in the plain style (#42455A, 16sp, no
     * underline); the built-in indicator is made transparent so the custom underline is the only
     * marker.
     */
    private void initTabList() {

        tab_list.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.transparent));
        for (int i = 0; i < tabIndicatorsList.size(); i++) {

            TabLayout.Tab tab = tab_list.getTabAt(i);
            tab.setCustomView(R.layout.adapter_tab_list);

            TextView text = tab.getCustomView().findViewById(R.id.text_list);
            text.setText(tabIndicatorsList.get(i));
            if (i == 0) {
                text.setTextColor(Color.parseColor("#FFB822"));
                text.setTextSize(19);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            } else {
                text.setTextColor(Color.parseColor("#42455A"));
                text.setTextSize(16);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
            }

        }

        tab_list.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.text_list);
                text.setTextColor(Color.parseColor("#FFB822"));
                text.setTextSize(19);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);

                // Moves the pager to the chosen tab's index, so selecting in tab_list switches
                // pages.
                view_pager.setCurrentItem(tab.getPosition());

                // Updates the label from the newly selected page's type: "1" gives 个人赛, "2" gives
                // 战队赛, and anything else, including "" or null, gives 全部; the "1".equals(type)
                // form lets a null type reach the last branch without throwing.
                String type = getCurrentFragment().getType();
                if("1".equals(type)){
                    text_all.setText("个人赛");
                }else if("2".equals(type)){
                    text_all.setText("战队赛");
                }else {
                    text_all.setText("全部");
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.text_list);
                text.setTextColor(Color.parseColor("#42455A"));
                text.setTextSize(16);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

    /**
     * Same custom tab setup as initTabList for the pinned strip, but its listener only restyles
     * tabs; it neither moves the pager nor updates text_all.
     */
    private void initTabTitle() {

        tab_title.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.transparent));
        for (int i = 0; i < tabIndicatorsList.size(); i++) {

            TabLayout.Tab tab = tab_title.getTabAt(i);
            tab.setCustomView(R.layout.adapter_tab_list);

            TextView text = tab.getCustomView().findViewById(R.id.text_list);
            text.setText(tabIndicatorsList.get(i));
            if (i == 0) {
                text.setTextColor(Color.parseColor("#FFB822"));
                text.setTextSize(19);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            } else {
                text.setTextColor(Color.parseColor("#42455A"));
                text.setTextSize(16);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
            }

        }

        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.text_list);
                text.setTextColor(Color.parseColor("#FFB822"));
                text.setTextSize(19);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.text_list);
                text.setTextColor(Color.parseColor("#42455A"));
                text.setTextSize(16);
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

    /**
     * Wraps the cached menu view in a new focusable PopupWindow each time and shows it at the
     * position ViewUtil computes from text_all and the menu view, measured from the top-left.
     */
    private void showMenuPopupWindow() {
        View view = getMenuPopupWindow();
        mPopupMenu = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupMenu.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_transparent));

        int[] location = ViewUtil.calculatePopWindowPos(text_all, view);
        mPopupMenu.showAtLocation(text_all, Gravity.START | Gravity.TOP, location[0], location[1]);
    }

    /**
     * Builds the three entries once, 全部, 个人赛 and 战队赛, each sending its click to onClick(View)
     * below.
     */
    private View getMenuPopupWindow(){

        if(contentView == null){
            contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more, null);
            TextView text_tab1 = contentView.findViewById(R.id.text_tab1);
            TextView text_tab2 = contentView.findViewById(R.id.text_tab2);
            TextView text_tab3 = contentView.findViewById(R.id.text_tab3);

            text_tab1.setText("全部");
            text_tab2.setText("个人赛");
            text_tab3.setText("战队赛");

            text_tab1.setOnClickListener(this);
            text_tab2.setOnClickListener(this);
            text_tab3.setOnClickListener(this);
        }

        return contentView;
    }

    /**
     * Bound by Butter Knife, separate from onClick(View), which serves the popup. The floating
     * image opens WelfareActivity only when UserUtil reports a login; otherwise the tap does
     * nothing.
     */
    @OnClick({R.id.text_all, R.id.image_float})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.text_all:
                showMenuPopupWindow();
                break;
            case R.id.image_float:

                if(UserUtil.hasLogin(mContext)){
                    ActivityUtils.startActivity(WelfareActivity.class);
                }
                break;
        }
    }

    /**
     * Applies a popup choice to the page selected in tab_list only: text_tab1 sets type "",
     * text_tab2 sets "1", text_tab3 sets "2", matching the labels the tab listener uses. The other
     * page keeps its own type.
     */
    @Override
    public void onClick(View v) {
        ChildFragment fragment = getCurrentFragment();
        switch (v.getId()){
            case R.id.text_tab1:
                fragment.setType("");
                text_all.setText("全部");
                break;
            case R.id.text_tab2:
                fragment.setType("1");
                text_all.setText("个人赛");
                break;
            case R.id.text_tab3:
                fragment.setType("2");
                text_all.setText("战队赛");
                break;
        }

        // Reloads that page with its new type, then closes the popup.
        fragment.onRefresh();
        if(mPopupMenu != null){
            mPopupMenu.dismiss();
        }

    }

    /**
     * Picks the page by tab_list's selected tab, not by view_pager's current item, building the
     * adapter first if it does not exist yet.
     */
    private ChildFragment getCurrentFragment(){

        if (mAdapter == null) {
            setViewPager();
        }

        int position = tab_list.getSelectedTabPosition();
        return (ChildFragment) mAdapter.getItem(position);
    }

    /**
     * Sends type=banner and title=index. On success bannerList is replaced by the response data
     * and shown with one BannerHolder per page; null data leaves the carousel as it was, and an
     * error shows its message as a long toast.
     */
    private void getBanner(){

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "banner");
        params.put("title", "index");
        RetrofitHelper.getInstance().getBanner(params)
                .subscribe(
                        new BaseSubscriber<List<BannerInfo>>() {
                            @Override
                            public void error(String msg) {
                                ToastUtils.showLong(msg);
                            }

                            @Override
                            public void success(BaseResult<List<BannerInfo>> result) {
                                bannerList = result.getData();
                                if(bannerList != null){
                                    banner_view.setPages(bannerList, new BannerHolderCreator() {
                                        @Override
                                        public BaseBannerHolder onCreateBannerHolder() {
                                            return new BannerHolder(mContext);
                                        }
                                    });
                                }
                            }
                        }
                );

    }

    /**
     * Asks for page 0 with 25 games per page. Non-null data replaces gameList's contents and
     * redraws the strip, while null data or a failure leaves the strip unchanged.
     */
    private void initGameList(){

        CallBack callBack = new CallBack<List<GameInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<GameInfo>> result) {

                List<GameInfo> game = result.getData();
                if(game != null){
                    gameList.clear();
                    gameList.addAll(game);
                    gameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("page", "0");
        params.put("per_page", "25");
        RetrofitHelper.getInstance().gameList(callBack, params);
    }

}
