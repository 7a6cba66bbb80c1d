/*
 * Shows one application to join a team or legion and lets the viewer agree to it or refuse it. The
 * intent supplies the application id, a type that chooses the team or legion endpoints, and an
 * initial status. initData applies that status to the buttons, sets up the image list and fetches
 * the details. The server's status then replaces the intent's status and every field is filled.
 * Agreeing or refusing sends the id to the endpoint for that type. On success the buttons are
 * locked, an EventCode "APPLY_DETAIL" is posted on EventBus, and a toast is shown.
 */
package com.raltazo.activity.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.watcher.WatcherActivity;
import com.raltazo.adapter.team.AdapterImage;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.team.ApplyInfo;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.kotlin.ExtFunKt;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplyDetailActivity extends BaseActivity {

    /**
     * A null or empty id turns initDetail, teamAgree and teamRefuse into no-ops, so the screen
     * stays as the intent status left it.
     */
    private String apply_id;
    private int type;//0 战队 1 军团
    private int status;//1 待处理 2 已同意 3已拒绝

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private AdapterImage mAdapter;

    @BindView(R.id.bt_confirm)
    Button bt_confirm;

    @BindView(com.raltazo.R.id.bt_refuse)
    Button bt_refuse;

    @BindView(com.raltazo.R.id.image_user)
    ImageView image_user;

    @BindView(R.id.text_name)
    TextView text_name;

    @BindView(com.raltazo.R.id.text_game)
    TextView text_game;

    @BindView(R.id.text_part)
    TextView text_part;

    @BindView(com.raltazo.R.id.text_level)
    TextView text_level;

    @BindView(R.id.text_qq)
    TextView text_qq;

    @BindView(R.id.text_wx)
    TextView text_wx;

    @BindView(com.raltazo.R.id.text_mobile)
    TextView text_mobile;

    @BindView(R.id.text_title)
    TextView text_title;




    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_apply_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("申请详情");
        // Missing extras fall back to 0. Type 0 selects the team endpoints. Status 0 hides both
        // buttons until the server reply supplies a real status.
        apply_id = getIntent().getStringExtra("KEY_INTENT");
        type = getIntent().getIntExtra("TYPE", 0);
        status = getIntent().getIntExtra("STATUS", 0);
    }

    /**
     * This is a terminal state. Refuse is hidden and confirm is disabled, so the agree request
     * cannot be sent again. It runs both for a server status of 2 and after a successful agree.
     */
    private void setButtonAgree() {
        bt_refuse.setVisibility(View.GONE);
        bt_confirm.setTextColor(Color.parseColor("#2241DB"));
        bt_confirm.setText("已同意");
        bt_confirm.setBackgroundResource(com.raltazo.R.drawable.bg_5c78ff_r22);
        bt_confirm.setEnabled(false);
    }

    /**
     * This mirrors setButtonAgree for status 3 and for a successful refuse, differing only in text
     * colour, label and background.
     */
    private void setButtonRefuse() {
        bt_refuse.setVisibility(View.GONE);
        bt_confirm.setTextColor(Color.parseColor("#5C78FF"));
        bt_confirm.setText("已拒绝");
        bt_confirm.setBackgroundResource(com.raltazo.R.drawable.box_5c78ff_r22);
        bt_confirm.setEnabled(false);
    }

    /**
     * Maps status to buttons. Any value other than 1 to 3, including the default 0, hides both
     * buttons. This runs twice: once with the intent status and again with the server status, so
     * the confirm button hidden by the first is shown again by the second.
     */
    private void initStatus() {
        bt_confirm.setVisibility(View.VISIBLE);
        if (status == 1) {
            bt_refuse.setVisibility(View.VISIBLE);
            bt_confirm.setText("同意加入");
            bt_refuse.setText("拒绝加入");
        } else if (status == 2) {
            setButtonAgree();
        } else if (status == 3) {
            setButtonRefuse();
        } else {
            bt_refuse.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.GONE);
        }
    }



    @Override
    protected void initData() {
        initStatus();
        mAdapter = new AdapterImage();
        // Posts the whole image list as a sticky event, then starts the viewer with the tapped
        // position. The event is sticky so the new activity can still receive it when it
        // subscribes after it starts.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, WatcherActivity.class);
            intent.putExtra("KEY_INTENT", position);
            EventBus.getDefault().postSticky(adapter.getData());
            ActivityUtils.startActivity(intent);
        });
        recycler_view.setAdapter(mAdapter);
        initDetail();
    }

    private void initDetail() {
        if (TextUtils.isEmpty(apply_id))
            return;
        final CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult result) {
                refreshViewByData((ApplyInfo) result.getData());
            }

            @Override
            public void onFail(String msg) {

            }
        };
        // The detail lookup sends apply_id in a string map, while agree and refuse send it in a
        // JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("apply_id", apply_id);
        if (type == 0)
            RetrofitHelper.getInstance().teamApplyInfo(callBack, map);
        else
            RetrofitHelper.getInstance().legionApplyInfo(callBack, map);
    }

    private void refreshViewByData(ApplyInfo applyInfo) {
        // The server status overrides the intent status, so the buttons reflect the stored state
        // even if the caller passed a stale status.
        status = applyInfo.getStatus();
        initStatus();
        // With no user object, the avatar and name keep their layout content while the other
        // fields are still filled.
        if (applyInfo.getUser() != null) {
            ExtFunKt.load(image_user, applyInfo.getUser().getAvatar(), true, false);
            text_name.setText(applyInfo.getUser().getName());
        }
        text_game.setText(applyInfo.getGood_game());
        text_part.setText(applyInfo.getGood_zone());
        text_level.setText(applyInfo.getRank());
        // Each contact value gets a label prefix. Because of Java string concatenation, a null
        // value is shown as the text "null", for example "QQ：null".
        text_qq.setText("QQ：" + applyInfo.getQq());
        text_wx.setText("微信：" + applyInfo.getWeixin());
        text_mobile.setText("手机号：" + applyInfo.getMobile());
        // Replaces the adapter's whole list with this application's images rather than adding to
        // it.
        mAdapter.setNewData(applyInfo.getImages());
    }

    /**
     * The name says team, but this handles both kinds: type 0 posts to teamAgree and any other
     * type posts to legionAgree.
     */
    private void teamAgree() {
        if (TextUtils.isEmpty(apply_id))
            return;
        final CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult result) {
                setButtonAgree();
                // This is a plain, non-sticky post, so only subscribers registered at this moment
                // receive the event.
                EventBus.getDefault().post(new EventCode("APPLY_DETAIL"));
                ToastUtils.showLong("已同意");
            }

            // Failure is ignored and the buttons stay enabled, so the user can tap again to retry.
            @Override
            public void onFail(String msg) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apply_id", apply_id);
        if (type == 0)
            RetrofitHelper.getInstance().teamAgree(callBack, jsonObject);
        else
            RetrofitHelper.getInstance().legionAgree(callBack, jsonObject);
    }

    /**
     * This mirrors teamAgree, using the refuse endpoints and the refused button state.
     */
    private void teamRefuse() {
        if (TextUtils.isEmpty(apply_id))
            return;
        final CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult result) {
                setButtonRefuse();
                EventBus.getDefault().post(new EventCode("APPLY_DETAIL"));
                ToastUtils.showLong("已拒绝");
            }

            @Override
            public void onFail(String msg) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apply_id", apply_id);
        if (type == 0)
            RetrofitHelper.getInstance().teamRefuse(callBack, jsonObject);
        else
            RetrofitHelper.getInstance().legionRefuse(callBack, jsonObject);
    }

    @OnClick({com.raltazo.R.id.image_back, R.id.bt_confirm, com.raltazo.R.id.bt_refuse})
    public void OnClick(View view) {
        // Three bound views share this handler, and the view id chooses the action.
        switch (view.getId()) {
            case R.id.bt_confirm:
                teamAgree();
                break;
            case com.raltazo.R.id.image_back:
                finish();
                break;
            case com.raltazo.R.id.bt_refuse:
                teamRefuse();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
