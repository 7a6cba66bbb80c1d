/*
 * Form that creates a team or a legion, chosen by the TYPE extra. It collects a name, games picked
 * in a dialog, an introduction, one badge image, a set of screenshots and optional recruiting
 * text. The badge and screenshots are picked through Matisse, prepared on a worker thread and
 * uploaded. Their returned paths are held in logo and imagesList until submit. On submit, isCreate
 * validates the fields in order and fills a JSON body, and createTeam sends it to the team or
 * legion endpoint. On success it posts "CODE_CREATE" and closes.
 */
package com.raltazo.activity.team;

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
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.LUbanUtil;
import com.raltazo.utils.MatisseUtil;
import com.raltazo.utils.Util;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TeamCreateActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {
    public static final int TYPE_TEAM = 0;      //战队创建
    public static final int TYPE_LEGION = 1;    //军团创建
    @BindView(R.id.bt_confirm)      Button      bt_confirm;
    @BindView(com.raltazo.R.id.image_right)     ImageView   image_right;
    @BindView(com.raltazo.R.id.image_picker)    ImageView   image_picker;
    @BindView(com.raltazo.R.id.image_picker_delete)
    ImageView   image_picker_delete;
    @BindView(R.id.text_title)      TextView    text_title;
    @BindView(com.raltazo.R.id.text_name_n)     TextView    text_name_n;
    @BindView(com.raltazo.R.id.edit_name)       EditText    edit_name;
    @BindView(com.raltazo.R.id.text_game)       TextView    text_game;
    @BindView(com.raltazo.R.id.text_sign_n)     TextView    text_sign_n;
    @BindView(com.raltazo.R.id.edit_sign)       EditText    edit_sign;
    @BindView(com.raltazo.R.id.check_recruit)   CheckBox    check_recruit;
    @BindView(com.raltazo.R.id.frame_recruit)   RelativeLayout frame_recruit;
    @BindView(com.raltazo.R.id.edit_recruit)    EditText    edit_recruit;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Server path of the uploaded badge, null or empty when none. uploadImage sets it and the
     * delete click clears it; isCreate refuses to submit without it.
     */
    private String logo;
    /**
     * Stays null until initGameList succeeds. showGameSelect treats null or empty as "not loaded
     * yet".
     */
    private List<GameInfo> gameList;
    /**
     * Ids of the games chosen in the dialog, rebuilt from scratch on each confirm. It is sent as
     * game_tag.
     */
    private List<String>    gameTagList = new ArrayList<>();
    /**
     * Uploaded screenshots followed by one placeholder with an empty URL that stands for the add
     * button. New uploads are inserted at index 0, so the placeholder stays last.
     */
    private List<ImageInfo> imagesList  = new ArrayList<>();
    /**
     * Dialog content, inflated on the first showGameSelect and reused afterwards, so earlier
     * selections persist between openings.
     */
    private View            view;
    private AdapterGameSelect mAdapter;
    private AdapterImagePublic adapterImages;
    private int type = TYPE_TEAM;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_team_create;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.type = getIntent().getIntExtra("TYPE", TYPE_TEAM);
        // The legion branch relabels the form. The team branch keeps the layout's own labels and
        // only sets the title.
        if(TYPE_LEGION == this.type) {
            text_title.setText("建立军团");
            text_name_n.setText("军团名称");
            edit_name.setHint("请输入军团名称");
            text_sign_n.setText("军团介绍");
            edit_sign.setHint("请输入军团介绍…");
            bt_confirm.setText("建立军团");
        }else {
            text_title.setText("建立战队");
        }
        // Fetched up front so the game dialog usually has data by the time the user opens it.
        initGameList();
        // 添加一个空数据
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setUrl("");
        imagesList.add(imageInfo);
        this.adapterImages = new AdapterImagePublic();
        this.recycler_view.setAdapter(this.adapterImages);
        // A click on the placeholder, the last row, opens the screenshot picker.
        this.adapterImages.setOnItemClickListener(this::onItemClick);
        this.adapterImages.setNewData(imagesList);
        this.adapterImages.setOnItemChildClickListener((adapter, view, position) -> {
            // Removes the tapped screenshot from the list that isCreate later reads.
            if(view.getId() == com.raltazo.R.id.image_picker_delete) {
                imagesList.remove(position);
                this.adapterImages.notifyItemRemoved(position);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.bt_confirm, com.raltazo.R.id.frame_game, com.raltazo.R.id.image_picker, com.raltazo.R.id.image_picker_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                createTeam();
                break;
            case com.raltazo.R.id.frame_game:
                showGameSelect();
                break;
            case com.raltazo.R.id.image_picker:
                // 选择徽章图片
                MatisseUtil.selectPic(this);
                break;
            case com.raltazo.R.id.image_picker_delete:
                // Clearing logo makes isCreate reject submission until a new badge is uploaded.
                logo = "";
                image_picker_delete.setVisibility(View.GONE);
                image_picker.setImageResource(com.raltazo.R.mipmap.ic_image_picker_add_images);
                break;
        }
    }

    @OnCheckedChanged(com.raltazo.R.id.check_recruit)
    public void OnCheck(CompoundButton view, boolean isChecked) {
        // The recruiting text is only required and sent when the box is checked, matching this
        // visibility.
        if(isChecked) {
            frame_recruit.setVisibility(View.VISIBLE);
        }else {
            frame_recruit.setVisibility(View.GONE);
        }
    }

    private void createTeam() {
        // onFail does nothing, so a failed request leaves the form open and filled.
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onSuccess(BaseResult<String> data) {
                ToastUtils.showLong("创建成功");
                // Posted before finish so that subscribed screens can refresh their lists.
                EventBus.getDefault().post(new EventCode("CODE_CREATE"));
                finish();
            }
            @Override
            public void onFail(String error) { }
        };
        JSONObject params = new JSONObject();
        // isCreate shows its own toast and returns false on the first missing field, and then
        // nothing is sent.
        if(isCreate(params)) {
            if (TYPE_LEGION == type) {
                RetrofitHelper.getInstance().legionCreate(callBack, params);
            } else {
                RetrofitHelper.getInstance().teamCreate(callBack, params);
            }
        }
    }

    /**
     * Only the first page of 20 games is requested, so the picker never offers more. gameList
     * stays null until this answers, and showGameSelect checks for that and asks again.
     */
    private void initGameList() {
        CallBack<List<GameInfo>> callBack = new CallBack<List<GameInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<GameInfo>> data) {
                gameList = data.getData();
            }
            @Override
            public void onFail(String error) { }
        };
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("per_page", "20");
        RetrofitHelper.getInstance().gameList(callBack, params);
    }

    /**
     * Checks name, game text, introduction, badge, screenshots and, when checked, the recruiting
     * text, in that order. Only the first failure is reported. The main keys are added at the end,
     * so a failed check adds none of them.
     */
    private boolean isCreate(JSONObject params) {
        String name = edit_name.getText().toString();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.showLong(edit_name.getHint());
            return false;
        }
        // This checks the displayed game names that onClick writes, not gameTagList itself.
        String game = text_game.getText().toString();
        if(TextUtils.isEmpty(game)) {
            ToastUtils.showLong(text_game.getHint());
            return false;
        }
        String sign = edit_sign.getText().toString();
        if(TextUtils.isEmpty(sign)) {
            ToastUtils.showLong(edit_sign.getHint());
            return false;
        }
        if(TextUtils.isEmpty(logo)) {
            ToastUtils.showLong("请上传徽章");
            return false;
        }
        List<String> images = new ArrayList<>();
        // 最后一项是图片添加按钮
        for(ImageInfo imageInfo : imagesList.subList(0, imagesList.size() - 1)) {
            images.add(imageInfo.getUrl());
        }
        if(images.size() == 0) {
            ToastUtils.showLong("请上传宣传截图");
            return false;
        }
        // Sent as the string "1" or "0", not as a boolean.
        String ifRecruit = "0";
        if(check_recruit.isChecked()) {
            ifRecruit = "1";
            String recruit = edit_recruit.getText().toString();
            if(TextUtils.isEmpty(recruit)) {
                ToastUtils.showLong(edit_recruit.getHint());
                return false;
            }
            params.put("recruit_desc", recruit);
        }
        params.put("name", name);
        params.put("logo", logo);
        params.put("sign", sign);
        // game_tag holds game ids, not the names shown in text_game.
        params.put("game_tag", gameTagList);
        params.put("images", images);
        params.put("is_recruit", ifRecruit);
        return true;
    }

    private void showGameSelect() {
        // If the list is not loaded, it asks again and tells the user to retry instead of opening
        // an empty dialog.
        if(gameList == null || gameList.isEmpty()) {
            initGameList();
            ToastUtils.showLong("游戏列表获取失败, 请稍候再试");
            return;
        }
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_game_select, null);
            TextView text_cancel = view.findViewById(com.raltazo.R.id.text_cancel);
            TextView text_confirm  = view.findViewById(com.raltazo.R.id.text_confirm);
            RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
            // Both buttons go to this activity's onClick(View), which tells them apart by id.
            text_cancel.setOnClickListener(this);
            text_confirm.setOnClickListener(this);
            if(mAdapter == null) {
                mAdapter = new AdapterGameSelect();
                recycler_view.setAdapter(mAdapter);
            }
            // The adapter receives gameList only when the dialog is first built, so a later
            // refetch does not change an open dialog.
            mAdapter.setNewData(gameList);
            createDialog(view);
        }else {
            showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.raltazo.R.id.text_cancel) {
            hideDialog();
        } else if (id == com.raltazo.R.id.text_confirm) {
            // Every selected game's name is followed by "、", so choosing A and B builds "A、B、"
            // before Util.deleteLast.
            String tag = "";
            if (mAdapter != null && mAdapter.getData().size() > 0) {
                List<GameInfo> list = mAdapter.getData();
                gameTagList.clear();
                for (GameInfo game : list) {
                    if (game.getSelect()) {
                        tag += game.getName();
                        tag += "、";
                        gameTagList.add(game.getId());
                    }
                }
                text_game.setText(Util.deleteLast(tag));
            }else {
                // An empty adapter leaves the game text empty, so isCreate will reject the form.
                text_game.setText("");
            }
            hideDialog();
        }
    }

    private void uploadImage(File file) {
        CallBack<ImageInfo> callBack = new CallBack<ImageInfo>() {
            @Override
            public void onSuccess(BaseResult<ImageInfo> data) {
                ImageInfo info = data.getData();
                // Each success overwrites logo, so if several files were picked, the last upload
                // to answer becomes the badge.
                image_picker_delete.setVisibility(View.VISIBLE);
                logo = info.getUrl();
                Glide.with(mContext).load("http://media.example/" + logo).into(image_picker);
            }
            @Override
            public void onFail(String error) { }
        };
        RetrofitHelper.getInstance().uploadOne(callBack, file);
    }

    private void uploadImages(List<File> fileList) {
        CallBack<List<ImageInfo>> callBack = new CallBack<List<ImageInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<ImageInfo>> data) {
                List<ImageInfo> list = data.getData();
                // Inserting at index 0 keeps the add-button placeholder at the end of the list.
                imagesList.addAll(0, list);
                adapterImages.notifyDataSetChanged();
            }
            @Override
            public void onFail(String error) { }
        };
        RetrofitHelper.getInstance().uploadFiles(callBack, fileList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. Request code 100 is the badge and 101 is the screenshots
        // set by onItemClick.
        if (RESULT_OK == resultCode) {
            if (100 == requestCode) {
                // 上传徽章图片
                List<String> pathList = Matisse.obtainPathResult(data);
                // File preparation runs on a new thread so it does not block the UI thread. Each
                // prepared file is uploaded separately.
                new Thread() {
                    @Override
                    public void run() {
                        for(File file : LUbanUtil.getFileList(pathList, mContext)) {
                            uploadImage(file);
                        }
                    }
                }.start();
            }else if(101 == requestCode) {
                List<String> pathList = Matisse.obtainPathResult(data);
                new Thread() {
                    @Override
                    public void run() {
                        // All files are prepared first, then sent in one uploadFiles call.
                        List<File> fileList = LUbanUtil.getFileList(pathList, mContext);
                        uploadImages(fileList);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 最后一项是图片添加按钮
        if (position == adapter.getItemCount() - 1) {
            // The request code 101 matches the batch-upload branch of onActivityResult.
            MatisseUtil.selectPic(this, 9, 101);
        }
    }
}
