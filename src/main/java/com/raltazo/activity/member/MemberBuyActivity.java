/*
 * Shows the VIP purchase options fetched from the server, lets the user pick one, and sends the
 * chosen option's id as a purchase request. The selection lives in the adapter and is set by item
 * taps. On success it posts BUY_VIP and CODE_BALANCE_UPDATE, so a MemberActivity still open
 * underneath reloads the profile, and then it closes itself.
 */
package com.raltazo.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.adapter.member.AdapterMemberVip;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.member.VipInfo;
import com.raltazo.game.R;
import com.raltazo.net.RetrofitHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员开通
 */
public class MemberBuyActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.text_confirm)
    TextView text_confirm;

    private AdapterMemberVip mAdapter;

    /**
     * Membership flag from the starting intent; it is 2 when the KEY_INTENT extra is absent, as
     * when MemberActivity had no profile yet or the screen is opened without extras.
     */
    private int isVip;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_member_buy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("会员支付");

        isVip = getIntent().getIntExtra("KEY_INTENT", 2);

        mAdapter = new AdapterMemberVip();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Selection is a single index held in the adapter; notifyDataSetChanged makes every
            // row redraw against the new index, including the one selected before.
            mAdapter.setSelect(position);
            mAdapter.notifyDataSetChanged();
        });

        // Only the value 1 switches the label to the renewal text; any other value keeps the
        // layout's text.
        if (isVip == 1) {
            text_confirm.setText("续费会员");
        }
    }

    @Override
    protected void initData() {
        getVipList();
    }

    private void getVipList() {
        RetrofitHelper.getInstance().getVipList().subscribe(new BaseSubscriber<List<VipInfo>>() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void success(BaseResult<List<VipInfo>> result) {
                mAdapter.setNewData(result.getData());
            }
        });
    }

    private void buyVip() {
        int select = mAdapter.getSelect();
        // -1 is treated as no option chosen, so no request is sent and a toast asks for a choice.
        if (select == -1) {
            ToastUtils.showLong("请选择会员类型");
            return;
        }
        // The index refers to the adapter's current data, which setNewData replaces when the list
        // loads.
        String id = mAdapter.getItem(select).getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("option_id", id);
        RetrofitHelper.getInstance().buyVip(map).subscribe(new BaseSubscriber() {
            @Override
            public void error(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void success(BaseResult result) {
                ToastUtils.showLong("购买成功");
                // BUY_VIP makes MemberActivity reload its profile; both events are posted before
                // finish(), so the screen closes only after they are sent.
                EventBus.getDefault().post(new EventCode("BUY_VIP"));
                EventBus.getDefault().post(new EventCode("CODE_BALANCE_UPDATE"));
                MemberBuyActivity.this.finish();
            }
        });
    }

    @OnClick({com.raltazo.R.id.text_confirm})
    public void OnClick(View v) {
        switch (v.getId()) {
            case com.raltazo.R.id.text_confirm:
                buyVip();
                break;
        }
    }

}
