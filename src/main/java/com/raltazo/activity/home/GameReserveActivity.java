/*
 * Shows one match's details and rewards and lets the user reserve a place. The match id arrives as
 * an intent extra and drives three server calls. Match info and the first page of rewards are
 * requested together at start, and a reservation is sent when the confirm button is tapped. Each
 * reply fills its own views, so the two start-up replies may arrive in either order. Failed calls
 * do nothing, and tapping the rewards link passes the same id to RewardsActivity.
 */
package com.raltazo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.GameInfo;
import com.raltazo.entity.Tickets;
import com.raltazo.entity.home.MatchInfo;
import com.raltazo.entity.home.RewardInfo;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.Util;
import com.raltazo.utils.kotlin.WXShareUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameReserveActivity extends BaseActivity {


    /**
     * These values match the is_reserve codes that setButton reads: 0 shows the reserve action,
     * and any other value, such as TYPE_SUCCESS, shows the reserved state.
     */
    public static final int TYPE_ING = 0;
    public static final int TYPE_SUCCESS = 1;//已预约

    @BindView(R.id.bt_confirm)
    Button bt_confirm;

    @BindView(com.raltazo.R.id.image_game_type)
    ImageView image_game_type;
    @BindView(com.raltazo.R.id.image_right)
    ImageView image_right;
    @BindView(com.raltazo.R.id.text_lose)
    TextView text_lose;
    @BindView(com.raltazo.R.id.text_money_1)
    TextView text_money_1;
    @BindView(com.raltazo.R.id.text_money_2)
    TextView text_money_2;
    @BindView(com.raltazo.R.id.text_money_3)
    TextView text_money_3;
    @BindView(com.raltazo.R.id.text_win)
    TextView text_win;

    @BindView(com.raltazo.R.id.text_area_qq)
    TextView text_area_qq;
    @BindView(com.raltazo.R.id.text_area_wx)
    TextView text_area_wx;
    @BindView(com.raltazo.R.id.text_game_person)
    TextView text_game_person;
    @BindView(com.raltazo.R.id.text_game_team)
    TextView text_game_team;
    @BindView(com.raltazo.R.id.text_apply_time)
    TextView text_apply_time;
    @BindView(com.raltazo.R.id.text_game_type)
    TextView text_game_type;


    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_rule)
    TextView text_rule;
    @BindView(com.raltazo.R.id.text_ticket)
    TextView text_ticket;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.text_title)
    TextView text_title;


    @BindView(com.raltazo.R.id.frame_rewards)
    LinearLayout frame_rewards;
    @BindView(com.raltazo.R.id.frame_rewards_list)
    LinearLayout frame_rewards_list;
    @BindView(com.raltazo.R.id.frame_rewards_win)
    LinearLayout frame_rewards_win;
    @BindView(com.raltazo.R.id.frame_rewards_lose)
    RelativeLayout frame_rewards_lose;

    /**
     * Match id taken from the "KEY_INTENT" extra. Every request method returns early when it is
     * null or empty, so a missing extra leaves only the title and the layout's defaults on screen.
     */
    private String sport_id;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("赛事详情");

        sport_id = getIntent().getStringExtra("KEY_INTENT");
    }

    @Override
    protected void initData() {

        // Both requests need sport_id, so this must run after initViews has read it; each reply
        // updates a separate set of views.
        initSportInfo();
        initRewards();
    }

    private void initSportInfo() {
        if (TextUtils.isEmpty(sport_id)) return;

        // onFail is empty, so a failed request leaves the detail views at their layout defaults
        // and shows no message to the user.
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                MatchInfo matchInfo = (MatchInfo) baseResult.getData();
                refreshViewByData(matchInfo);
            }

            @Override
            public void onFail(String msg) {


            }
        };

        Map<String, String> request = new HashMap<>();
        request.put("sport_id", sport_id);

        RetrofitHelper.getInstance().sportInfo(callBack, request);
    }

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_game_detail;
    }

    private void refreshViewByData(MatchInfo matchInfo) {
        // The share action is installed only once data arrives, because its message text is built
        // from the match name.
        setupRightImageButton(com.raltazo.R.mipmap.icon_share, v -> {
            WXShareUtil.INSTANCE.showShareDialog(mContext, matchInfo.getName() + "比赛等待您的参赛！");
        });

        setButton(matchInfo.is_reserve());
        text_name.setText(matchInfo.getName());

        GameInfo game = matchInfo.getGame();
        if (game != null) {
            text_game_type.setText(game.getName());
            Glide.with(mContext)
                    .load("http://images.example/" + game.getLogo())
                    .into(image_game_type);
        }

        // Zone "1" shows text_area_wx and any other value shows text_area_qq. INVISIBLE, rather
        // than GONE, keeps the hidden label's space in the layout.
        if (matchInfo.getZone().equals("1")) {
            text_area_wx.setVisibility(View.VISIBLE);
            text_area_qq.setVisibility(View.INVISIBLE);
        } else {
            text_area_wx.setVisibility(View.INVISIBLE);
            text_area_qq.setVisibility(View.VISIBLE);
        }

        // Type "1" shows text_game_person and any other value shows text_game_team, again hiding
        // the other label with INVISIBLE.
        if (matchInfo.getType().equals("1")) {
            text_game_person.setVisibility(View.VISIBLE);
            text_game_team.setVisibility(View.INVISIBLE);
        } else {
            text_game_person.setVisibility(View.INVISIBLE);
            text_game_team.setVisibility(View.VISIBLE);
        }

        text_apply_time.setText("报名截止时间：" + matchInfo.getRegister_in());
        text_time.setText("比赛时间：" + matchInfo.getSport_in());

        if (matchInfo.getTickets() != null) {
            String tickets = "";
            // Each entry with a ticket object adds its name and a slash, and other entries are
            // skipped. For example, tickets A and B build "A/B/", which is passed through
            // Util.deleteLast before display.
            for (Tickets ticket : matchInfo.getTickets()) {
                if (ticket.getTicket() != null) {
                    tickets += ticket.getTicket().getName() + "/";
                }
            }
            text_ticket.setText("门票：" + Util.deleteLast(tickets));
        }

        // Rules arrive as HTML markup, so they are parsed into styled text instead of being shown
        // raw.
        text_rule.setText(Html.fromHtml(matchInfo.getRules()));
    }

    /**
     * Only the reserved branch touches the enabled state. Once the button is disabled, a later
     * call with 0 changes its text and color but leaves it disabled.
     */
    private void setButton(int is_reserve) {
        if (is_reserve == 0) {
            bt_confirm.setText("马上预约");
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));
        } else {
            bt_confirm.setText("已预约");
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.BL22));
            bt_confirm.setEnabled(false);
        }
    }

    /**
     * Asks for the first page of ten rewards; this screen shows at most three of them, and the
     * full list is on RewardsActivity.
     */
    private void initRewards() {
        if (TextUtils.isEmpty(sport_id)) return;

        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                List<RewardInfo> result = (List<RewardInfo>) baseResult.getData();
                refreshRewardsView(result);
            }

            @Override
            public void onFail(String msg) {


            }
        };

        Map<String, String> request = new HashMap<>();
        request.put("page", "" + 0);
        request.put("per_page", "" + 10);
        request.put("sport_id", sport_id);

        RetrofitHelper.getInstance().getRewards(callBack, request);
    }

    private void refreshRewardsView(List<RewardInfo> data) {
        // An empty or missing list hides the whole rewards area but keeps its space.
        if (data == null || data.size() <= 0) {
            frame_rewards.setVisibility(View.INVISIBLE);
            return;
        }
        // Three or more rewards fill the three money slots from the first three entries; for
        // example, five rewards show entries 0 to 2 and drop the rest.
        if (data.size() > 2) {
            frame_rewards_list.setVisibility(View.VISIBLE);
            frame_rewards_win.setVisibility(View.GONE);

            text_money_1.setText(data.get(0).getGoods());
            text_money_2.setText(data.get(1).getGoods());
            text_money_3.setText(data.get(2).getGoods());
        } else {
            // One or two rewards use the win/lose layout: one reward shows only text_win, and two
            // show text_win and then text_lose.
            frame_rewards_list.setVisibility(View.GONE);
            frame_rewards_win.setVisibility(View.VISIBLE);


            text_win.setText(data.get(0).getGoods());

            if (data.size() < 2) {
                frame_rewards_lose.setVisibility(View.GONE);
            } else {
                frame_rewards_lose.setVisibility(View.VISIBLE);
                text_lose.setText(data.get(1).getGoods());
            }

        }
    }

    @OnClick({R.id.bt_confirm, com.raltazo.R.id.text_rewards_all})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_confirm) {
            reserve();
        } else if (id == com.raltazo.R.id.text_rewards_all) {
            if (TextUtils.isEmpty(sport_id)) return;
            Intent intent = new Intent(mContext, RewardsActivity.class);
            intent.putExtra("KEY_INTENT", sport_id);
            ActivityUtils.startActivity(intent);
        }
    }

    private void reserve() {
        if (TextUtils.isEmpty(sport_id)) return;

        // On success the button switches to the reserved state and disables itself; on failure
        // nothing changes, so the user can tap again.
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                setButton(TYPE_SUCCESS);

                ToastUtils.showLong("预约成功");

            }

            @Override
            public void onFail(String msg) {


            }
        };

        // This body is built as a fastjson JSONObject, unlike the string maps that the other two
        // calls send.
        JSONObject request = new JSONObject();
        request.put("sport_id", sport_id);

        RetrofitHelper.getInstance().reserve(callBack, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
