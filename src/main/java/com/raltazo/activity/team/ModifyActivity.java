/*
 * Lets the user edit an existing team or legion. The TYPE extra decides which one, relabels the
 * form, and picks which sticky EventBus event (TeamInfo or LegionInfo) fills the form through
 * initModify. The logo, the promo images, the game tags and the recruit switch can be changed:
 * picked images are uploaded on worker threads, and game tags are chosen in a dialog built by
 * showGameSelect. State shared across these paths is logo, gameTagList and imagesList, whose last
 * entry is always the add tile. Confirm runs isCreate to check the form and build the JSON body,
 * then sends legionUpdate or teamUpdate; on success it posts an EventCode and finishes.
 */
package com.raltazo.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.adapter.AdapterGameSelect;
import com.raltazo.adapter.team.AdapterImagePublic;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.GameInfo;
import com.raltazo.entity.ImageInfo;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.Skill;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.LUbanUtil;
import com.raltazo.utils.MatisseUtil;
import com.raltazo.utils.Util;
import com.raltazo.utils.kotlin.ExtFunKt;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    public static final int TYPE_TEAM = 0;
    public static final int TYPE_LEGION = 1;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.image_picker)
    ImageView image_picker;
    @BindView(com.raltazo.R.id.image_picker_delete)
    ImageView image_picker_delete;
    @BindView(com.raltazo.R.id.frame_recruit)
    RelativeLayout frame_recruit;
    @BindView(com.raltazo.R.id.edit_name)
    EditText edit_name;
    @BindView(com.raltazo.R.id.edit_sign)
    EditText edit_sign;
    @BindView(com.raltazo.R.id.edit_recruit)
    EditText edit_recruit;
    @BindView(com.raltazo.R.id.check_recruit)
    CheckBox check_recruit;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(com.raltazo.R.id.text_name_n)
    TextView text_name_n;
    @BindView(com.raltazo.R.id.text_game)
    TextView text_game;
    @BindView(com.raltazo.R.id.text_sign_n)
    TextView text_sign_n;
    @BindView(com.raltazo.R.id.image_right)
    ImageView image_right;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    /**
     * Content of the game-select dialog. It is inflated on the first showGameSelect call and
     * reused on later calls.
     */
    private View view;
    private AdapterGameSelect mAdapter;
    private AdapterImagePublic adapterImages;
    private TeamInfo mTeamInfo;
    private LegionInfo mLegion;
    /**
     * Server path of the badge image. An empty value means no badge, and isCreate refuses to
     * submit then.
     */
    private String logo;
    private List<GameInfo> gameList;
    /**
     * Selected game ids as strings, sent as game_tag. initModify appends to it and the dialog
     * confirm rebuilds it.
     */
    private List<String> gameTagList = new ArrayList<>();
    /**
     * Holds uploaded image entries followed by one add tile. Insertions go before the tile and
     * submission drops it.
     */
    private List<ImageInfo> imagesList = new ArrayList<>();
    private int type = TYPE_TEAM;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_team_create;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Falls back to TYPE_TEAM when the extra is missing, so only an explicit TYPE_LEGION
        // switches the labels and subscribers.
        type = getIntent().getIntExtra("TYPE", TYPE_TEAM);
        if (type == TYPE_LEGION) {
            text_title.setText("编辑军团");
            text_name_n.setText("军团名称");
            edit_name.setHint("请输入军团名称");
            text_sign_n.setText("军团介绍");
            edit_sign.setHint("请输入军团介绍…");
        } else {
            text_title.setText("编辑战队");
        }
        bt_confirm.setText("确认");
        // The game list is fetched here, and again by showGameSelect while it has not arrived.
        initGameList();
        // Trailing empty entry serves as the "add image" tile
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setUrl("");
        imagesList.add(imageInfo);

        adapterImages = new AdapterImagePublic();
        recycler_view.setAdapter(adapterImages);
        adapterImages.setOnItemClickListener(this);
        adapterImages.setNewData(imagesList);
        adapterImages.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete child view acts here. The entry at that position is removed and
                // just that row is animated out.
                if (view.getId() == com.raltazo.R.id.image_picker_delete) {
                    imagesList.remove(position);
                    adapterImages.notifyItemRemoved(position);
                }
            }
        });
        // Kept after the adapter setup, because initModify, reached from the sticky subscribers,
        // needs adapterImages and the add tile in place.
        registerEvent();
    }

    /**
     * Copies the received team or legion into the form. It reads mLegion when TYPE is TYPE_LEGION
     * and mTeamInfo otherwise, so the posted event must match TYPE. Images are inserted ahead of
     * the add tile in server order and game tags appended without clearing first.
     */
    private void initModify() {
        List<Skill> skills;
        String name, sign, recruit, desc;
        List<String> images;
        if (type == TYPE_LEGION) {
            name = mLegion.getName();
            skills = mLegion.getSkill();
            sign = mLegion.getSign();
            logo = mLegion.getLogo();
            images = mLegion.getImages();
            // Each URL is inserted just before the add tile, so server order is kept:
            // [a, b] becomes [a, b, tile].
            for (String url : images) {
                imagesList.add(imagesList.size() - 1, new ImageInfo(url));
            }
            recruit = mLegion.is_recruit();
            desc = mLegion.getRecruit_desc();
        } else {
            name = mTeamInfo.getName();
            skills = mTeamInfo.getSkill();
            sign = mTeamInfo.getSign();
            logo = mTeamInfo.getLogo();
            images = mTeamInfo.getImages();
            for (String url : images) {
                imagesList.add(imagesList.size() - 1, new ImageInfo(url));
            }
            recruit = mTeamInfo.is_recruit();
            desc = mTeamInfo.getRecruit_desc();
        }

        // Each game name gets a trailing separator, so games A and B give "A、B、" before the string
        // goes through Util.deleteLast for display.
        String gameNames = "";
        for (Skill s : skills) {
            if (s != null && s.getGame() != null) {
                gameNames += (s.getGame().getName() + "、");
                // The id is turned into a String so that it matches the string comparison in
                // showGameSelect and the ids added by the dialog.
                gameTagList.add(s.getGame().getId() + "");
            }
        }

        edit_name.setText(name);
        text_game.setText(Util.deleteLast(gameNames));
        edit_sign.setText(sign);
        // The delete button and preview are shown only for a non-empty logo; otherwise the picker
        // keeps its default image.
        if (!TextUtils.isEmpty(logo)) {
            image_picker_delete.setVisibility(View.VISIBLE);
            ExtFunKt.load(image_picker, logo, false, false);
        }

        adapterImages.notifyDataSetChanged();

        // The server's recruit flag is the string "1" for on; any other value, null included,
        // leaves the switch off and hides the description frame.
        if ("1".equals(recruit)) {
            check_recruit.setChecked(true);
            frame_recruit.setVisibility(View.VISIBLE);
        } else {
            check_recruit.setChecked(false);
            frame_recruit.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(desc)) {
            edit_recruit.setText(desc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEvent(TeamInfo teamInfo) {
        // A TeamInfo arriving on a legion screen is ignored, so mTeamInfo stays unset there and
        // initModify never reads the wrong object.
        if (type == TYPE_LEGION) return;
        mTeamInfo = teamInfo;
        initModify();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEvent(LegionInfo legionInfo) {
        // The mirror check: legion data is taken only when TYPE is TYPE_LEGION.
        if (type != TYPE_LEGION) return;
        mLegion = legionInfo;
        initModify();
    }

    /**
     * Reached through the debounced listeners set up in the view binding; each id picks one
     * action.
     */
    @OnClick({R.id.bt_confirm, com.raltazo.R.id.image_picker_delete, com.raltazo.R.id.frame_game, com.raltazo.R.id.image_picker})
    public void OnClick(View view) {
        switch (view.getId()) {
            case com.raltazo.R.id.frame_game:
                showGameSelect();
                break;
            case com.raltazo.R.id.image_picker:
                MatisseUtil.selectPic(this);
                break;
            case com.raltazo.R.id.image_picker_delete:
                // Clearing logo makes isCreate reject the form until a new badge is uploaded.
                logo = "";
                image_picker_delete.setVisibility(View.GONE);
                image_picker.setImageResource(com.raltazo.R.mipmap.ic_image_picker_add_images);
                break;
            case R.id.bt_confirm:
                modify();
                break;
        }
    }

    /**
     * Only toggles visibility. isCreate reads edit_recruit only while the box is checked, so
     * hidden text is never sent.
     */
    @OnCheckedChanged(com.raltazo.R.id.check_recruit)
    public void OnCheck(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            frame_recruit.setVisibility(View.VISIBLE);
        } else {
            frame_recruit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and sends the update. isCreate both validates and fills the JSON body, so nothing is
     * sent when any check fails.
     */
    private void modify() {

        CallBack callBack = new CallBack<String>() {
            @Override
            public void onSuccess(BaseResult<String> data) {
                ToastUtils.showLong("修改成功");
                // Subscribers of EventCode learn that the team or legion changed before this
                // screen closes.
                EventBus.getDefault().post(new EventCode("CODE_MODIFY"));
                finish();
            }

            @Override
            public void onFail(String msg) {

            }
        };
        JSONObject object = new JSONObject();
        if (isCreate(object)) {
            if (type == TYPE_LEGION) {
                RetrofitHelper.getInstance().legionUpdate(callBack, object);
            } else {
                RetrofitHelper.getInstance().teamUpdate(callBack, object);
            }
        }
    }

    /**
     * Fetches the first page of up to 20 games into gameList. If the call fails, gameList keeps
     * its earlier value, which is null at first.
     */
    private void initGameList() {

        CallBack callBack = new CallBack<List<GameInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<GameInfo>> data) {
                gameList = data.getData();
            }

            @Override
            public void onFail(String msg) {

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("per_page", "20");
        RetrofitHelper.getInstance().gameList(callBack, map);
    }

    /**
     * The checks run in order: name, game, sign, logo, images, recruit text. The first empty one
     * shows a toast (usually the field's hint) and returns false. Apart from recruit_desc, nothing
     * is put into object before every check passes. For example, a checked box with text "x" gives
     * recruit_desc "x" and is_recruit "1"; an unchecked box gives only is_recruit "0".
     */
    private boolean isCreate(JSONObject object) {

        String name = edit_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(edit_name.getHint());
            return false;
        }

        // Whether games are chosen is judged by the displayed text, not by gameTagList.
        String game = text_game.getText().toString();
        if (TextUtils.isEmpty(game)) {
            ToastUtils.showLong(text_game.getHint());
            return false;
        }

        String sign = edit_sign.getText().toString();
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.showLong(edit_sign.getHint());
            return false;
        }

        if (TextUtils.isEmpty(logo)) {
            ToastUtils.showLong("请上传徽章");
            return false;
        }

        // The last entry is the "add image" tile and is skipped
        List<String> images = new ArrayList<>();
        // subList drops the add tile: [a, b, tile] gives [a, b].
        for (ImageInfo imageInfo : imagesList.subList(0, imagesList.size() - 1)) {
            images.add(imageInfo.getUrl());
        }
        // A list holding only the add tile yields zero images and fails here.
        if (images.size() == 0) {
            ToastUtils.showLong("请上传宣传截图");
            return false;
        }

        String recruit = "0";
        if (check_recruit.isChecked()) {
            String recruit_desc = edit_recruit.getText().toString();
            if (TextUtils.isEmpty(recruit_desc)) {
                ToastUtils.showLong(edit_recruit.getHint());
                return false;
            }
            object.put("recruit_desc", recruit_desc);
            recruit = "1";
        }

        // The id key depends on type: legion_id comes from mLegion and team_id from mTeamInfo, so
        // the matching sticky event must have arrived.
        if (type == TYPE_LEGION) {
            object.put("legion_id", mLegion.getId());
        } else {
            object.put("team_id", mTeamInfo.getId());
        }
        object.put("name", name);
        object.put("logo", logo);
        object.put("sign", sign);
        object.put("game_tag", gameTagList);
        object.put("images", images);
        object.put("is_recruit", recruit);

        return true;
    }

    /**
     * Opens the game picker. If gameList is still empty, it triggers a new fetch and asks the user
     * to retry instead.
     */
    private void showGameSelect() {

        if (gameList == null || gameList.isEmpty()) {
            initGameList();
            ToastUtils.showLong("游戏列表获取失败, 请稍候再试");
            return;
        }

        // Marks every game whose id is already in gameTagList. Flags are only set to true here and
        // never cleared.
        for (String tag : gameTagList) {
            for (GameInfo game : gameList) {
                if (game.getId().equals(tag)) {
                    game.setSelect(true);
                }
            }
        }

        // On the first open, the dialog is built and given gameList. Later opens skip setNewData
        // and only call showDialog.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_game_select, null);
            TextView text_cancel = view.findViewById(com.raltazo.R.id.text_cancel);
            TextView text_confirm = view.findViewById(com.raltazo.R.id.text_confirm);
            RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
            text_cancel.setOnClickListener(this);
            text_confirm.setOnClickListener(this);
            if (mAdapter == null) {
                mAdapter = new AdapterGameSelect();
                recycler_view.setAdapter(mAdapter);
            }
            mAdapter.setNewData(gameList);
            createDialog(view);
        } else {
            showDialog();
        }
    }

    /**
     * Handles the dialog's cancel and confirm buttons, registered in showGameSelect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.raltazo.R.id.text_cancel:
                hideDialog();
                break;
            case com.raltazo.R.id.text_confirm:
                String gameNames = "";
                // Confirm rebuilds the tags from the adapter's selected flags. Selecting games
                // with ids "3" and "7" named A and C gives gameTagList [3, 7] and "A、C、" before
                // Util.deleteLast. With no data in the adapter, the game text is cleared and the
                // tags are left as they were.
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    List<GameInfo> mGameList = mAdapter.getData();
                    gameTagList.clear();
                    for (GameInfo game : mGameList) {
                        if (game.getSelect()) {
                            gameNames += (game.getName() + "、");
                            gameTagList.add(game.getId());
                        }
                    }
                    gameNames = Util.deleteLast(gameNames);
                    text_game.setText(gameNames);
                } else {
                    text_game.setText("");
                }
                hideDialog();
                break;
        }
    }

    /**
     * Uploads one badge file. On success it stores the returned url as logo, shows the delete
     * button and loads the image under a fixed host prefix.
     */
    private void uploadImage(File file) {

        CallBack callBack = new CallBack<ImageInfo>() {
            @Override
            public void onSuccess(BaseResult<ImageInfo> data) {
                ImageInfo imageInfo = data.getData();
                image_picker_delete.setVisibility(View.VISIBLE);
                logo = imageInfo.getUrl();
                Glide.with(mContext).load("http://media.example/" + logo).into(image_picker);
            }

            @Override
            public void onFail(String msg) {

            }
        };

        RetrofitHelper.getInstance().uploadOne(callBack, file);
    }

    private void uploadImages(List<File> files) {

        CallBack callBack = new CallBack<List<ImageInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<ImageInfo>> data) {
                List<ImageInfo> images = data.getData();
                // New images go in at index 0, so the tile stays last: [a, tile] plus [x, y]
                // becomes [x, y, a, tile].
                imagesList.addAll(0, images);
                adapterImages.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {

            }
        };

        RetrofitHelper.getInstance().uploadFiles(callBack, files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode){
            // Request 100 is the badge. Each file is uploaded on its own, and each success
            // overwrites logo, so the last reply decides the badge.
            if(100 == requestCode){
                List<String> mSelected = Matisse.obtainPathResult(data);
                // LUbanUtil.getFileList runs on a worker thread, not the main thread.
                new Thread(){
                    @Override
                    public void run() {
                        List<File> files = LUbanUtil.getFileList(mSelected, mContext);
                        for (File file : files) {
                            uploadImage(file);
                        }
                    }
                }.start();
            } else if(101 == requestCode){
                List<String> mSelected = Matisse.obtainPathResult(data);
                new Thread() {
                    @Override
                    public void run() {
                        List<File> files = LUbanUtil.getFileList(mSelected, mContext);
                        uploadImages(files);
                    }
                }.start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the last position, the add tile, opens the picker, allowing up to 9 images with
        // request code 101.
        if (position == adapter.getItemCount() - 1) {
            MatisseUtil.selectPic(this, 9, 101);
        }
    }
}
