/*
 * Searches teams by keyword and shows the results as a paged list. The keyboard's search action
 * resets paging and calls initOtherTeam, and the adapter's load-more hook moves the offset forward
 * and calls it again. The network callback merges each page into otherList, toggles the empty view
 * and turns load-more on or off. Tapping a row opens TeamDetailActivity with that team's id. page,
 * otherList and mAdapter are shared between the request and its callback.
 */
package com.raltazo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.adapter.team.AdapterTeam;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamSearchActivity extends BaseActivity {


    @BindView(com.raltazo.game.R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.frame_empty)
    LinearLayout frame_empty;
    @BindView(com.raltazo.game.R.id.text_title)
    TextView text_title;
    @BindView(R.id.text_keyword)
    EditText text_keyword;
    /**
     * Holds every result shown so far; it is cleared only when a response arrives while page is 0.
     */
    private List<TeamInfo> otherList = new ArrayList<>();
    private AdapterTeam mAdapter;
    /**
     * An item offset rather than a page number: it moves in steps of per_page, so requests go out
     * with page 0, 10, 20 and so on.
     */
    private int page = 0;
    private int per_page = 10;
    private String keyWord = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_team_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("搜索");
        // Only the search action starts a new query; returning false lets the editor go on with
        // its default handling of the action.
        text_keyword.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                page = 0;
                initOtherTeam();
                KeyboardUtils.hideSoftInput(mContext);
            }
            return false;
        });
    }

    /**
     * Moves the offset forward before the request, so if the request for 10 fails, onFail puts it
     * back to 0 and the next load-more asks for 10 again.
     */
    public void onLoadMore() {
        page += per_page;
        initOtherTeam();
    }

    @Override
    protected void initData() {
        mAdapter = new AdapterTeam();
        recycler_view.setAdapter(mAdapter);


        // The adapter gets otherList once here; later results are added to that list and shown
        // with notifyDataSetChanged rather than another setNewData call.
        mAdapter.setNewData(otherList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeamInfo item = mAdapter.getItem(position);
            startDetail(item.getId());
        });
        mAdapter.setOnLoadMoreListener(this::onLoadMore, recycler_view);
    }

    /**
     * The id is put under the KEY_INTENT extra key.
     */
    private void startDetail(String id) {
        Intent intent = new Intent(mContext, TeamDetailActivity.class);
        intent.putExtra("KEY_INTENT", id);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initOtherTeam() {
        // The keyword is read again on every request, so a load-more uses whatever text is in the
        // box at that moment.
        keyWord = text_keyword.getText().toString().trim();
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult result) {
                List<TeamInfo> otherNewList = (List<TeamInfo>) result.getData();
                // The empty view is decided only on the first page; a later page that comes back
                // empty leaves it as it is.
                if (page == 0) {
                    otherList.clear();
                    showEmpty(otherNewList.size() == 0);
                }
                otherList.addAll(otherNewList);
                // Ending the load-more state lets the adapter accept the next trigger; with
                // per_page 10, a reply of 7 items turns load-more off.
                mAdapter.loadMoreComplete();
                // only a full page means more results may follow
                mAdapter.setEnableLoadMore(otherNewList.size() == per_page);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String data) {
                // A further page that failed is asked for again at the next load-more.
                if (page > 0) page -= per_page;
                mAdapter.loadMoreComplete();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("per_page", "" + per_page);
        map.put("search", keyWord);
        RetrofitHelper.getInstance().teamList(callBack, map);
    }

    /**
     * All three ids go to this one method and the switch picks the action, so a new clickable view
     * needs its id both in the annotation and in a case.
     */
    @OnClick({R.id.text_cancel, R.id.image_clear, com.raltazo.game.R.id.bt_confirm})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.image_clear:
                // Clearing the text sends no request; the current results stay until the next
                // search.
                text_keyword.setText("");
                break;
            case com.raltazo.game.R.id.bt_confirm:
                ActivityUtils.startActivity(TeamCreateActivity.class);
                break;
        }
    }

    /**
     * Makes exactly one of the empty view and the list visible.
     */
    private void showEmpty(boolean isShow) {
        if (isShow) {
            frame_empty.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            frame_empty.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
    }
}
