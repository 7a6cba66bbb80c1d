/*
 * Searches legions by keyword with offset paging and lists the results; tapping one opens its
 * detail screen. Pressing search on the keyboard resets the offset to 0 and runs the query. Each
 * later load-more advances the offset by one page and runs it again. Results go into mList, which
 * the adapter was given in initData, and are shown with notifyDataSetChanged. An empty first page
 * swaps the list for an empty panel, whose button leads to team creation.
 */
package com.raltazo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.adapter.team.AdapterLegion;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 军团搜索
 */
public class LegionSearchActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(com.raltazo.R.id.text_keyword)
    EditText text_keyword;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.frame_empty)
    LinearLayout frame_empty;
    @BindView(com.raltazo.R.id.text_empty)
    TextView text_empty;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(com.raltazo.R.id.image_right)
    ImageView image_right;


    private AdapterLegion mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and appended in place, never replaced.
     */
    private List<LegionInfo> mList = new ArrayList<>();

    /**
     * page is a row offset rather than a page number: it goes 0, 10, 20 as per_page is added.
     */
    private int page = 0;
    private int per_page = 10;

    private String keyWord = "";

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_team_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("搜索");
        text_empty.setText("没有找到相关的军团，您可以");
        bt_confirm.setText("创建军团");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);

        // Only the search action starts a query, and it always starts from offset 0. Returning
        // false lets the editor also run its default handling.
        text_keyword.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                page = 0;
                initOtherLegion();
                KeyboardUtils.hideSoftInput(mContext);
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        mAdapter = new AdapterLegion();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setNewData(mList);
        // The item's id is passed on as the detail screen's "KEY_INTENT" extra.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startDetail(mAdapter.getItem(position).getId()));
        mAdapter.setOnLoadMoreListener(() -> onLoadMore(), recycler_view);
    }

    public void onLoadMore() {
        page += per_page;
        initOtherLegion();
    }

    private void startDetail(String id) {
        Intent intent = new Intent(mContext, LegionDetailActivity.class);
        intent.putExtra("KEY_INTENT", id);
        ActivityUtils.startActivity(intent);
    }

    /***
     * 军团搜索
     */
    private void initOtherLegion() {
        // The keyword is read from the box again on every request, load-more included.
        keyWord = text_keyword.getText().toString().trim();
        CallBack<List<LegionInfo>> callBack = new CallBack<List<LegionInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<LegionInfo>> result) {
                List<LegionInfo> resultList = result.getData();
                // Only the first page clears old rows and decides between the list and the empty
                // panel; an empty later page just adds nothing.
                if (page == 0) {
                    mList.clear();
                    if (resultList.size() == 0) {
                        showEmpty(true);
                    } else {
                        showEmpty(false);
                    }
                }
                mList.addAll(resultList);
                mAdapter.loadMoreComplete();
                // Load-more stays on only when a full page came back: 10 rows keeps it, while 7
                // rows means the end and turns it off.
                mAdapter.setEnableLoadMore(resultList.size() == per_page);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // A further page that failed is asked for again at the next load-more.
                if (page > 0) page -= per_page;
                mAdapter.loadMoreComplete();
            }
        };
        // Page and size are sent as strings in the query map.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("per_page", "" + per_page);
        map.put("search", keyWord);
        RetrofitHelper.getInstance().legionList(callBack, map);
    }

    @OnClick({com.raltazo.R.id.text_cancel, R.id.bt_confirm, com.raltazo.R.id.image_clear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case com.raltazo.R.id.text_cancel:
                finish();
                break;
            case com.raltazo.R.id.image_clear:
                text_keyword.setText("");
                break;
            case R.id.bt_confirm:
                Intent intent = new Intent(mContext, TeamCreateActivity.class);
                // TYPE 1 is passed unchanged to the create screen.
                intent.putExtra("TYPE", 1);
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    /**
     * The empty panel and the list are shown one at a time, never together.
     */
    private void showEmpty(boolean empty) {
        if (empty) {
            frame_empty.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            frame_empty.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
