/*
 * Shows another user's profile page, with a header, team card, legions and per-game stats, for a
 * user id passed in the intent. initViews hides the edit controls, reads the id and prepares the
 * list. initData then requests the home info once, and refreshView spreads the result over the
 * page. A missing team hides its card, and legions are rebuilt as inflated rows in a plain
 * LinearLayout. Games go into a RecyclerView whose adapter binds each row with a lambda, which
 * also lets a tap copy a bound game nickname to the clipboard.
 */
package com.raltazo.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltazo.activity.base.AbsBaseListAdapter;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.user.Game;
import com.raltazo.entity.user.UserHomeInfoBean;
import com.raltazo.game.R;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.Util;
import com.raltazo.utils.kotlin.ExtFunKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherHomeActivity extends BaseActivity {
    /**
     * Read from the "KEY_INTENT" extra; when it is null or empty, no request is sent.
     */
    private String             user_id;
    @BindView(R.id.frame_legion)
    LinearLayout               frame_legion;
    @BindView(R.id.rv_user_home_rank)
    RecyclerView               recycler_view;
    @BindView(R.id.cl_squad_shit)
    ConstraintLayout           cl_squad_shit;
    @BindView(R.id.text_title)
    TextView                   text_title;
    @BindView(R.id.tv_user_inf_edit)
    TextView                   tv_user_inf_edit;
    @BindView(R.id.iv_mine_avatar_edit)
    ImageView                  iv_mine_avatar_edit;
    @BindView(R.id.iv_mine_avatar)
    ImageView                  iv_mine_avatar;
    @BindView(R.id.tv_mine_username)
    TextView                   tv_mine_username;
    @BindView(R.id.tv_mine_user_id)
    TextView                   tv_mine_user_id;
    @BindView(R.id.iv_squad_ranks_image)
    ImageView                  iv_squad_ranks_image;
    @BindView(R.id.tv_squad_members)
    TextView                   tv_squad_members;
    @BindView(R.id.tv_squad_name)
    TextView                   tv_squad_name;
    @BindView(R.id.tv_squad_desc)
    TextView                   tv_squad_desc;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.ac_user_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("个人主页");
        tv_user_inf_edit.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the surrounding
        // views do not shift.
        iv_mine_avatar_edit.setVisibility(View.INVISIBLE);
        user_id = getIntent().getStringExtra("KEY_INTENT");
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        // Relies on initViews having already stored user_id.
        getUserCenter();
    }

    /**
     * Sends user_id as the only request parameter and hands a successful payload to refreshView.
     */
    private void getUserCenter() {
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        RetrofitHelper.getInstance().getUserHomeInfo(params)
                        .subscribe(new BaseSubscriber<UserHomeInfoBean>() {
                            @Override
                            public void success(BaseResult<UserHomeInfoBean> data) {
                                refreshView(data.getData());
                            }

                            @Override
                            public void error(String msg) {

                            }
                        });
    }

    /**
     * A null payload changes nothing. Each section checks its own part: a missing user leaves the
     * header untouched and a missing team hides the team card. The legion and game lists are
     * passed on in every case.
     */
    private void refreshView(UserHomeInfoBean info) {
        if (info == null) {
            return;
        }
        if (info.getUser() != null) {
            ExtFunKt.load(iv_mine_avatar, info.getUser().getAvatar(), true, false);
            tv_mine_username.setText(info.getUser().getName());
            // The display code gets an "ID" prefix with no separator, e.g. code 1024 shows
            // "ID1024".
            tv_mine_user_id.setText("ID" + info.getUser().getCode());
        }

        if (info.getTeam() != null) {
            ExtFunKt.load(iv_squad_ranks_image, info.getTeam().getLogo(), true, false);
            // Member count followed by 人, e.g. 12 shows "12人".
            tv_squad_members.setText(info.getTeam().getMember_count() + "人");
            tv_squad_name.setText(info.getTeam().getName());
            tv_squad_desc.setText(info.getTeam().getSign());
        } else {
            cl_squad_shit.setVisibility(View.GONE);
        }
        refreshLegionView(info.getLegions());
        refreshGameView(info.getGames());

    }

    private void refreshGameView(List<Game> games) {
        // A new adapter is built on every call, so a repeated refresh replaces the old list and
        // its row callback rather than adding to them.
        AbsBaseListAdapter<Game> adapter = new AbsBaseListAdapter<Game>(com.raltazo.R.layout.it_user_inf_ranks);
        recycler_view.setAdapter(adapter);
        adapter.setNewData(games);
        adapter.setOnBind((holder, game, position) -> {
            ExtFunKt.load(holder.itemView.findViewById(com.raltazo.R.id.iv_user_inf_ranks_image), game.getLogo(), true, false);
            ((TextView) holder.itemView.findViewById(com.raltazo.R.id.tv_user_inf_ranks_game)).setText(game.getName());
            ((TextView) holder.itemView.findViewById(com.raltazo.R.id.tv_user_inf_times_played)).setText(game.getPlay_count() + "");
            ((TextView) holder.itemView.findViewById(R.id.tv_mine_bonus)).setText(game.getWin_count() + "");

            TextView tv_wechat_shit = holder.itemView.findViewById(com.raltazo.R.id.tv_wechat_shit);
            // Copies the getWechat() nickname only when one is bound and non-empty. Otherwise the
            // tap does nothing, so the placeholder text is never copied.
            tv_wechat_shit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (game.getWechat() != null
                                    && !TextUtils.isEmpty(game.getWechat().getGame_nick())) {
                        Util.clipData(mContext, game.getWechat().getGame_nick());
                    }
                }
            });
            TextView tv_wechat_shit_lbl = holder.itemView.findViewById(com.raltazo.R.id.tv_wechat_shit_lbl);
            TextView tv_bind_wechat_shit = holder.itemView.findViewById(com.raltazo.R.id.tv_bind_wechat_shit);
            // Visibility is set on every bind because rows are recycled, so each row starts from
            // the same state: bind button hidden, nickname and label shown.
            tv_bind_wechat_shit.setVisibility(View.GONE);
            tv_wechat_shit.setVisibility(View.VISIBLE);
            if (game.getWechat() != null) {
                tv_wechat_shit.setText(game.getWechat().getGame_nick());
            } else {
                tv_wechat_shit.setText("未绑定");
            }
            tv_wechat_shit_lbl.setVisibility(View.VISIBLE);
            TextView tv_bind_qq_shit = holder.itemView.findViewById(com.raltazo.R.id.tv_bind_qq_shit);
            TextView tv_qq_shit = holder.itemView.findViewById(com.raltazo.R.id.tv_qq_shit);
            // Same copy rule as above, using the getQq() nickname.
            tv_qq_shit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (game.getQq() != null
                                    && !TextUtils.isEmpty(game.getQq().getGame_nick())) {
                        Util.clipData(mContext, game.getQq().getGame_nick());
                    }
                }
            });
            TextView tv_qq_shit_lbl = holder.itemView.findViewById(com.raltazo.R.id.tv_qq_shit_lbl);
            tv_bind_qq_shit.setVisibility(View.GONE);
            tv_qq_shit.setVisibility(View.VISIBLE);
            if (game.getQq() != null) {
                tv_qq_shit.setText(game.getQq().getGame_nick());
            } else {
                tv_qq_shit.setText("未绑定");
            }
            tv_qq_shit_lbl.setVisibility(View.VISIBLE);
            // The callback's interface expects a return value, and null is returned since nothing
            // is produced.
            return null;
        });
    }

    private void refreshLegionView(List<LegionInfo> legionInfos) {
        // Clearing first keeps a second refresh from duplicating rows. A null or empty list leaves
        // the container empty.
        frame_legion.removeAllViews();
        if (legionInfos != null && legionInfos.size() > 0) {
            for (LegionInfo info : legionInfos) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so this gap of 20 is not scaled by screen
                // density.
                params.topMargin = 20;
                frame_legion.addView(getLegionView(info), params);
            }
        }
    }

    private View getLegionView(LegionInfo info) {
        // Inflated without a parent, so the params passed to addView decide the row's size and
        // margin.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(com.raltazo.R.layout.adapter_legion, null);
        ExtFunKt.load(view.findViewById(R.id.image_head), info.getLogo(), true, false);
        // Every legion is expected to have a level; a null level would throw here.
        ExtFunKt.load(view.findViewById(R.id.image_legion_level), info.getLevel().getLogo(), false, false);
        ((TextView) view.findViewById(R.id.text_level_name)).setText(info.getLevel().getName());
        ((TextView) view.findViewById(R.id.text_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.text_number)).setText(info.getMember_count() + "人");
        ((TextView) view.findViewById(R.id.text_introduction)).setText(info.getSign());
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
