/*
 * Shows the legions the user created and joined in a list header, above a paged list of all
 * legions. `initData` creates the adapter, attaches the header, then requests the user's own
 * legions and the first slice of the list. Paging matches the team list: `page` is an item offset
 * in steps of `per_page`, and offset 0 replaces `mList` and fires `dataUpdateListener`. Tapping a
 * row opens `LegionDetailActivity` with its id. Tapping the created or joined block in the header
 * does the same once `myLegionInfo` has loaded.
 */
package com.raltazo.fragment.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.raltazo.activity.base.BaseFragment;
import com.raltazo.activity.team.LegionDetailActivity;
import com.raltazo.adapter.team.AdapterLegion;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.MyLegionInfo;
import com.raltazo.game.R;
import com.raltazo.listener.DataUpdateListener;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.kotlin.ExtFunKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamLegionFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private AdapterLegion mAdapter;

    /**
     * Bound to the adapter once in `initData`, then changed in place.
     */
    private List<LegionInfo> mList = new ArrayList<>();

    /**
     * Item offset: 0, 10, 20 and so on. It is rolled back by `per_page` when a later slice fails.
     */
    private int page = 0;
    private int per_page = 10;
    private DataUpdateListener dataUpdateListener;
    /**
     * Holds the created and the joined legion; either one, or both, may be null.
     */
    private MyLegionInfo myLegionInfo;
    ConstraintLayout frame_join, frame_create;
    LinearLayout frame_my;

    public void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.fragment_team_legion;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The list runs top to bottom, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
    }

    /**
     * Inflated with no parent and attached only if the adapter exists, so it must run after the
     * adapter is created.
     */
    private void setHeaderView() {
        View view = getLayoutInflater().inflate(com.raltazo.R.layout.adapter_legion_my, null);
        frame_my = view.findViewById(com.raltazo.R.id.frame_my);
        frame_create = view.findViewById(com.raltazo.R.id.frame_create);
        frame_join = view.findViewById(com.raltazo.R.id.frame_join);
        frame_create.setOnClickListener(v -> headerClick(v));
        frame_join.setOnClickListener(v -> headerClick(v));
        if (mAdapter != null)
            mAdapter.setHeaderView(view);
    }

    /**
     * The tapped view's id picks which legion opens. A tap does nothing until `myLegionInfo` has
     * loaded, or when that legion is absent.
     */
    private void headerClick(View view) {
        int id = view.getId();
        if (id == com.raltazo.R.id.frame_create) {
            if (myLegionInfo != null && myLegionInfo.getCreate_legion() != null)
                startDetail(myLegionInfo.getCreate_legion().getId());
        } else if (id == com.raltazo.R.id.frame_join) {
            if (myLegionInfo != null && myLegionInfo.getJoin_legion() != null)
                startDetail(myLegionInfo.getJoin_legion().getId());
        }
    }

    @Override
    protected void initData() {
        mAdapter = new AdapterLegion();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setNewData(mList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startDetail(mAdapter.getItem(position).getId());
        });
        // The header views must be found before `initMyLegion` returns, because its callback
        // writes into them.
        setHeaderView();
        initMyLegion();
        initOtherLegion();
        mAdapter.setOnLoadMoreListener(this::onLoadMore, recycler_view);
    }

    private void startDetail(String id) {
        Intent intent = new Intent(mContext, LegionDetailActivity.class);
        intent.putExtra("KEY_INTENT", id);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Reloads the header and the first slice of the list; there is no countdown on this screen.
     */
    public void onRefresh() {
        page = 0;
        initMyLegion();
        initOtherLegion();
    }


    /**
     * For example, the offset moves from 0 to 10. A failed request moves it back, so the next
     * scroll asks again.
     */
    public void onLoadMore() {
        page = page + per_page;
        initOtherLegion();
    }

    /**
     * A failed request leaves the header and `myLegionInfo` as they were.
     */
    private void initMyLegion() {
        CallBack<MyLegionInfo> callBack = new CallBack<MyLegionInfo>() {
            @Override
            public void onSuccess(BaseResult<MyLegionInfo> dataResult) {
                myLegionInfo = dataResult.getData();
                refreshMyLegionView(myLegionInfo);
            }

            @Override
            public void onFail(String errMsg) {

            }
        };
        RetrofitHelper.getInstance().myLegion(callBack);
    }

    private void initOtherLegion() {
        CallBack<List<LegionInfo>> callBack = new CallBack<List<LegionInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<LegionInfo>> dataResult) {
                List<LegionInfo> list = dataResult.getData();
                if (page == 0) {
                    mList.clear();
                    if (dataUpdateListener != null)
                        dataUpdateListener.update();
                }
                mList.addAll(list);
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
        // Only the offset and page size are sent; this list has no filters.
        Map<String, String> parmter = new HashMap<>();
        parmter.put("page", page + "");
        parmter.put("per_page", per_page + "");
        RetrofitHelper.getInstance().legionList(callBack, parmter);

    }

    /**
     * If both legions are null, the whole block is hidden. Otherwise each sub-frame is shown or
     * hidden on its own; for example, with only a joined legion the create frame is gone and the
     * join frame is shown.
     */
    private void refreshMyLegionView(MyLegionInfo myLegionInfo) {
        LegionInfo create_legion = myLegionInfo.getCreate_legion();
        LegionInfo join_legion = myLegionInfo.getJoin_legion();
        if (create_legion == null && join_legion == null) {
            frame_my.setVisibility(View.GONE);
        } else {
            setLegionView(frame_create, create_legion);
            setLegionView(frame_join, join_legion);
            frame_my.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are looked up inside the given frame, so both frames can use the same child ids
     * without clashing.
     */
    private void setLegionView(View view, LegionInfo legionInfo) {
        if (legionInfo == null) {
            view.setVisibility(View.GONE);
            return;
        } else
            view.setVisibility(View.VISIBLE);
        ImageView image_head = view.findViewById(R.id.image_head);
        ExtFunKt.load(image_head, legionInfo.getLogo(), true,false);
        ImageView image_legion_level = view.findViewById(R.id.image_legion_level);
        // The legion's level is dereferenced here and below, so a legion passed in must have one.
        ExtFunKt.load(image_legion_level, legionInfo.getLevel().getLogo(), false,false);
        TextView textView = view.findViewById(R.id.text_level_name);
        textView.setText(legionInfo.getLevel().getName());
        TextView text_name = view.findViewById(R.id.text_name);
        text_name.setText(legionInfo.getName());
        TextView text_number = view.findViewById(R.id.text_number);
        // The member count is followed by a fixed suffix character.
        text_number.setText(legionInfo.getMember_count() + "人");
        TextView text_introduction = view.findViewById(R.id.text_introduction);
        text_introduction.setText(legionInfo.getSign());
    }

    public MyLegionInfo getMyLegionInfo() {
        return myLegionInfo;
    }

    /**
     * Changes which legion a header tap opens but does not redraw the header.
     */
    public void setMyLegionInfo(MyLegionInfo myLegionInfo) {
        this.myLegionInfo = myLegionInfo;
    }
}
