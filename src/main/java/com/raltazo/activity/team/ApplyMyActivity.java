/*
 * Lists the user's own join applications, to teams or to legions depending on the TYPE extra.
 * getWorkerObservable supplies each page from the matching endpoint, and onBind fills a row from
 * the team or legion attached to the application, plus a status badge.
 */
package com.raltazo.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.activity.base.AbsBaseListActivity;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.team.ApplyInfo;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.game.R;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.kotlin.ExtFunKt;

import java.util.List;

import rx.Observable;

public class ApplyMyActivity extends AbsBaseListActivity<ApplyInfo> {
    private int type; //据此判断是战队和军团, 0 是战队, 1 是军团

    @Override
    public int listLayoutId() {
        return com.raltazo.R.layout.adapter_apply_my;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the base class calls onBind or
        // getWorkerObservable while it is being created.
        type=getIntent().getIntExtra("TYPE",0);
        super.onCreate(savedInstanceState);

        setTitle("我申请的");
    }

    @Override
    public void onBind(BaseViewHolder holder, ApplyInfo info) {
        ImageView image_head=holder.itemView.findViewById(R.id.image_head);
        TextView text_name=holder.itemView.findViewById(R.id.text_name);
        TextView text_introduction=holder.itemView.findViewById(R.id.text_introduction);

        // Type 0 shows the attached team, and any other value shows the legion. When none is
        // attached, the name and introduction are cleared, but the head image is left as it is.
        if(type==0) {
            TeamInfo teamInfo = info.getTeam();
            if (teamInfo != null) {
                text_name.setText(teamInfo.getName());
                text_introduction.setText(teamInfo.getSign());
                ExtFunKt.load(image_head, teamInfo.getLogo(), true,false);
            }else{
                text_name.setText("");
                text_introduction.setText("");
            }
        }else{
            LegionInfo legionInfo=info.getLegion();
            if (legionInfo != null) {
                text_name.setText(legionInfo.getName());
                text_introduction.setText(legionInfo.getSign());
                ExtFunKt.load(image_head, legionInfo.getLogo(), true,false);
            }else{
                text_name.setText("");
                text_introduction.setText("");
            }
        }

        ImageView image_state=holder.itemView.findViewById(com.raltazo.R.id.image_state);
        // Status 2 shows the pass badge and status 3 the refusal badge. Any other status hides the
        // badge, which also removes one left over from a reused row.
        if(info.getStatus()==2){
            image_state.setImageResource(com.raltazo.R.mipmap.team_apply_pass);
            image_state.setVisibility(View.VISIBLE);
        }else if(info.getStatus()==3){
            image_state.setImageResource(com.raltazo.R.mipmap.team_apply_refuse);
            image_state.setVisibility(View.VISIBLE);
        }else{
            image_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(ApplyInfo info, View view) {

    }

    @Override
    public Observable<BaseResult<List<ApplyInfo>>> getWorkerObservable() {
        // Both requests take the current paging from getPageInf; type 0 asks for team applications
        // and any other value for legion ones.
        if(type==0)
            return RetrofitHelper.getInstance().getApplyList(getPageInf());
        else
            return RetrofitHelper.getInstance().getApplyListLegion(getPageInf());
    }
}
