/*
 * Shows a paged list of matches from the server, filtered by a status, an optional game id and an
 * optional type, and opens a match when it is tapped. The fields `page` and `mList` are shared by
 * `onRefresh`, `onChangeTab`, `onLoadMore` and the request callback in `initSportList`. Each of
 * those entry points first sets `page` and then calls `initSportList`. A response for offset 0
 * replaces the list and fires `dataUpdateListener`; a later offset appends to it. Tapping a row
 * does nothing unless the user is logged in; otherwise it opens the reserve screen for
 * `TYPE_RESERVE` and the detail screen for any other status.
 */
package com.raltazo.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.raltazo.activity.base.BaseFragment;
import com.raltazo.activity.home.GameDetailActivity;
import com.raltazo.activity.home.GameReserveActivity;
import com.raltazo.adapter.home.AdapterHomeList;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.home.MatchInfo;
import com.raltazo.game.R;
import com.raltazo.listener.DataUpdateListener;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildFragment extends BaseFragment {

    /**
     * Values for `statusType`, which is sent as the "status" request parameter and decides which
     * screen a tap opens.
     */
    public static final String TYPE_ING = "1";
    public static final String TYPE_RESERVE = "2";
    private String statusType;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private AdapterHomeList mAdapter;
    private List<MatchInfo> mList = new ArrayList<>();
    /**
     * An item offset, not a page index: it moves in steps of `per_page`, giving 0, 10, 20 and so
     * on. Offset 0 means the next response replaces the list instead of adding to it.
     */
    private int page = 0;
    private int per_page = 10;
    /**
     * Optional filter; it is left out of the request when null or empty.
     */
    private String game_id;

    public static final String TYPE_PERSON = "1";
    public static final String TYPE_TEAM = "2";
    /**
     * Optional filter, sent as "type" only when it is not empty.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private DataUpdateListener dataUpdateListener;

    public void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }

    /**
     * The status travels in the arguments under "KEY_INTENT", so it is restored if the fragment is
     * re-created.
     */
    public static ChildFragment newInstance(String status) {
        ChildFragment childFragment = new ChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INTENT", status);
        childFragment.setArguments(bundle);
        return childFragment;
    }

    /**
     * When arguments are present, this overwrites any value given earlier to `setStatusType`.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            statusType = getArguments().getString("KEY_INTENT");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.fragment_home_child;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setAdapter();
        initSportList();
    }

    /**
     * Runs once per adapter instance. After `onRefresh` sets `mAdapter` to null, the next
     * successful response calls this again, which binds a new adapter to the same `mList`.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new AdapterHomeList();
            recycler_view.setAdapter(mAdapter);
            mAdapter.setNewData(mList);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (UserUtil.hasLogin(mContext)) {
                    Intent intent;
                    if (ChildFragment.TYPE_RESERVE.equals(statusType)) {
                        intent = new Intent(mContext, GameReserveActivity.class);
                    } else
                        intent = new Intent(mContext, GameDetailActivity.class);
                    // The tapped match's id goes out as "KEY_INTENT" and its type as "TYPE".
                    MatchInfo matchInfo = (MatchInfo) mAdapter.getItem(position);
                    intent.putExtra("KEY_INTENT", matchInfo.getId());
                    intent.putExtra("TYPE", matchInfo.getType());
                    ActivityUtils.startActivity(intent);
                }
            });
            mAdapter.setOnLoadMoreListener(this::onLoadMore, recycler_view);
        }
    }

    /**
     * Does not clear `mList`, so the old rows stay visible until the offset-0 response replaces
     * them. It also drops the adapter so that response builds a new one, and it falls back to
     * `TYPE_ING` when no status is set.
     */
    public void onRefresh() {
        page = 0;
        if (TextUtils.isEmpty(statusType)) {
            statusType = ChildFragment.TYPE_ING;
        }
        mAdapter = null;
        initSportList();
    }

    /**
     * Unlike `onRefresh`, this empties the list and redraws at once, so rows from the previous tab
     * disappear before the new request returns. It keeps the current adapter.
     */
    public void onChangeTab() {
        page = 0;
        mList.clear();
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
            mAdapter.notifyDataSetChanged();
        }
        initSportList();
    }

    /**
     * For example, the offset moves from 10 to 20; `onFail` moves it back if the request fails.
     */
    public void onLoadMore() {
        page = page + per_page;
        initSportList();
    }

    private void initSportList() {
        CallBack<List<MatchInfo>> callBack = new CallBack<List<MatchInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<MatchInfo>> dataResult) {
                List<MatchInfo> list = dataResult.getData();
                // Reads the shared `page` when the response arrives, not the value that was sent
                // with the request.
                if (page == 0) {
                    mList.clear();
                    if (dataUpdateListener != null)
                        dataUpdateListener.update();
                }
                mList.addAll(list);
                // Needed after `onRefresh`, which leaves `mAdapter` null until data arrives.
                if (mAdapter == null)
                    setAdapter();
                // Load-more stays on only while a full page of `per_page` comes back.
                mAdapter.setEnableLoadMore(list.size() == per_page);
                mAdapter.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }

            // A failed load-more gives its offset back, so the next scroll asks for that page
            // again; a failed first page ends the pull refresh, as its success does.
            @Override
            public void onFail(String errMsg) {
                if (page > 0)
                    page = page - per_page;
                else if (dataUpdateListener != null)
                    dataUpdateListener.update();
                if (mAdapter != null)
                    mAdapter.loadMoreComplete();
            }
        };
        // Every value is sent as a string, including the numeric offset and page size.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(game_id))
            params.put("game_id", game_id);
        params.put("page", page + "");
        params.put("per_page", per_page + "");
        params.put("status", statusType);
        if (!TextUtils.isEmpty(type))
            params.put("type", type + "");
        RetrofitHelper.getInstance().sportList(callBack, params);
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
