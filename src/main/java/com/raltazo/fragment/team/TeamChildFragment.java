/*
 * Shows a "my team" header above a paged list of other teams, plus a countdown inside that header.
 * `initData` creates the adapter first and attaches the inflated header to it, then starts three
 * requests: own team, team list and countdown. `onRefresh` repeats all three from offset 0, while
 * `onLoadMore` only asks for the next slice of the team list. The team list pages the same way as
 * the other list fragments: `page` is an item offset in steps of `per_page`, and offset 0 replaces
 * the list and fires `dataUpdateListener`. Tapping a row, or the header once `teamInfo` has
 * loaded, opens `TeamDetailActivity` with that team's id. The countdown timer is replaced on each
 * countdown response and cancelled in `onDestroy`.
 */
package com.raltazo.fragment.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltazo.activity.base.BaseFragment;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.activity.team.TeamDetailActivity;
import com.raltazo.adapter.team.AdapterTeam;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.CountDown;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.game.R;
import com.raltazo.listener.DataUpdateListener;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamChildFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private AdapterTeam mAdapter;
    /**
     * Bound to the adapter through `setNewData`, then changed in place and redrawn with
     * `notifyDataSetChanged`.
     */
    private List<TeamInfo> otherList = new ArrayList<>();

    /**
     * Item offset: 0, 10, 20 and so on. Offset 0 replaces `otherList`.
     */
    private int page = 0;
    private int per_page = 10;
    /**
     * Kept so the countdown views can be looked up inside it later, on the first tick.
     */
    private View headerView;
    /**
     * Null until the own-team request succeeds, so header taps do nothing before then.
     */
    private TeamInfo teamInfo;
    TextView text_rewards, text_award, text_number, text_name;
    ImageView image_head;
    private DataUpdateListener dataUpdateListener;
    LinearLayout frame_count_down, frame_my;

    public void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }

    /**
     * The header is attached only if the adapter already exists, which is why `initData` creates
     * the adapter before calling this.
     */
    private void setHeaderView() {
        headerView = getLayoutInflater().inflate(com.raltazo.R.layout.adapter_team_my, null);
        text_rewards = headerView.findViewById(R.id.text_rewards);
        text_award = headerView.findViewById(R.id.text_award);
        text_number = headerView.findViewById(R.id.text_number);
        text_name = headerView.findViewById(R.id.text_name);
        image_head = headerView.findViewById(R.id.image_head);
        frame_my = headerView.findViewById(com.raltazo.R.id.frame_my);
        frame_my.setOnClickListener(v -> headerClick(v));
        if (mAdapter != null)
            mAdapter.setHeaderView(headerView);
    }

    private void headerClick(View view) {
        if (teamInfo != null)
            startDetail(teamInfo.getId());
    }

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.fragment_team_child;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The adapter must exist before `setHeaderView` runs, or the header would never be
        // attached.
        mAdapter = new AdapterTeam();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setNewData(otherList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startDetail(mAdapter.getItem(position).getId());
        });
        setHeaderView();
        initMyTeam();
        initOtherTeam();
        getTeamCountdown();
        mAdapter.setOnLoadMoreListener(this::onLoadMore, recycler_view);
    }

    private void startDetail(String id) {
        Intent intent = new Intent(mContext, TeamDetailActivity.class);
        intent.putExtra("KEY_INTENT", id);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Reloads the header, the countdown and the first page of the list. The list itself is only
     * cleared once the offset-0 response arrives.
     */
    public void onRefresh() {
        page = 0;
        initMyTeam();
        initOtherTeam();
        getTeamCountdown();
    }


    public void onLoadMore() {
        page = page + per_page;
        initOtherTeam();
    }

    private void initMyTeam() {
        CallBack<TeamInfo> callBack = new CallBack<TeamInfo>() {
            @Override
            public void onSuccess(BaseResult<TeamInfo> dataResult) {
                teamInfo = dataResult.getData();
                refreshMyTeamView(teamInfo);
            }

            @Override
            public void onFail(String errMsg) {

            }
        };
        RetrofitHelper.getInstance().myTeam(callBack);
    }

    /**
     * Sends only the offset and page size; this list has no filters.
     */
    private void initOtherTeam() {
        CallBack<List<TeamInfo>> callBack = new CallBack<List<TeamInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<TeamInfo>> dataResult) {
                List<TeamInfo> list = dataResult.getData();
                if (page == 0) {
                    otherList.clear();
                    if (dataUpdateListener != null)
                        dataUpdateListener.update();
                }
                otherList.addAll(list);
                // Called before load-more is switched on or off, the reverse of the order used in
                // the home list fragment.
                mAdapter.loadMoreComplete();
                // A page shorter than `per_page` ends paging.
                mAdapter.setEnableLoadMore(list.size() == per_page);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errMsg) {
                // As on success, a first page ends the pull; a further page is asked for again.
                if (page == 0) {
                    if (dataUpdateListener != null)
                        dataUpdateListener.update();
                } else {
                    page = page - per_page;
                }
                mAdapter.loadMoreComplete();
            }
        };
        // Offset and size are sent as strings, for example page "20" and per_page "10" for the
        // third slice.
        Map<String, String> parmter = new HashMap<>();
        parmter.put("page", page + "");
        parmter.put("per_page", per_page + "");
        RetrofitHelper.getInstance().teamList(callBack, parmter);
    }


    private void getTeamCountdown() {
        RetrofitHelper.getInstance().getTeamCountdown()
                .subscribe(new BaseSubscriber<CountDown>() {
                    @Override
                    public void success(BaseResult<CountDown> dataResult) {
                        countDown(dataResult.getData());
                    }

                    @Override
                    public void error(String errMsg) {

                    }
                });
    }

    private void refreshMyTeamView(TeamInfo teamInfo) {
        // An empty team id means the user has no team, so the whole "my team" frame is hidden.
        if (TextUtils.isEmpty(teamInfo.getId())) {
            frame_my.setVisibility(View.GONE);
        } else {
            frame_my.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load("http://media-host.example/" + teamInfo.getLogo())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(image_head);
            text_name.setText(teamInfo.getName());
            text_number.setText(teamInfo.getMember_count());
            text_award.setText(teamInfo.getAward_count());
            text_rewards.setText(teamInfo.getBalance());
        }
    }

    /**
     * At most one timer is alive at a time; `countDown` cancels the old one before starting a new
     * one.
     */
    private CountDownTimer timer;

    private void countDown(CountDown countDown) {
        // Cancelling first keeps a refresh from leaving two timers writing to the same views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Only status 1 starts a countdown. On the first load `frame_count_down` is still null, so
        // a stopped countdown leaves the frame at its layout visibility instead of hiding it.
        if (countDown == null || countDown.getStatus() != 1) {
            if (frame_count_down != null)
                frame_count_down.setVisibility(View.GONE);
            return;
        }
        // The server value is in seconds. For example, 90 becomes 90000 ms, ticking every 1000 ms;
        // a tick with 89999 ms left is shown as 89 s, because the division drops the fraction.
        long time = countDown.getCountdown() * 1000L;
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshCountDownView(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Filled in together with `frame_count_down` on the first tick, not when the header is
     * inflated.
     */
    TextView text_hour, text_minute, text_second;

    /**
     * The countdown views are found lazily on the first tick, and the frame is shown on every tick
     * (a countdown that was not running hid it). For example, 3725 s shows as 1 h, 2 min, 5 s.
     * Hours wrap at 24, so whole days are dropped.
     */
    private void refreshCountDownView(long duration) {
        if (frame_count_down == null) {
            if (headerView != null) {
                frame_count_down = headerView.findViewById(com.raltazo.R.id.frame_count_down);
                text_hour = headerView.findViewById(com.raltazo.R.id.text_hour);
                text_minute = headerView.findViewById(com.raltazo.R.id.text_minute);
                text_second = headerView.findViewById(com.raltazo.R.id.text_second);
            }
        }
        frame_count_down.setVisibility(View.VISIBLE);
        //秒
        String seconds = Util.timeFormat(duration % 60);
        //分
        String minute = Util.timeFormat((duration / 60) % 60);
        //时
        String hour = Util.timeFormat((duration / 3600) % 24);
        //刷新界面数据
        requireActivity().runOnUiThread(() -> {
            text_second.setText(seconds);
            text_minute.setText(minute);
            text_hour.setText(hour);
        });
    }

    /**
     * Holds the same object that the header tap reads its id from.
     */
    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    /**
     * Changes which team a header tap opens but does not redraw the header.
     */
    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
