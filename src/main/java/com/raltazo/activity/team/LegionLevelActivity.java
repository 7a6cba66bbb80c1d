/*
 * Shows one legion's logo, level and expiry, and lets the user buy a level upgrade for a chosen
 * term. initViews reads the legion from the intent and fills the header. initData starts two
 * requests: the upgrade options, which fill two selectable adapters, and an HTML description shown
 * in text_level. The confirm button opens a dialog that shows the same two adapter instances. The
 * dialog's confirm reads each adapter's selected position and sends the upgrade. On success the
 * expiry text is updated and an EventBus event is posted.
 */
package com.raltazo.activity.team;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.adapter.team.AdapterLegionLevel;
import com.raltazo.adapter.team.AdapterLegionRate;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.LevelInfo;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.misc.ApplicationBean;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.RateInfo;
import com.raltazo.entity.team.UpgradeInfo;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 军团等级
 */
public class LegionLevelActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.image_head)
    ImageView image_head;
    @BindView(R.id.image_legion_level)
    ImageView image_legion_level;
    @BindView(R.id.text_level_name)
    TextView text_level_name;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_time)
    TextView text_time;
    /**
     * This id comes from com.raltazo.R, unlike the fields above. The binding class must look it up
     * in the same R class.
     */
    @BindView(com.raltazo.R.id.text_level)
    TextView text_level;


    /**
     * Legion passed in by the caller under "KEY_INTENT"; it is null when the extra is absent, and
     * then the header is left as laid out.
     */
    private LegionInfo mLegion;
    /**
     * levelAdapter holds levels and rateAdapter holds annualized terms. Both stay null until
     * getUpgradeInfo first succeeds, and levelUp checks for that.
     */
    private AdapterLegionLevel levelAdapter;
    private AdapterLegionRate rateAdapter;
    /**
     * Last successful upgrade-options response; each success replaces it and feeds its levels and
     * annualized lists to the adapters.
     */
    private UpgradeInfo upgradeInfo;


    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_legion_level;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("军团等级");
        // The cast assumes the caller put a LegionInfo under this key; any other Serializable type
        // would throw here.
        mLegion = (LegionInfo) getIntent().getSerializableExtra("KEY_INTENT");
        refreshViewByData();
    }

    @Override
    protected void initData() {
        getUpgradeInfo();
        getLevelInfo();
    }

    /**
     * Fills the header from mLegion: both logos are a stored path appended to one fixed base URL,
     * and the legion logo is cropped to a circle. When mLegion is present, getLevel() must be
     * non-null.
     */
    private void refreshViewByData() {
        if (mLegion == null) {
            return;
        }
        Glide.with(mContext)
                .load("http://legion-assets.example/" + mLegion.getLogo())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(image_head);
        Glide.with(mContext)
                .load("http://legion-assets.example/" + mLegion.getLevel().getLogo())
                .into(image_legion_level);
        text_level_name.setText(mLegion.getLevel().getName());
        text_name.setText(mLegion.getName());
        // A null or empty expiry falls back to a fixed expiry text, so the label is never left
        // blank.
        if (!TextUtils.isEmpty(mLegion.getExpire())) {
            text_time.setText("有效期至" + mLegion.getExpire());
        } else {
            text_time.setText("有效期至" + "2030-01-01");
        }
    }


    private void getUpgradeInfo() {
        CallBack<UpgradeInfo> callBack = new CallBack<UpgradeInfo>() {
            @Override
            public void onSuccess(BaseResult<UpgradeInfo> result) {
                upgradeInfo = result.getData();
                // Each adapter is created and given its click listener only once; later successes
                // only swap its data, so an open dialog's RecyclerViews keep the same instance.
                if (levelAdapter == null) {
                    levelAdapter = new AdapterLegionLevel();
                    levelAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Tapping the selected row clears the selection to -1 and redraws just
                        // that row; tapping another row selects it and redraws all rows so the old
                        // highlight goes away. For example, with 2 selected, tapping 2 gives -1,
                        // and tapping 4 gives 4.
                        if (position == levelAdapter.getSelectedId()) {
                            levelAdapter.setSelectedId(-1);
                            levelAdapter.notifyItemChanged(position);
                        } else {
                            levelAdapter.setSelectedId(position);
                            levelAdapter.notifyDataSetChanged();
                        }
                    });
                }
                levelAdapter.setNewData(upgradeInfo.getLevels());

                if (rateAdapter == null) {
                    rateAdapter = new AdapterLegionRate();
                    rateAdapter.setOnItemClickListener((adapter, view, position) -> {
                        if (position == rateAdapter.getSelectedId()) {
                            rateAdapter.setSelectedId(-1);
                            rateAdapter.notifyItemChanged(position);
                        } else {
                            rateAdapter.setSelectedId(position);
                            rateAdapter.notifyDataSetChanged();
                        }
                    });
                }
                rateAdapter.setNewData(upgradeInfo.getAnnualized());
            }

            // On failure the adapters keep their previous data, or stay null if no call has
            // succeeded yet.
            @Override
            public void onFail(String msg) {
            }
        };
        RetrofitHelper.getInstance().legionLevelInfo(callBack);
    }

    @OnClick({R.id.bt_confirm})
    public void OnClick(View view) {
        // ButterKnife binds only bt_confirm; the dialog's three views reach this method through
        // the listeners set in showLevelUp.
        switch (view.getId()) {
            case R.id.bt_confirm:
                showLevelUp();
                break;
            case com.raltazo.R.id.frame_dialog:
            case com.raltazo.R.id.image_cancel:
                hideDialog();
                break;
            case com.raltazo.R.id.text_confirm:
                levelUp();
                break;
        }
    }

    //军团升级
    private void levelUp() {
        // Until getUpgradeInfo succeeds there is nothing to pick, so the dialog simply closes.
        if (levelAdapter == null || rateAdapter == null) {
            hideDialog();
            return;
        }
        // A position of -1 means nothing is picked; the level check runs first, so only one hint
        // toast shows per tap.
        int levelPosition = levelAdapter.getSelectedId();
        int ratePosition = rateAdapter.getSelectedId();
        if (levelPosition == -1) {
            ToastUtils.showLong("请选择升级等级");
            return;
        }
        if (ratePosition == -1) {
            ToastUtils.showLong("请选择升级期限");
            return;
        }
        // Positions index straight into each adapter's data list, and the casts assume those lists
        // hold LevelInfo and RateInfo items.
        LevelInfo levelInfo = (LevelInfo) levelAdapter.getData().get(levelPosition);
        RateInfo rateInfo = (RateInfo) rateAdapter.getData().get(ratePosition);
        legionUpgrade(levelInfo.getId(), rateInfo.getId());
        // The dialog closes as soon as the request is sent, before any result comes back.
        hideDialog();
    }

    /**
     * 军团升级
     */
    private void legionUpgrade(String level_id, String annualized_id) {
        CallBack<LegionInfo> callBack = new CallBack<LegionInfo>() {
            @Override
            public void onSuccess(BaseResult<LegionInfo> result) {
                ToastUtils.showLong("升级成功");
                LegionInfo info = result.getData();
                // Only the expiry label changes here. The level name and logo are not redrawn; an
                // EventCode tagged "LEGION_LEVEL" is posted for any subscribers.
                text_time.setText("有效期至" + info.getExpire());
                EventBus.getDefault().post(new EventCode("LEGION_LEVEL"));
            }

            @Override
            public void onFail(String msg) {

            }
        };
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("level_id", level_id);
        jsonParams.put("annualized_id", annualized_id);

        RetrofitHelper.getInstance().legionUpgrade(callBack, jsonParams);
    }


    /**
     * A new dialog view is inflated on each open, but it gets the same adapters, so the selections
     * persist between openings.
     */
    private void showLevelUp() {
        View dialogView = LayoutInflater.from(mContext)
                .inflate(com.raltazo.R.layout.dialog_level_select, null);
        RecyclerView recyclerLevel = dialogView.findViewById(R.id.recycler_view);
        RecyclerView recyclerRate = dialogView.findViewById(com.raltazo.R.id.recycler_view_limit);
        dialogView.findViewById(com.raltazo.R.id.frame_dialog).setOnClickListener(this::OnClick);
        dialogView.findViewById(com.raltazo.R.id.image_cancel).setOnClickListener(this::OnClick);
        dialogView.findViewById(com.raltazo.R.id.text_confirm).setOnClickListener(this::OnClick);
        recyclerLevel.setAdapter(levelAdapter);
        recyclerRate.setAdapter(rateAdapter);
        createDialog(dialogView);
    }


    /**
     * Asks for the application setting of type "legionLevel" and renders its value as HTML into
     * text_level; errors are shown as a toast.
     */
    private void getLevelInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "legionLevel");
        RetrofitHelper.getInstance()
                .getApplicationInfo(map)
                .subscribe(new BaseSubscriber<ApplicationBean>() {
                    @Override
                    public void success(BaseResult<ApplicationBean> result) {
                        ApplicationBean bean = result.getData();
                        text_level.setText(Html.fromHtml(bean.getValue()));
                    }

                    @Override
                    public void error(String e) {
                        ToastUtils.showLong(e);
                    }
                });
    }


    /**
     * Nothing extra is released; the override only calls super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
