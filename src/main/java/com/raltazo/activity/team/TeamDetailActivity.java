/*
 * Shows one team's profile page and lets the viewer apply to join, leave it, or, as its owner,
 * kick members out. The team id from the launching intent drives three requests: team info, then
 * the viewer's membership status, plus a paged member list. Team info fills the header and image
 * strip, and only when it arrives is status fetched, which sets the confirm button's label and
 * action and whether the edit link shows. The member list lives in userList, which the member
 * adapter, the kick-out dialog and the click handlers all read. A successful leave or kick, and
 * apply or modify events from EventBus, rerun initData so the page reloads from the first member
 * page.
 */
package com.raltazo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.user.OtherHomeActivity;
import com.raltazo.activity.watcher.WatcherActivity;
import com.raltazo.adapter.home.AdapterMemberSelect;
import com.raltazo.adapter.team.AdapterImage;
import com.raltazo.adapter.team.AdapterMember;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.team.MemberInfo;
import com.raltazo.entity.team.Owner;
import com.raltazo.entity.team.Skill;
import com.raltazo.entity.team.StatusInfo;
import com.raltazo.entity.team.TeamInfo;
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

public class TeamDetailActivity extends BaseActivity {

    /**
     * setButton treats any status other than TYPE_APPLY or TYPE_JOIN the same as TYPE_NONE and
     * shows the apply button.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_APPLY = 1;
    public static final int TYPE_JOIN = 2;

    private int status;//战队报名状态: 0-未报名、1-已申请、2-已加入

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(com.raltazo.R.id.image_team)
    ImageView image_team;
    @BindView(com.raltazo.R.id.image_level)
    ImageView image_level;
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
    @BindView(com.raltazo.R.id.text_times)
    TextView text_times;
    @BindView(com.raltazo.R.id.text_victories)
    TextView text_victories;
    @BindView(R.id.text_rewards)
    TextView text_rewards;
    @BindView(com.raltazo.R.id.text_score)
    TextView text_score;
    @BindView(R.id.text_diamond)
    TextView text_diamond;
    @BindView(com.raltazo.R.id.text_rewards_number)
    TextView text_rewards_number;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.recycler_view_member)
    RecyclerView recycler_view_member;
    /**
     * Null until the first team-info request succeeds, so the confirm button and dialogs check it
     * before use.
     */
    private TeamInfo mTeamInfo;
    private AdapterImage mAdapter;
    private AdapterMember memberAdapter;
    private String team_id;
    /**
     * An item offset rather than a page number: it goes 0, 10, 20 as onLoadMore adds per_page.
     */
    private int page = 0;
    private int per_page = 10;
    /**
     * getTeamMember fills it in place, and the member click listener, the selection dialog and
     * memberClick read it. Adapter positions are used directly as indexes into it.
     */
    private List<MemberInfo> userList = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("战队主页");
        image_level.setVisibility(View.GONE);
        registerEvent();
        // May be null or empty, and then every request returns early and the page stays blank.
        team_id = getIntent().getStringExtra("KEY_INTENT");

        mAdapter = new AdapterImage();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent mIntent = new Intent(mContext, WatcherActivity.class);
            mIntent.putExtra("KEY_INTENT", position);
            // The image list is posted sticky so WatcherActivity can pick it up after it starts,
            // and position tells it which image was tapped. mAdapter only gets data inside
            // refreshViewByData, so mTeamInfo is already set whenever an item can be clicked.
            EventBus.getDefault().postSticky(mTeamInfo.getImages());
            ActivityUtils.startActivity(mIntent);
        });
        recycler_view.setAdapter(mAdapter);
        memberAdapter = new AdapterMember();
        recycler_view_member.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent in = new Intent(mContext, OtherHomeActivity.class);
            in.putExtra("KEY_INTENT", userList.get(position).getUser_id());
            ActivityUtils.startActivity(in);
        });
        memberAdapter.setNewData(userList);
        memberAdapter.setOnLoadMoreListener(this::onLoadMore, recycler_view_member);
    }

    @Override
    protected void initData() {
        // Resetting to 0 makes the member callback clear userList instead of appending to it.
        page = 0;
        getTeamInfo();
        getTeamMember();
    }

    public void onLoadMore() {
        // Each call moves the offset one page ahead, so with per_page 10 the second call asks for
        // offset 20.
        page = page + per_page;
        getTeamMember();
    }

    private void getTeamInfo() {
        if (TextUtils.isEmpty(team_id)) return;
        CallBack callBack = new CallBack<TeamInfo>() {
            @Override
            public void onSuccess(BaseResult<TeamInfo> result) {
                mTeamInfo = result.getData();
                refreshViewByData(mTeamInfo);
                // Status is requested only after team info arrives, so setButton and
                // initEditStatus can read is_owner.
                getTeamStatus();
            }

            @Override
            public void onFail(String msg) {

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("team_id", team_id);
        RetrofitHelper.getInstance().getTeamInfo(callBack, map);
    }

    private void getTeamStatus() {
        if (TextUtils.isEmpty(team_id)) return;
        CallBack callBack = new CallBack<StatusInfo>() {
            @Override
            public void onSuccess(BaseResult<StatusInfo> result) {
                StatusInfo statusInfo = result.getData();
                status = statusInfo.getStatus();
                setButton();
            }

            @Override
            public void onFail(String msg) {

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("team_id", team_id);
        RetrofitHelper.getInstance().getTeamStatus(callBack, map);
    }

    private void refreshViewByData(TeamInfo mTeamInfo) {
        // The share action reads the team name from the info just received and is set up again on
        // every refresh.
        setupRightImageButton(com.raltazo.R.mipmap.icon_share,
                view -> WXShareUtil.INSTANCE.showShareDialog(mContext, mTeamInfo.getName() + "战队邀请您加入战队！"));
        Glide.with(mContext).load("http://media.example/" + mTeamInfo.getLogo())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_team);
        text_name.setText(mTeamInfo.getName());
        text_introduction.setText(mTeamInfo.getSign());
        // Skills with no game are skipped, and each remaining game name is followed by the
        // separator. Two games give "A、B、" before Util.deleteLast is applied.
        String game = "";
        for (Skill s : mTeamInfo.getSkill()) {
            if (s.getGame() == null) continue;
            game = game + s.getGame().getName();
            game += "、";
        }
        text_game.setText("擅长游戏：" + Util.deleteLast(game));
        Owner owner = mTeamInfo.getOwner();
        // Falls back to the bare label when the owner or its user is missing.
        if (owner != null && owner.getUser() != null)
            text_captain.setText("队长：" + owner.getUser().getName());
        else text_captain.setText("队长：");
        text_time.setText("创建时间：" + mTeamInfo.getCreated_at());

        text_times.setText(mTeamInfo.getAttend_count());
        text_victories.setText(mTeamInfo.getAward_count());

        text_rewards.setText(mTeamInfo.getBalance());
        text_score.setText(mTeamInfo.getIntegral());
        text_diamond.setText(mTeamInfo.getDiamond());

        text_rewards_number.setText(mTeamInfo.getGoods());
        String desc = mTeamInfo.getRecruit_desc();
        // An empty or null recruit text is replaced by a fixed placeholder.
        if (TextUtils.isEmpty(desc)) desc = "无";
        text_require.setText(desc);
        text_team_number.setText("战队人员(" + mTeamInfo.getMember_count() + "人)");
        mAdapter.setNewData(mTeamInfo.getImages());

        // On the first load status still holds its earlier value, 0 at start, so setButton calls
        // this again once the real status arrives.
        initEditStatus();
    }

    private void initEditStatus() {
        // The edit link is shown only to a joined member who is also the owner.
        if (TYPE_JOIN == status && mTeamInfo != null && mTeamInfo.is_owner())
            text_edit.setVisibility(View.VISIBLE);

    }

    private void getTeamMember() {
        if (TextUtils.isEmpty(team_id)) return;
        CallBack callBack = new CallBack<List<MemberInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<MemberInfo>> result) {
                List<MemberInfo> data = result.getData();
                // A page at offset 0 replaces the list and later pages append to it. For example,
                // 10 rows at offset 0 and then 4 at offset 10 give 14 rows.
                if (page == 0) userList.clear();
                userList.addAll(data);
                memberAdapter.loadMoreComplete();
                // A full page of per_page rows means more may follow. A shorter page turns
                // load-more off.
                memberAdapter.setEnableLoadMore(data.size() == per_page);
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // A further page that failed is asked for again at the next load-more.
                if (page > 0) page = page - per_page;
                memberAdapter.loadMoreComplete();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("team_id", team_id);
        // Offset and size go as strings because the request map holds only strings.
        map.put("page", page + "");
        map.put("per_page", per_page + "");
        RetrofitHelper.getInstance().getTeamMember(callBack, map);
    }


    /**
     * Holds the ids for one leaveTeam call. It is reused and cleared before each fill.
     */
    private List<String> user_arr;

    @OnClick({com.raltazo.R.id.text_edit, R.id.bt_confirm})
    public void OnClick(View view) {
        // Only the edit link and the confirm button reach here, through the listeners attached in
        // the binding class.
        switch (view.getId()) {
            case com.raltazo.R.id.text_edit:
                if (TextUtils.isEmpty(team_id)) return;
                Intent mIntent = new Intent(mContext, ModifyActivity.class);
                // The current team info is posted sticky so ModifyActivity can read it after it
                // starts.
                EventBus.getDefault().postSticky(mTeamInfo);
                ActivityUtils.startActivity(mIntent);
                break;
            case R.id.bt_confirm:
                if (mTeamInfo == null) return;
                // A joined owner gets the kick-out dialog and a joined non-owner gets the leave
                // prompt. Any other status opens the apply screen, though TYPE_APPLY never gets
                // here because setButton disables the button.
                if (TYPE_JOIN == status) {
                    if (mTeamInfo.is_owner()) {
                        showMember();
                    } else showConfirm();
                } else {
                    Intent intent = new Intent(mContext, ApplyEditActivity.class);
                    intent.putExtra("KEY_INTENT", team_id);
                    ActivityUtils.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restyles the single confirm button for the current status. It needs mTeamInfo to tell an
     * owner from an ordinary member.
     */
    private void setButton() {
        if (TYPE_APPLY == status) {
            bt_confirm.setText("已申请");
            bt_confirm.setBackgroundResource(com.raltazo.R.drawable.bg_5c78ff_r22);
            bt_confirm.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.BL5C));
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.BL22));
            // Disabled so a pending applicant cannot apply a second time.
            bt_confirm.setEnabled(false);
        } else if (TYPE_JOIN == status) {
            if (mTeamInfo != null && mTeamInfo.is_owner()) {
                bt_confirm.setText("踢出队员");
                bt_confirm.setBackgroundResource(com.raltazo.R.drawable.box_5c78ff_r22);
                bt_confirm.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.YB8));
                bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.YB8));
            } else {
                bt_confirm.setText("退出战队");
                bt_confirm.setBackgroundResource(com.raltazo.R.drawable.bg_5c78ff_r22);
                bt_confirm.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.BL5C));
                bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));
            }
            bt_confirm.setEnabled(true);
        } else {
            bt_confirm.setText("申请加入战队");
            bt_confirm.setBackgroundResource(com.raltazo.R.drawable.bg_5c78ff_r22);
            bt_confirm.setBackgroundTintList(getResources().getColorStateList(com.raltazo.R.color.BL5C));
            bt_confirm.setTextColor(getResources().getColorStateList(com.raltazo.R.color.white));
            bt_confirm.setEnabled(true);
        }
        // Runs the edit-link check again now that status is known.
        initEditStatus();
    }


    /**
     * Lists the same userList in a selection dialog. The adapter is created once and reused on
     * later openings.
     */
    private void showMember() {
        View view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_member_select, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(com.raltazo.R.id.text_confirm).setOnClickListener(v -> memberClick(v));
        view.findViewById(com.raltazo.R.id.frame_dialog).setOnClickListener(v -> memberClick(v));
        if (userAdapter == null) userAdapter = new AdapterMemberSelect();
        recyclerView.setAdapter(userAdapter);
        userAdapter.setNewData(userList);
        createDialog(view);
    }

    private void memberClick(View view) {
        switch (view.getId()) {
            case com.raltazo.R.id.frame_dialog:
                hideDialog();
                break;
            case com.raltazo.R.id.text_confirm:
                // Collects the ids of members marked selected. With three members and two
                // selected, two ids are sent. With none selected, an empty list is still sent.
                if (user_arr == null) user_arr = new ArrayList<>();
                else user_arr.clear();
                for (MemberInfo m : userList) {
                    if (!m.getSelect()) continue;
                    user_arr.add(m.getUser_id());
                }
                leaveTeam(user_arr);
                hideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the viewer to confirm leaving. Tapping outside, cancel or confirm all go to
     * confirmClick.
     */
    private void showConfirm() {
        View view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_confirm, null);
        TextView textView = view.findViewById(com.raltazo.R.id.text_content);
        textView.setText("确定退出战队？");
        view.findViewById(com.raltazo.R.id.frame_dialog).setOnClickListener(v -> confirmClick(v));
        view.findViewById(com.raltazo.R.id.text_cancel).setOnClickListener(v -> confirmClick(v));
        view.findViewById(com.raltazo.R.id.text_confirm).setOnClickListener(v -> confirmClick(v));
        createDialog(view);
    }

    private void confirmClick(View view) {
        switch (view.getId()) {
            case com.raltazo.R.id.frame_dialog:
            case com.raltazo.R.id.text_cancel:
                hideDialog();
                break;
            case com.raltazo.R.id.text_confirm:
                if (user_arr == null) user_arr = new ArrayList<>();
                else user_arr.clear();
                // Leaving sends only the viewer's own id, taken from UserUtil.
                user_arr.add(UserUtil.getUserId(mContext));
                leaveTeam(user_arr);
                hideDialog();
                break;
            default:
                break;
        }
    }

    private AdapterMemberSelect userAdapter;

    /**
     * Kicking and leaving share this request: a JSON body with the id list and the team id. On
     * success it reloads the whole page through initData.
     */
    private void leaveTeam(List<String> list) {
        CallBack callBack = new CallBack<List<MemberInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<MemberInfo>> result) {
                // Resets the offset and refetches team info, status and members, so the list and
                // button reflect the change.
                initData();
                ToastUtils.showLong("请求成功");
            }

            @Override
            public void onFail(String msg) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("user_ids", list);
        object.put("team_id", team_id);
        RetrofitHelper.getInstance().leaveTeam(callBack, object);
    }

    /**
     * Apply and modify events reload the page on the main thread, and all other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventCode event) {
        if ("CODE_APPLY".equals(event.getType()) || "CODE_MODIFY".equals(event.getType()))
            initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_team_legion;
    }
}
