/*
 * Shows one legion's profile screen and lets the current user share it, apply to join it, or edit
 * and upgrade it. Three requests keyed by legion_id are started together in initData: legion info
 * fills mLegion and the views, the join status sets the bottom button, and paged member rows fill
 * userList. Because the replies can arrive in any order, both refreshViewByData and setButton end
 * in initEditStatus, which needs mLegion and status together. EventCode posts trigger reloads of
 * the info or the status after edits, upgrades or applications made on other screens.
 */
package com.raltazo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.activity.user.OtherHomeActivity;
import com.raltazo.activity.watcher.WatcherActivity;
import com.raltazo.adapter.team.AdapterImage;
import com.raltazo.adapter.team.AdapterMember;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.MemberInfo;
import com.raltazo.entity.team.Owner;
import com.raltazo.entity.team.Skill;
import com.raltazo.entity.team.StatusInfo;
import com.raltazo.entity.user.UserDetailsInfoBean;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.Util;
import com.raltazo.utils.kotlin.WXShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 军团主页
 */
public class LegionDetailActivity extends BaseActivity {


    /**
     * These fields are filled by LegionDetailActivity_ViewBinding, which throws if an id is
     * missing from the inflated view or the view has another type.
     */
    @BindView(com.raltazo.R.id.image_right)
    ImageView image_right;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(com.raltazo.R.id.frame_feat_item)
    LinearLayout frame_feat_item;
    @BindView(com.raltazo.R.id.image_team)
    ImageView image_team;
    @BindView(com.raltazo.R.id.image_level)
    ImageView image_level;
    @BindView(R.id.text_level_name)
    TextView text_level_name;
    @BindView(com.raltazo.R.id.text_level)
    TextView text_level;
    @BindView(com.raltazo.R.id.text_edit)
    TextView text_edit;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_introduction)
    TextView text_introduction;
    @BindView(com.raltazo.R.id.text_game)
    TextView text_game;
    @BindView(com.raltazo.R.id.text_captain)
    TextView text_captain;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(com.raltazo.R.id.text_require)
    TextView text_require;
    @BindView(com.raltazo.R.id.text_team_number)
    TextView text_team_number;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.recycler_view_member)
    RecyclerView recycler_view_member;

    private AdapterMember memberAdapter;
    private AdapterImage mAdapter;
    /**
     * Stays null until getLegionInfo first succeeds; the image viewer, the edit click and the
     * level click all read it.
     */
    private LegionInfo mLegion;
    /**
     * Read from the "KEY_INTENT" extra; when it is null or empty, the info, status, edit and apply
     * paths return early, while getLegionMember still sends it.
     */
    private String legion_id;
    /**
     * Holds a row offset, not a page number: it starts at 0 and grows by per_page on each
     * load-more, giving 0, 10, 20 and so on, and 0 makes the next reply replace the list.
     */
    private int page =0;
    private int per_page=10;
    /**
     * Join status from the server: 1 is applied, 2 is joined, and any other value, including the
     * default 0 before the reply arrives, counts as not a member.
     */
    private int status;
    /**
     * Holds every member row loaded so far, in load order; the member click handler indexes it by
     * adapter position.
     */
    private List<MemberInfo> userList=new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_team_legion;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        text_title.setText("军团主页");
        frame_feat_item.setVisibility(View.GONE);
        bt_confirm.setText("申请加入军团");
        registerEvent();
        legion_id = getIntent().getStringExtra("KEY_INTENT");

    }

    @Override
    protected void initData() {

        mAdapter=new AdapterImage();
        recycler_view.setAdapter(mAdapter);
        // The image list is posted as a sticky event so the viewer can still receive it after it
        // starts; only the tapped index travels in the intent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //查看大图
            Intent intent = new Intent(mContext, WatcherActivity.class);
            intent.putExtra("KEY_INTENT",position);
            EventBus.getDefault().postSticky(mLegion.getImages());
            ActivityUtils.startActivity(intent);

        });
        memberAdapter=new AdapterMember();
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            //用户主页
            Intent intent =new Intent(mContext, OtherHomeActivity.class);
            intent.putExtra("KEY_INTENT",userList.get(position).getUser_id());
            ActivityUtils.startActivity(intent);
        });
        recycler_view_member.setAdapter(memberAdapter);
        memberAdapter.setNewData(userList);

        // The three requests are independent and not chained, so the screen must cope with their
        // replies in any order.
        getLegionInfo();
        getLegionMember();
        getLegionStatus();
        memberAdapter.setOnLoadMoreListener(()-> onLoadMore(), recycler_view_member);

    }
    /**
     * Moves the offset forward by one page, for example from 0 to 10, and requests the rows from
     * that offset; a failed request moves it back again.
     */
    public void onLoadMore() {
        page+=per_page;
        getLegionMember();
    }
    /**
     * Stores the reply in mLegion and redraws the whole header from it; a failure is ignored and
     * leaves whatever was shown before. It is also rerun on the "LEGION_LEVEL" and "CODE_MODIFY"
     * events.
     */
    private void getLegionInfo(){
        if (TextUtils.isEmpty(legion_id)) return;
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                mLegion = (LegionInfo) data.getData();
                refreshViewByData(mLegion);
            }

            @Override
            public void onFail(String error) {
            }
        };
        Map<String,String> params=new HashMap<>();
        params.put("legion_id",legion_id);
        RetrofitHelper.getInstance().getLegionInfo(callBack,params);
    }

    /**
     * Takes the status number from the reply and applies it to the button; a failure leaves status
     * unchanged. It is rerun on the "CODE_APPLY" event.
     */
    private void getLegionStatus(){
        if (TextUtils.isEmpty(legion_id)) return;
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                StatusInfo statusInfo = (StatusInfo) data.getData();
                status=statusInfo.getStatus();
                setButton();
            }

            @Override
            public void onFail(String error) {
            }
        };
        Map<String,String> params=new HashMap<>();
        params.put("legion_id",legion_id);
        RetrofitHelper.getInstance().getLegionStatus(callBack,params);
    }

    /**
     * The share button is set up only here, so it appears once the info has loaded and its message
     * can include the legion name.
     */
    private void refreshViewByData(LegionInfo legionInfo){
        setupRightImageButton(com.raltazo.R.mipmap.icon_share, view -> {
            WXShareUtil.INSTANCE.showShareDialog(mContext, legionInfo.getName()+"军团邀请您加入军团！");
        });
        Glide.with(mContext).load("http://images.example/"+legionInfo.getLogo())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_team);
        Glide.with(mContext).load("http://images.example/"+legionInfo.getLevel().getLogo()).into(image_level);
        text_level_name.setText(legionInfo.getLevel().getName());
        text_name.setText(legionInfo.getName());
        text_introduction.setText(legionInfo.getSign());

        // Skills without a game are skipped, and each name gets the separator appended, so two
        // games give "A、B、" before the string goes through Util.deleteLast.
        String text="";
        for (Skill skill:legionInfo.getSkill()){
            if (skill.getGame()==null)continue;
            text+= skill.getGame().getName();
            text+="、";
        }
        text_game.setText("擅长游戏："+ Util.deleteLast(text));

        Owner owner=legionInfo.getOwner();
        if (owner!=null){
            text_captain.setText("队长："+owner.getUser().getName());
        }else text_captain.setText("队长：");
        text_time.setText("创建时间："+legionInfo.getCreated_at());
        // A null or empty recruit description shows a fixed placeholder instead.
        String require=(TextUtils.isEmpty(legionInfo.getRecruit_desc()))?"无":legionInfo.getRecruit_desc();
        text_require.setText(require);
        text_team_number.setText("军团人员 ("+legionInfo.getMember_count()+"个)");

        mAdapter.setNewData(legionInfo.getImages());
        initEditStatus();
    }

    /**
     * Reveals the level and edit controls only when status is 2 and the logged-in user id equals
     * the owner's user_id; nothing here hides them again.
     */
    private void initEditStatus() {
        if (2 == status) {

            if(mLegion!=null&&mLegion.getOwner()!=null&&mLegion.getOwner().getUser_id().equals(UserUtil.getUserId(mContext))){
                text_level.setVisibility(View.VISIBLE);
                text_edit.setVisibility(View.VISIBLE);
            }

        }
    }

    private void  getLegionMember(){
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult data) {
                List<MemberInfo> list = (List<MemberInfo>) data.getData();
                // At offset 0 the reply replaces the list, which also keeps a repeated first load
                // from doubling it; at later offsets it is appended.
                if (page==0){
                    userList.clear();
                }
                userList.addAll(list);
                memberAdapter.loadMoreComplete();
                // A full page of per_page rows means more members may exist. A shorter or empty
                // page turns load-more off.
                memberAdapter.setEnableLoadMore(list.size()==per_page);
                memberAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(String error) {
                // A further page that failed is asked for again at the next load-more.
                if (page>0) page-=per_page;
                memberAdapter.loadMoreComplete();
            }
        };
        Map<String,String> params=new HashMap<>();
        params.put("legion_id",legion_id);
        params.put("page",page+"");
        params.put("per_page",per_page+"");
        RetrofitHelper.getInstance().getLegionMember(callBack,params);

    }

    /**
     * Refuses with a toast when both the created-legion id and the joined-legion id are non-zero;
     * otherwise it opens the application form with this legion_id and TYPE 1.
     */
    private void getUserInfo() {
        RetrofitHelper.getInstance().getUserInfo().subscribe(new BaseSubscriber<UserDetailsInfoBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void success(BaseResult baseResult) {
                UserDetailsInfoBean userInfoBean = (UserDetailsInfoBean) baseResult.getData();
                if (userInfoBean.getLegion_create_id() != 0 && userInfoBean.getLegion_join_id() != 0) {//两个都不为0 说明创建和加入的都有
                    ToastUtils.showLong("您已拥有两个军团");
                } else {
                    Intent intent = new Intent(mContext, ApplyEditActivity.class);
                    intent.putExtra("KEY_INTENT", legion_id);
                    intent.putExtra("TYPE", 1);
                    ActivityUtils.startActivity(intent);
                }
            }
        });

    }
    /**
     * For edit, mLegion is posted as a sticky event before ModifyActivity starts with TYPE 1.
     * Level opens LegionLevelActivity only for a joined owner and shows a toast in every other
     * case. Confirm checks the user's legions through getUserInfo first.
     */
    @OnClick({com.raltazo.R.id.text_level, com.raltazo.R.id.text_edit,R.id.bt_confirm})
    public void OnClick(View v) {
        switch (v.getId()) {

            case com.raltazo.R.id.text_edit:
                if ( TextUtils.isEmpty(legion_id)) return;
                Intent intent = new Intent(mContext, ModifyActivity.class);
                EventBus.getDefault().postSticky(mLegion);
                intent.putExtra("TYPE", 1);
                ActivityUtils.startActivity(intent);
                break;
            case com.raltazo.R.id.text_level:
                if(2 == status) {
                    if(mLegion.getOwner().getUser_id().equals(UserUtil.getUserId(mContext))){
                        Intent intent1 = new Intent(mContext, LegionLevelActivity.class);
                        intent1.putExtra("KEY_INTENT", mLegion);
                        ActivityUtils.startActivity(intent1);
                    }else  ToastUtils.showLong("只有团长才能升级");
                }else {
                    ToastUtils.showLong("请先加入军团");
                }

                break;
            case R.id.bt_confirm:
                if ( TextUtils.isEmpty(legion_id)) return;
                getUserInfo();
                break;
        }
    }

    /**
     * Status 1 and 2 disable the button with the muted colour; any other value restores the white,
     * enabled apply button. It then rechecks the owner controls, because this reply may arrive
     * after the info reply.
     */
    private void setButton(){

        if (1==status){
            bt_confirm.setText("已申请");
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.BL22));
            bt_confirm.setEnabled(false);
        }else if (2==status){
            bt_confirm.setText("已加入");
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.BL22));
            bt_confirm.setEnabled(false);
        }else {
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));
            bt_confirm.setText("申请加入军团");
            bt_confirm.setEnabled(true);
        }
        initEditStatus();
    }

    /**
     * Runs on the main thread because it starts requests whose replies update views; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventCode event) {
        if ("LEGION_LEVEL".equals(event.getType())) {
            getLegionInfo();
        }else if ("CODE_APPLY".equals(event.getType())) {
            getLegionStatus();
        }else if ("CODE_MODIFY".equals(event.getType())) {
            getLegionInfo();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
