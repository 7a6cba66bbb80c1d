/*
 * Shows one match's details and drives sign-up for it. initViews reads sport_id and type from the
 * intent and registers for EventBus. initData then starts independent requests for match info,
 * rewards, the user's tickets and, for type "2", team members; each response fills a field or some
 * views. bt_confirm routes by type to one of two paths. The team path needs userList and the
 * user's member status before it opens the member picker. The other path needs ticketList and
 * shows either a shop prompt or a ticket picker followed by a confirmation. Both paths end in
 * attend(), which posts the sign-up and marks the button as signed up.
 */
package com.raltazo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.activity.mall.MallActivity;
import com.raltazo.activity.message.MessagesChatActivity;
import com.raltazo.adapter.home.AdapterMemberSelect;
import com.raltazo.adapter.home.AdapterTicketSelect;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.GameInfo;
import com.raltazo.entity.Tickets;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.home.MatchInfo;
import com.raltazo.entity.home.RewardInfo;
import com.raltazo.entity.team.MemberInfo;
import com.raltazo.entity.user.UserDetailsInfoBean;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.Util;
import com.raltazo.utils.kotlin.WXShareUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事详情页
 */

public class GameDetailActivity extends BaseActivity {
    /**
     * Button states for setButton; any value other than TYPE_ING is treated as signed up.
     */
    public static final int TYPE_ING = 0;
    public static final int TYPE_SUCCESS = 1;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.text_rule)
    TextView text_rule;
    @BindView(com.raltazo.R.id.frame_rewards_list)
    LinearLayout frame_rewards_list;
    @BindView(com.raltazo.R.id.frame_rewards_win)
    LinearLayout frame_rewards_win;
    @BindView(com.raltazo.R.id.frame_rewards)
    LinearLayout frame_rewards;
    @BindView(com.raltazo.R.id.frame_rewards_lose)
    RelativeLayout frame_rewards_lose;
    @BindView(com.raltazo.R.id.text_ticket)
    TextView text_ticket;
    @BindView(com.raltazo.R.id.text_apply_time)
    TextView text_apply_time;
    /**
     * Comes from the "KEY_INTENT" extra. When it is null or empty, every request method returns
     * without sending anything.
     */
    private String sport_id;
    /**
     * Filled from match info; until that arrives, startChatActivity returns early.
     */
    private String chatId;
    /**
     * Set by ticketClick before the confirmation dialog; attend sends it only when type is "1".
     */
    private String ticket_id;
    /**
     * A null value means not loaded yet, or reset by Event. An empty list means loaded with no
     * tickets, and personAttend treats these two cases differently.
     */
    private List<Tickets> ticketList;
    /**
     * Same convention as ticketList: null means not yet loaded, and empty means the user has no
     * team.
     */
    private List<MemberInfo> userList;
    private AdapterTicketSelect ticketAdapter;
    private AdapterMemberSelect memberAdapter;
    /**
     * Sent as "0" and "20" by getTeamMember and never changed in this class.
     */
    private int page = 0;
    private int per_page = 20;
    /**
     * User ids of the members ticked in the member dialog, rebuilt on each confirm.
     */
    private List<String> user_arr;
    @BindView(R.id.text_title)
    TextView text_title;
    /**
     * The "TYPE" intent extra string, compared with "1" and "2". It is distinct from the int
     * parameter of setButton, which shadows it.
     */
    private String type;
    private String gameTitle;
    @BindView(com.raltazo.R.id.image_game_type)
    ImageView image_game_type;
    @BindView(com.raltazo.R.id.text_game_type)
    TextView text_game_type;
    @BindView(com.raltazo.R.id.text_money_1)
    TextView text_money_1;
    @BindView(com.raltazo.R.id.text_money_2)
    TextView text_money_2;
    @BindView(com.raltazo.R.id.text_money_3)
    TextView text_money_3;
    @BindView(com.raltazo.R.id.text_area_wx)
    TextView text_area_wx;
    @BindView(com.raltazo.R.id.text_area_qq)
    TextView text_area_qq;
    @BindView(com.raltazo.R.id.text_game_person)
    TextView text_game_person;
    @BindView(com.raltazo.R.id.text_game_team)
    TextView text_game_team;
    @BindView(com.raltazo.R.id.text_win)
    TextView text_win;
    @BindView(com.raltazo.R.id.text_lose)
    TextView text_lose;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_game_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("赛事详情");
        // These extras are read here because initViews runs before initData, so every request
        // method already sees them.
        sport_id = getIntent().getStringExtra("KEY_INTENT");
        type = getIntent().getStringExtra("TYPE");
        // Registration lets Event() receive codes; BaseActivity.onDestroy unregisters.
        registerEvent();
    }

    @Override
    protected void initData() {
        // The requests start one after another, but their callbacks may arrive in any order.
        initSportInfo();//赛事详情
        initRewards();//悬赏
        getTicketGroup();
        // Only type "2" loads team members, since only the team path reads userList.
        if ("2".equals(type)) {
            getTeamMember();
        }

    }

    /**
     * 获取赛事信息
     */
    private void initSportInfo() {
        if (TextUtils.isEmpty(sport_id)) {
            return;
        }
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                // The payload is cast to MatchInfo; onFail leaves the layout as inflated.
                refreshViewByData((MatchInfo) data.getData());
            }

            @Override
            public void onFail(String message) {

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("sport_id", sport_id);
        RetrofitHelper.getInstance().sportInfo(callBack, map);
    }

    /**
     * 赛事信息
     */
    private void refreshViewByData(MatchInfo matchInfo) {
        // The share action is installed only once match info has arrived, because its text needs
        // the match name.
        setupRightImageButton(com.raltazo.R.mipmap.icon_share,
                view -> WXShareUtil.INSTANCE.showShareDialog(mContext,
                        matchInfo.getName() + "比赛等待您的参赛！"));
        // is_attend feeds setButton: TYPE_ING (0) keeps the sign-up label, and any other value
        // shows the signed-up state and disables the button.
        setButton(matchInfo.is_attend());//设置按钮，赛事是否已报名
        gameTitle = matchInfo.getName();
        chatId = matchInfo.getChat_room_id();
        text_name.setText(gameTitle);
        GameInfo gameInfo = matchInfo.getGame();
        if (gameInfo != null) {
            text_game_type.setText(gameInfo.getName());
            // The logo path is appended to a fixed media base address and loaded by Glide into
            // image_game_type.
            Glide.with(mContext).load("http://media.example/" + gameInfo.getLogo())
                    .into(image_game_type);
        }
        //比赛地点
        if (matchInfo.getZone().equals("1")) {
            text_area_wx.setVisibility(View.VISIBLE);
            text_area_qq.setVisibility(View.INVISIBLE);
        } else {
            text_area_wx.setVisibility(View.INVISIBLE);
            text_area_qq.setVisibility(View.VISIBLE);
        }
        //比赛模式
        if (matchInfo.getType().equals("1")) {
            text_game_person.setVisibility(View.VISIBLE);
            text_game_team.setVisibility(View.INVISIBLE);
        } else {
            text_game_person.setVisibility(View.INVISIBLE);
            text_game_team.setVisibility(View.VISIBLE);
        }

        text_apply_time.setText("报名截止时间：" + matchInfo.getRegister_in());
        text_time.setText("比赛时间：" + matchInfo.getSport_in());
        //门票
        if (matchInfo.getTickets() != null) {
            // Every name is followed by "/", so tickets A and B give "A/B/" before Util.deleteLast
            // runs. Tickets whose inner ticket is null are skipped.
            String ticketNames = "";
            for (Tickets tickets : matchInfo.getTickets()) {
                if (tickets.getTicket() != null) {
                    ticketNames += tickets.getTicket().getName();
                    ticketNames += "/";
                }
            }
            text_ticket.setText("门票：" + Util.deleteLast(ticketNames));
        }

        //赛事规则
        text_rule.setText(Html.fromHtml(matchInfo.getRules()));
    }

    /**
     * 悬赏
     */
    private void initRewards() {
        if (TextUtils.isEmpty(sport_id)) {
            return;
        }
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                refreshRewardsView((List<RewardInfo>) data.getData());
            }

            @Override
            public void onFail(String message) {

            }
        };
        Map<String, String> map = new HashMap<>();
        // Only the first page of up to 10 rewards is requested, and at most three are shown.
        map.put("page", "0");
        map.put("per_page", "10");
        map.put("sport_id", sport_id);
        RetrofitHelper.getInstance().getRewards(callBack, map);

    }

    /**
     * 悬赏信息
     */
    private void refreshRewardsView(List<RewardInfo> list) {
        // Three or more rewards show the list frame with the first three amounts. Exactly two show
        // the win frame with item 0 and the lose frame with item 1. One reward shows the win frame
        // only, and null or empty hides the whole frame_rewards.
        if (list != null && list.size() > 0) {
            if (list.size() > 2) {
                frame_rewards_list.setVisibility(View.VISIBLE);
                frame_rewards_win.setVisibility(View.GONE);
                text_money_1.setText(list.get(0).getGoods());
                text_money_2.setText(list.get(1).getGoods());
                text_money_3.setText(list.get(2).getGoods());
            } else {
                frame_rewards_list.setVisibility(View.GONE);
                frame_rewards_win.setVisibility(View.VISIBLE);
                text_win.setText(list.get(0).getGoods());
                if (list.size() < 2) {
                    frame_rewards_lose.setVisibility(View.GONE);
                } else {
                    frame_rewards_lose.setVisibility(View.VISIBLE);
                    text_lose.setText(list.get(1).getGoods());

                }
            }

        } else {
            frame_rewards.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One handler serves both views and routes by view id.
     */
    @OnClick({com.raltazo.R.id.text_rewards_all, R.id.bt_confirm})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_confirm) {   //确认报名
            goAttend();
        } else if (id == com.raltazo.R.id.text_rewards_all) {//全部悬赏
            // The rewards page opens only for a known sport_id, passed on under the same
            // "KEY_INTENT" key.
            if (!TextUtils.isEmpty(sport_id)) {
                Intent intent = new Intent(mContext, RewardsActivity.class);
                intent.putExtra("KEY_INTENT", sport_id);
                ActivityUtils.startActivity(intent);
            }
        }
    }

    /**
     * 获取用户的门票
     */
    private void getTicketGroup() {
        if (TextUtils.isEmpty(sport_id)) {
            return;
        }
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                // The list is only stored here; personAttend reads it when the user taps sign-up.
                ticketList = (List<Tickets>) data.getData();

            }

            @Override
            public void onFail(String message) {

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("sport_id", sport_id);
        RetrofitHelper.getInstance().getTicketGroup(callBack, map);

    }

    /**
     * 战队成员信息
     */
    private void getTeamMember() {
        if (TextUtils.isEmpty(sport_id)) {
            return;
        }
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                userList = (List<MemberInfo>) data.getData();

            }

            @Override
            public void onFail(String message) {

            }
        };
        // This request carries only the paging values.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("per_page", "" + per_page);
        RetrofitHelper.getInstance().getTeamMember(callBack, map);

    }

    /**
     * 判断是否可以报名，并进行操作
     */
    private void goAttend() {
        // An intent type of "2" takes the team path; any other value, null included, takes the
        // ticket path.
        if ("2".equals(type)) {
            teamAttend();
        } else {
            personAttend();
        }
    }

    /**
     * 战队是否可以报名
     */
    private void teamAttend() {
        // A null list means the response has not arrived or failed. The request is resent, and the
        // user is asked to retry instead of waiting.
        if (userList == null) {
            getTeamMember();
            ToastUtils.showLong("获取战队列表，请稍候重试");
            return;
        }
        if (userList.isEmpty()) {
            ToastUtils.showLong("您还没有战队，请先加入战队");
            return;
        }
        // Only the entry whose user_id matches the current user is checked; a status other than
        // "1" stops the sign-up.
        for (MemberInfo memberInfo : userList) {
            if (memberInfo.getUser_id().equals(UserUtil.getUserId(mContext))) {
                if (!"1".equals(memberInfo.getStatus())) {
                    ToastUtils.showLong("您不是战队队长，需队长才可报名");
                    return;
                }
            }
        }
        showMember();

    }

    /**
     * 个人是否可以报名
     */
    private void personAttend() {
        // Null triggers a reload and a retry message. An empty list offers the shop, and a
        // non-empty list opens the ticket picker.
        if (ticketList == null) {
            getTicketGroup();
            ToastUtils.showLong("门票获取失败，请重试!");
            return;
        }
        if (ticketList.isEmpty()) {
            showStore();
        } else {
            showTicket();
        }
    }


    /**
     * 门票不足商城购买弹窗
     */
    private void showStore() {
        // The cancel, confirm and backdrop views all go to storeClick, which decides by id.
        View view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_confirm, null);
        TextView contentText = view.findViewById(com.raltazo.R.id.text_content);
        contentText.setText("您的门票不足，可前往商城购买门票");
        view.findViewById(com.raltazo.R.id.text_cancel).setOnClickListener(v -> storeClick(v));
        view.findViewById(com.raltazo.R.id.text_confirm).setOnClickListener(v -> storeClick(v));
        view.findViewById(com.raltazo.R.id.frame_dialog).setOnClickListener(v -> storeClick(v));
        createDialog(view);
    }

    private void showMember() {
        View view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_member_select, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(com.raltazo.R.id.text_confirm).setOnClickListener(v -> memberClick(v));
        view.findViewById(com.raltazo.R.id.frame_dialog).setOnClickListener(v -> memberClick(v));
        // The adapter is created once and reused by later dialogs. memberClick reads each
        // MemberInfo's select flag from userList.
        if (memberAdapter == null) {
            memberAdapter = new AdapterMemberSelect();
        }
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setNewData(userList);
        createDialog(view);

    }

    /**
     * 选择门票报名
     */
    private void showTicket() {
        View view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_game_select, null);
        TextView titleText = view.findViewById(com.raltazo.R.id.text_dialog_title);
        titleText.setText("请选择要使用的门票");
        // frame_confirm is hidden because tapping a row acts as the choice; ticketClick handles
        // it.
        view.findViewById(com.raltazo.R.id.frame_confirm).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (ticketAdapter == null) {
            ticketAdapter = new AdapterTicketSelect();
        }
        ticketAdapter.setOnItemClickListener(
                (adapter, view1, position) -> ticketClick(adapter, view1, position));
        recyclerView.setAdapter(ticketAdapter);
        ticketAdapter.setNewData(ticketList);
        createDialog(view);

    }

    /**
     * 确定是否使用之前门票
     */
    private void showConfirm(Tickets t) {
        View view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_confirm, null);
        TextView contentText = view.findViewById(com.raltazo.R.id.text_content);
        // When the ticket has no inner ticket object, the text stays as the layout's default.
        if (t.getTicket() != null)
            contentText.setText("是否确定使用" + t.getTicket().getName() + "进行报名？");
        view.findViewById(com.raltazo.R.id.frame_dialog).setOnClickListener(v -> confirmClick(v));
        view.findViewById(com.raltazo.R.id.text_cancel).setOnClickListener(v -> confirmClick(v));
        view.findViewById(com.raltazo.R.id.text_confirm).setOnClickListener(v -> confirmClick(v));
        createDialog(view);
    }

    /**
     * 门票不足选项点击事件
     */
    private void storeClick(View view) {
        int id = view.getId();
        // Confirm starts the user-info request and closes the dialog at once; the mall opens
        // later, in that request's success callback.
        if (id == com.raltazo.R.id.frame_dialog || id == com.raltazo.R.id.text_cancel) {
            hideDialog();
        } else if (id == com.raltazo.R.id.text_confirm) {
            getUserInfo();
            hideDialog();
        }
    }

    private void memberClick(View view) {
        int id = view.getId();
        if (id == com.raltazo.R.id.frame_dialog) {
            hideDialog();
        } else if (id == com.raltazo.R.id.text_confirm) {
            // The list is reused, so it is cleared first to drop ids from an earlier confirm.
            if (user_arr == null) {

                user_arr = new ArrayList<>();
            } else {
                user_arr.clear();
            }
            for (MemberInfo memberInfo : userList) {
                if (memberInfo.getSelect()) {
                    user_arr.add(memberInfo.getUser_id());
                }
            }
            // attend reads user_arr, so the list has to be filled before this call.
            attend();
            hideDialog();
        }

    }

    /**
     * 确认报名
     */
    private void confirmClick(View view) {
        int id = view.getId();
        if (id == com.raltazo.R.id.frame_dialog || id == com.raltazo.R.id.text_cancel) {
            hideDialog();
        } else if (id == com.raltazo.R.id.text_confirm) {
            attend();
            hideDialog();
        }

    }

    /**
     * 选择的门票
     */
    private void ticketClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is cast to Tickets. ticket_id is stored before showConfirm so that a later
        // attend() can send it.
        Tickets ticket = (Tickets) adapter.getItem(position);
        ticket_id = ticket.getTicket_id();
        hideDialog();
        showConfirm(ticket);

    }

    /**
     * 报名
     */
    private void attend() {
        if (TextUtils.isEmpty(sport_id)) {
            return;
        }
        // On success the button is locked as signed up, and for type "1" the match chat opens.
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                setButton(TYPE_SUCCESS);
                ToastUtils.showLong("报名成功");
                if ("1".equals(type)) {
                    startChatActivity();
                }

            }

            @Override
            public void onFail(String message) {

            }
        };

        // The body is a fastjson object. Type "1" adds ticket_id, giving {sport_id, ticket_id},
        // type "2" adds the user_arr list, and any other type sends sport_id only.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sport_id", sport_id);
        if ("1".equals(type)) {
            jsonObject.put("ticket_id", ticket_id);
        } else if ("2".equals(type)) {
            jsonObject.put("user_arr", user_arr);

        }
        RetrofitHelper.getInstance().attend(callBack, jsonObject);
    }

    @Override
    protected void onDestroy() {
        // Cleanup of the binding, EventBus, keyboard and dialog happens in BaseActivity.onDestroy.
        super.onDestroy();

    }

    /**
     * 报名状态
     */
    private void setButton(int type) {
        // Only the signed-up branch disables the button; the TYPE_ING branch does not enable it
        // again.
        if (type == TYPE_ING) {
            bt_confirm.setText("马上报名");
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));

        } else {
            bt_confirm.setText("已报名");
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.BL22));
            bt_confirm.setEnabled(false);

        }
    }

    /**
     * 跳转商城
     */
    private void startMall(UserDetailsInfoBean userDetailsInfoBean) {
        // The mall receives the fetched user details under "BUNDLE_KEY_USER_INF".
        Intent intent = new Intent(mContext, MallActivity.class);
        intent.putExtra("BUNDLE_KEY_USER_INF", userDetailsInfoBean);
        ActivityUtils.startActivity(intent);
    }

    private void startChatActivity() {
        // Without a chat room id from match info, no chat is opened.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        // The chat is opened as a group conversation named after the match title.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(chatId);
        chatInfo.setChatName(gameTitle);
        chatInfo.setType(TIMConversationType.Group);
        Intent intent = new Intent(mContext, MessagesChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {

        // This request goes through an Rx subscription with BaseSubscriber instead of CallBack,
        // and its error message is shown as a toast.
        RetrofitHelper.getInstance().getUserInfo()
                .subscribe(new BaseSubscriber<UserDetailsInfoBean>() {
                    @Override
                    public void error(String message) {
                        ToastUtils.showLong(message);

                    }

                    @Override
                    public void success(BaseResult data) {
                        startMall((UserDetailsInfoBean) data.getData());
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventCode code) {
        // Only GAME_DETAIL codes act here, and MAIN delivers them on the main thread. ticketList
        // is set to null first, so personAttend treats the tickets as not loaded until the new
        // response arrives.
        if ("GAME_DETAIL".equals(code.getType())) {
            ticketList = null;
            getTicketGroup();
        }
    }
}
