/*
 * Shows a paged list of join applications, where the TYPE extra chooses between two endpoints and
 * two titles. The base list class supplies paging through getPageInf and fills rows through
 * onBind. Each row shows the applicant, their preferred game and position, and a status tag.
 * Tapping a row opens ApplyDetailActivity with the application's id, status and the same type. An
 * EventCode of type "APPLY_DETAIL" reloads the list, so changes made on the detail screen show up
 * here.
 */
package com.raltazo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.activity.base.AbsBaseListActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.team.ApplyInfo;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.kotlin.ExtFunKt;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class TeamApplyActivity extends AbsBaseListActivity {
    /**
     * A value of 1 selects the legion-side title and endpoint. Any other value, including the
     * default 0, selects the team side.
     */
    private int type;

    @Override
    public int listLayoutId() {
        return com.raltazo.R.layout.adapter_apply_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any override that the base class calls during its own
        // setup already sees the right type.
        this.type = getIntent().getIntExtra("TYPE", 0);
        super.onCreate(savedInstanceState);
        if(1 == this.type) {
            setTitle("入团申请");
        }else {
            setTitle("入队申请");
        }
        // Registration is what lets the @Subscribe method Event below receive posted EventCode
        // objects.
        registerEvent();
    }

    @Override
    public void onItemClick(Object o, View itemView) {
        ApplyInfo item = (ApplyInfo) o;
        Intent intent = new Intent(mContext, ApplyDetailActivity.class);
        intent.putExtra("KEY_INTENT", item.getId());
        intent.putExtra("STATUS", item.getStatus());
        // The type is forwarded so the detail screen works against the same kind of application
        // list.
        intent.putExtra("TYPE", this.type);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onBind(BaseViewHolder holder, Object entity) {
        ApplyInfo applyInfo = (ApplyInfo) entity;
        ImageView image_head = holder.itemView.findViewById(com.raltazo.game.R.id.image_head);
        TextView text_name   = holder.itemView.findViewById(com.raltazo.game.R.id.text_name);
        // The user can be null. The name and avatar are cleared because the holder may still show a
        // previous row's.
        if(applyInfo.getUser() != null) {
            ExtFunKt.load(image_head, applyInfo.getUser().getAvatar(), true, false);
            text_name.setText(applyInfo.getUser().getName());
        }else {
            Glide.with(image_head).clear(image_head);
            text_name.setText("");
        }
        TextView text_game = holder.itemView.findViewById(com.raltazo.R.id.text_game);
        text_game.setText("擅长游戏:" + applyInfo.getGood_game());
        TextView text_game_part = holder.itemView.findViewById(com.raltazo.R.id.text_game_part);
        text_game_part.setText("擅长位置:" + applyInfo.getGood_zone());
        TextView text_tip = holder.itemView.findViewById(com.raltazo.game.R.id.text_tip);
        // The tag is made visible first because a recycled holder may still be GONE from an
        // earlier row. Statuses 2 to 5 get a label, and any other status (for example 1) hides the
        // tag again. Status 2 is drawn white on BL5C, while 3, 4 and 5 share B12 text on a YB8
        // tint.
        text_tip.setVisibility(View.VISIBLE);
        if(applyInfo.getStatus() == 2) {
            text_tip.setText("已同意");
            text_tip.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));
            text_tip.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.BL5C));
        }else if(applyInfo.getStatus() == 3) {
            text_tip.setText("已拒绝");
            text_tip.setTextColor(getResources().getColorStateList(com.raltazo.R.color.B12));
            text_tip.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.YB8));
        }else if(applyInfo.getStatus() == 4) {
            text_tip.setText("已过期");
            text_tip.setTextColor(getResources().getColorStateList(com.raltazo.R.color.B12));
            text_tip.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.YB8));
        }else if(applyInfo.getStatus() == 5) {
            text_tip.setText("已加入其他战队");
            text_tip.setTextColor(getResources().getColorStateList(com.raltazo.R.color.B12));
            text_tip.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.YB8));
        }else {
            text_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<BaseResult<List<ApplyInfo>>> getWorkerObservable() {
        // getPageInf carries the current page, so both endpoints are paged the same way by the
        // base class.
        if(1 == this.type) {
            return RetrofitHelper.getInstance().getApproveListLegion(getPageInf());
        }else {
            return RetrofitHelper.getInstance().getApproveList(getPageInf());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventCode eventCode) {
        if("APPLY_DETAIL".equals(eventCode.getType())) {
            reload();
        }
    }
}
