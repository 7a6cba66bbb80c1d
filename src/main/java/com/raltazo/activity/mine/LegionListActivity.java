/*
 * Shows the current user's created legion and joined legion as two cards, filled from one myLegion
 * request made in initData. The response is stored in myLegionInfo, and refreshMyLegionView hands
 * each legion to setLegionView, which either hides the card or fills it. Tapping a card opens
 * LegionDetailActivity with that legion's id. Taps before the response arrives, or on a card whose
 * legion is absent, do nothing, because OnClick reads the stored response rather than the views.
 */
package com.raltazo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.team.LegionDetailActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.MyLegionInfo;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.kotlin.ExtFunKt;

public class LegionListActivity extends BaseActivity {


    @BindView(R.id.frame_create)
    ConstraintLayout frame_create;

    @BindView(R.id.frame_join)
    ConstraintLayout frame_join;

    @BindView(com.raltazo.game.R.id.text_title)
    TextView text_title;

    /**
     * Stays null until myLegion succeeds and is never cleared afterwards, so OnClick uses it as
     * the signal that card data is ready.
     */
    private MyLegionInfo myLegionInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_legion_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("我的军团");

    }

    @Override
    protected void initData() {
        initMyLegion();

    }


    /**
     * Fetches once per initData call. A failure is ignored, so both cards keep the visibility set
     * in the layout and clicks stay inert.
     */
    private void initMyLegion() {
        final CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(BaseResult result) {
                // The cast assumes this endpoint's result data is a MyLegionInfo; any other type
                // would throw here.
                myLegionInfo = (MyLegionInfo) result.getData();
                refreshMyLegionView(myLegionInfo);
            }

            @Override
            public void onFail(String msg) {

            }
        };
        RetrofitHelper.getInstance().myLegion(callBack);
    }

    private void refreshMyLegionView(MyLegionInfo myLegionInfo) {
        LegionInfo create_legion = myLegionInfo.getCreate_legion();
        LegionInfo join_legion = myLegionInfo.getJoin_legion();
        // If neither legion exists, both cards keep their layout visibility instead of being
        // hidden. If exactly one is null, only that card is hidden; for example, a null join
        // legion sets frame_join to GONE and leaves frame_create visible.
        if (create_legion == null && join_legion == null)
            return;
        setLegionView(frame_create, create_legion);
        setLegionView(frame_join, join_legion);
    }

    /**
     * Looks up the child views inside the given card by id, so both cards can share one set of
     * child ids. A non-null legion must carry a non-null level, because the level's logo and name
     * are read without a check.
     */
    private void setLegionView(View view, LegionInfo legionInfo) {

        if (legionInfo == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ExtFunKt.load(view.findViewById(com.raltazo.game.R.id.image_head), legionInfo.getLogo(), true, false);
        ExtFunKt.load(view.findViewById(com.raltazo.game.R.id.image_legion_level),
                legionInfo.getLevel().getLogo(), false, false);
        ((TextView) view.findViewById(com.raltazo.game.R.id.text_level_name)).setText(legionInfo.getLevel().getName());
        ((TextView) view.findViewById(com.raltazo.game.R.id.text_name)).setText(legionInfo.getName());
        ((TextView) view.findViewById(com.raltazo.game.R.id.text_number)).setText(legionInfo.getMember_count() + "人");
        ((TextView) view.findViewById(com.raltazo.game.R.id.text_introduction)).setText(legionInfo.getSign());
    }

    @OnClick({R.id.frame_create, R.id.frame_join})
    public void OnClick(View view) {
        // Each case checks the stored response again rather than the card's visibility, so a card
        // left visible by the layout cannot open a detail screen for a missing legion.
        switch (view.getId()) {
            case R.id.frame_create:
                if (myLegionInfo == null || myLegionInfo.getCreate_legion() == null)
                    return;
                startDetail(myLegionInfo.getCreate_legion().getId());
                break;
            case R.id.frame_join:
                if (myLegionInfo == null || myLegionInfo.getJoin_legion() == null)
                    return;
                startDetail(myLegionInfo.getJoin_legion().getId());
                break;
            default:
                break;
        }
    }

    /**
     * Passes the legion id as a String extra under "KEY_INTENT"; the detail screen must read the
     * same key.
     */
    private void startDetail(String id) {
        Intent intent = new Intent(mContext, LegionDetailActivity.class);
        intent.putExtra("KEY_INTENT", id);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
