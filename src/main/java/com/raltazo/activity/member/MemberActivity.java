/*
 * Shows the member detail screen. On start it fetches the user's profile and the VIP welfare list
 * from the server, and builds the rules list from two string arrays; the replies then fill the
 * header and the claim button. The claim button either opens MemberBuyActivity or posts the claim
 * request, after which the button is disabled and a CODE_BALANCE_UPDATE event is posted. The
 * loaded profile is kept in userInfo, which the click handler reads to choose between buying and
 * claiming. A BUY_VIP event, which MemberBuyActivity posts after a purchase, makes the screen
 * reload the profile so the header shows the new membership.
 */
package com.raltazo.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.adapter.member.AdapterMemberRule;
import com.raltazo.adapter.member.AdapterMemberWelfare;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.home.WelfareInfoVip;
import com.raltazo.entity.member.MemberRule;
import com.raltazo.entity.user.UserDetailsInfoBean;
import com.raltazo.game.R;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.kotlin.ExtFunKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员详情
 */
public class MemberActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.image_avatar)
    ImageView image_avatar;
    @BindView(com.raltazo.R.id.image_circle)
    ImageView image_circle;
    @BindView(R.id.image_member)
    ImageView image_member;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(com.raltazo.R.id.image_bg)
    ImageView image_bg;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.recycler_view_rule)
    RecyclerView recycler_view_rule;

    @BindView(com.raltazo.R.id.text_key)
    TextView text_key;
    @BindView(com.raltazo.R.id.text_confirm)
    TextView text_confirm;

    private AdapterMemberWelfare mAdapter;
    private AdapterMemberRule adapterMemberRule;
    /**
     * Null until the first getUserInfo reply arrives; OnClick checks for null, so taps made before
     * then still work.
     */
    private UserDetailsInfoBean userInfo;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_member;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("会员详情");
        setupRightTextView("开通记录", v -> {
            ActivityUtils.startActivity(MemberRecordActivity.class);
        });
        mAdapter = new AdapterMemberWelfare();
        recycler_view.setAdapter(mAdapter);

        adapterMemberRule = new AdapterMemberRule();
        recycler_view_rule.setAdapter(adapterMemberRule);

        // registerEvent comes from the base class; the @Subscribe method Event below only receives
        // EventBus posts while this activity is registered.
        registerEvent();
    }

    @Override
    protected void initData() {
        // getUserInf and getWelfare each update only their own views from their own reply, so
        // neither depends on the other's result; getRule fills the rules list from local
        // resources.
        getUserInf();
        getWelfare();
        getRule();
    }

    private void getRule() {
        String[] names = getResources().getStringArray(com.raltazo.R.array.vip_rule_title);
        String[] details = getResources().getStringArray(com.raltazo.R.array.vip_rule_content);

        List<MemberRule> list = new ArrayList<>();
        // Titles and contents are paired by index, so vip_rule_content must have at least as many
        // entries as vip_rule_title; an extra content entry is ignored, and a missing one throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            list.add(new MemberRule(names[i], details[i]));
        }
        adapterMemberRule.setNewData(list);
    }

    private void getUserInf() {
        RetrofitHelper.getInstance().getUserInfo().subscribe(new BaseSubscriber<UserDetailsInfoBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void success(BaseResult<UserDetailsInfoBean> result) {
                UserDetailsInfoBean data = result.getData();
                fillUI(data);
            }
        });
    }

    private void getWelfare() {
        HashMap<String, String> map = new HashMap<>();
        // Requests only the first page of up to 50 VIP-only welfare items; anything past 50 is not
        // shown, because no further page is ever requested.
        map.put("page", "0");
        map.put("per_page", "50");
        map.put("only_vip", "1");
        RetrofitHelper.getInstance().getWelfareVip(map).subscribe(new BaseSubscriber<WelfareInfoVip>() {
            @Override
            public void error(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void success(BaseResult<WelfareInfoVip> result) {
                mAdapter.setNewData(result.getData().getList());
                refreshText(result.getData().getStatus());
            }
        });
    }

    private void fillUI(UserDetailsInfoBean data) {
        userInfo = data;
        ExtFunKt.load(image_avatar, data.getAvatar(), true, false);
        text_name.setText(data.getName());
        // Only is_vip() == 1 counts as a member; any other value takes the non-member branch,
        // which changes only text_time.
        if (data.is_vip() == 1) {
            image_circle.setVisibility(View.VISIBLE);
            image_member.setVisibility(View.VISIBLE);
            image_bg.setVisibility(View.VISIBLE);
            SimpleDateFormat sdr = new SimpleDateFormat("有效期至：yyyy年M月d日");
            // vip_end_time is treated as seconds, and SimpleDateFormat.format expects
            // milliseconds, hence the 1000L factor in long arithmetic; for example, 86400 becomes
            // 86,400,000 ms.
            text_time.setText(sdr.format(Long.valueOf(data.getVip_end_time() * 1000L)) + "");
            text_confirm.setText("续费会员");
        } else {
            text_time.setText("您目前还没有开通会员");
        }
    }

    /**
     * Sets one of two button styles. True makes it tappable with a gradient background, white text
     * and no tint. False disables it and applies the YBE colour to both text and background tint,
     * so taps are ignored until refreshText is called with true again.
     */
    private void refreshText(boolean status) {
        text_key.setVisibility(View.VISIBLE);
        if (status) {
            text_key.setText("一键领取");
            text_key.setEnabled(true);
            text_key.setBackgroundResource(com.raltazo.R.drawable.bg_gradient_member_r22);
            text_key.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));
            // Clears any tint left from the false branch, which would otherwise recolour the
            // gradient background.
            text_key.setBackgroundTintList(null);
        } else {
            text_key.setText("已领取");
            text_key.setEnabled(false);
            text_key.setBackgroundResource(com.raltazo.R.drawable.box_5c78ff_r22);
            text_key.setTextColor(getResources().getColorStateList(com.raltazo.R.color.YBE));
            text_key.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.YBE));
        }
    }

    @OnClick({com.raltazo.R.id.text_key, com.raltazo.R.id.text_confirm})
    public void OnClick(View v) {
        switch (v.getId()) {
            case com.raltazo.R.id.text_confirm:
                Intent intent = new Intent(this, MemberBuyActivity.class);
                // user info may not have loaded yet
                if (userInfo != null) {
                    // Passes the membership flag so MemberBuyActivity can label its button; while
                    // the profile is still missing, no extra is sent and that screen falls back to
                    // its default.
                    intent.putExtra("KEY_INTENT", userInfo.is_vip());
                }
                ActivityUtils.startActivity(intent);
                break;
            case com.raltazo.R.id.text_key:
                // Non-members, and users whose profile has not loaded, are sent to the purchase
                // screen instead; only is_vip() == 1 reaches receiveWelfare.
                if (userInfo == null || userInfo.is_vip() != 1) {
                    ActivityUtils.startActivity(MemberBuyActivity.class);
                    break;
                }
                receiveWelfare();
                break;
        }
    }

    private void receiveWelfare() {
        RetrofitHelper.getInstance().receiveWelfareVip().subscribe(new BaseSubscriber() {
            @Override
            public void success(BaseResult result) {
                ToastUtils.showLong("领取成功");
                // Disables the button locally without refetching the welfare list; the balance
                // event lets other subscribers refresh the balance.
                refreshText(false);
                EventBus.getDefault().post(new EventCode("CODE_BALANCE_UPDATE"));
            }

            @Override
            public void error(String msg) {
                ToastUtils.showLong(msg);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventCode eventCode) {
        // Runs on the main thread because of ThreadMode.MAIN; after a purchase it reloads only the
        // profile, not the welfare list, so the claim button keeps its previous state.
        if ("BUY_VIP".equals(eventCode.getType())) {
            getUserInf();
        }
    }

}
