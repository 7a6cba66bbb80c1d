/*
 * Lists every reward of one match on a paged list screen whose loading and paging come from
 * AbsBaseListActivity. The match id arrives as the "KEY_INTENT" extra and is passed to the base
 * class through extraParams.
 */
package com.raltazo.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.activity.base.AbsBaseListActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.home.RewardInfo;
import com.raltazo.net.RetrofitHelper;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 赛事详情-全部奖励
 */
public class RewardsActivity
        extends AbsBaseListActivity<RewardInfo> {

    private String sport_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate so the id is already set for any setup that call runs.
        sport_id = getIntent().getStringExtra("KEY_INTENT");

        super.onCreate(savedInstanceState);

        setTitle("全部奖励");
    }

    /**
     * Rows are display-only, so taps do nothing.
     */
    @Override
    public void onItemClick(RewardInfo info, View view) {

    }

    @Override
    public void onBind(BaseViewHolder helper, RewardInfo d) {
        TextView name = helper.itemView.findViewById(com.raltazo.game.R.id.text_name);
        TextView money = helper.itemView.findViewById(com.raltazo.R.id.text_money);
        money.setText(d.getGoods());
        // Ranks 1 to 3 get a title and a medal icon; any other rank, for example 5, shows "第5名"
        // with no icon.
        if (1==d.getRank()){
            name.setText("冠军");
            name.setCompoundDrawablesWithIntrinsicBounds(getDrawable(com.raltazo.R.mipmap.game_detail_rewards_1), null, null, null);
        }
        else if (2==d.getRank()){
            name.setText("亚军");
            name.setCompoundDrawablesWithIntrinsicBounds(getDrawable(com.raltazo.R.mipmap.game_detail_rewards_2), null, null, null);
        }
        else if (3==d.getRank()){
            name.setText("季军");
            name.setCompoundDrawablesWithIntrinsicBounds(getDrawable(com.raltazo.R.mipmap.game_detail_rewards_3), null, null, null);
        }
        else {
            name.setText("第"+d.getRank()+"名");
            // Clearing the icon matters because rows are reused, and a row that last showed a
            // top-three reward would otherwise keep its medal.
            name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public Observable<BaseResult<List<RewardInfo>>> getWorkerObservable() {
        // Requests pages based on getPageInf(); the sport_id filter reaches the base class
        // separately through extraParams.
        return RetrofitHelper.getInstance().getRewards(getPageInf());
    }

    @Override
    public HashMap<String, String> extraParams() {

        HashMap<String, String> map = new HashMap<>();
        map.put("sport_id",sport_id);
        return map;
    }

    @Override
    public int listLayoutId() {
        return com.raltazo.R.layout.adapter_game_rewards;
    }
}
