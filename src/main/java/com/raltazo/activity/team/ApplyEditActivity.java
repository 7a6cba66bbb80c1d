/*
 * Collects and submits a join application for either a team or a legion, chosen by the TYPE extra.
 * The game list is fetched once at start. The game picker is filled from it, and the position and
 * rank pickers read their options from the selected game; all three share one dialog view. Picked
 * screenshots are turned into files on a worker thread and uploaded, and the returned images go in
 * front of a trailing add cell in the grid. On confirm, isCreate validates the form into a JSON
 * body, apply sends it, and on success CODE_APPLY is posted on EventBus and the screen closes.
 */
package com.raltazo.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.adapter.team.AdapterImagePublic;
import com.raltazo.adapter.team.AdapterSelect;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.GameInfo;
import com.raltazo.entity.ImageInfo;
import com.raltazo.entity.event.EventCode;
import com.raltazo.game.R;
import com.raltazo.net.CallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.LUbanUtil;
import com.raltazo.utils.MatisseUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplyEditActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.raltazo.R.id.nested_scroll)
    NestedScrollView nested_scroll;

    @BindView(com.raltazo.R.id.text_game)
    TextView text_game;
    @BindView(R.id.text_part)
    TextView text_part;
    @BindView(com.raltazo.R.id.text_level)
    TextView text_level;
    @BindView(com.raltazo.R.id.edit_qq)
    EditText edit_qq;
    @BindView(com.raltazo.R.id.edit_wx)
    EditText edit_wx;
    @BindView(R.id.edit_mobile)
    EditText edit_mobile;

    /**
     * Uploaded images followed by one placeholder entry with an empty URL. The placeholder stays
     * last because uploads are inserted at index 0; the grid treats the last cell as the add
     * button, and isCreate skips the final entry when it collects URLs.
     */
    private List<ImageInfo> imagesList=new ArrayList<>();
    private AdapterImagePublic adapterImages;

    /**
     * Filled asynchronously by initGameList; stays null until the first successful response.
     */
    private List<GameInfo> gameList;
    private int type; //据此判断是战队和军团, 0 是战队, 1 是军团
    /**
     * Only one of team_id and legion_id is set, matching type; both are read from the KEY_INTENT
     * extra.
     */
    private String team_id;
    private String legion_id;
    private AdapterSelect gameAdapter;
    private AdapterSelect partAdapter;
    private AdapterSelect levelAdapter;
    /**
     * Dialog content shared by the game, position and rank pickers. It is inflated on first use,
     * then reused with its title and adapter swapped.
     */
    private View view;


    /**
     * partList and levelList are read again from the selected game each time their picker opens.
     */
    private List<String> partList;
    private List<String> levelList;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_team_apply_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Any TYPE other than 1 is handled as a team application, including a missing extra, which
        // defaults to 0.
        type=getIntent().getIntExtra("TYPE",0);
        if(1==type){
            legion_id=getIntent().getStringExtra("KEY_INTENT");
            text_title.setText("入团申请");
        }else{
            team_id=getIntent().getStringExtra("KEY_INTENT");
            text_title.setText("入队申请");
        }

        // Seeds the grid with the placeholder cell that acts as the add button.
        ImageInfo images = new ImageInfo();
        images.setUrl("");
        imagesList.add(images);

        adapterImages=new AdapterImagePublic();
        recycler_view.setAdapter(adapterImages);
        adapterImages.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Only the last cell opens the image picker, which allows up to 9 images and uses
            // request code 101; onActivityResult checks for that code.
            if (position == adapter.getItemCount() - 1) {
                //添加图片
                MatisseUtil.selectPic(ApplyEditActivity.this,9,101);
            }
        });
        adapterImages.setNewData(imagesList);
        adapterImages.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Removes the entry from the shared list itself, so isCreate sees the removal without
            // any other bookkeeping.
            if (id == com.raltazo.R.id.image_picker_delete) {
                imagesList.remove(position);
                adapterImages.notifyItemRemoved(position);
            }
        });

        // The Handler is created on the main thread, so the scroll back to the top runs there 100
        // ms after setup.
        new Handler().postDelayed(() -> nested_scroll.smoothScrollTo(0,0),100);
    }

    @Override
    protected void initData() {
        // The game list arrives asynchronously. Until it does, or if the request fails, gameList
        // stays null and the game picker shows a toast and asks for it again.
        initGameList();
    }

    /**
     * Writes the form into jsonObject. It returns false, after a toast, at the first missing
     * required field; the checks run in the order game, position, screenshots. QQ, WeChat and
     * mobile are added only when non-empty, and rank only when chosen. On a false return the
     * object may already hold some keys, but apply discards it.
     */
    private boolean isCreate(JSONObject jsonObject){
        String name = edit_qq.getText().toString();
        if(!TextUtils.isEmpty(name)){
            jsonObject.put("qq",name);
        }
        name = edit_wx.getText().toString();
        if(!TextUtils.isEmpty(name)){
            jsonObject.put("weixin",name);
        }
        name = edit_mobile.getText().toString();
        if(!TextUtils.isEmpty(name)){
            jsonObject.put("mobile",name);
        }
        //擅长游戏
        String game=null;
        // A selectedId of -1 means nothing is chosen. The adapter is also null if the picker was
        // never opened, and both cases end in the hint toast.
        if(gameAdapter!=null&&gameAdapter.getSelectedId()!=-1)
            game=((GameInfo) gameAdapter.getItem(gameAdapter.getSelectedId())).getName();

        if(TextUtils.isEmpty(game)) {
            // The toast reuses the field's hint text as its prompt.
            ToastUtils.showLong(text_game.getHint());
            return false;
        }
        //擅长位置
        String part=null;
        if(partAdapter!=null&&partAdapter.getSelectedId()!=-1)
            part=(String) partAdapter.getItem(partAdapter.getSelectedId());
        if(TextUtils.isEmpty(part)){
            ToastUtils.showLong(text_part.getHint());
            return false;
        }

        //段位
        if(levelAdapter!=null&&levelAdapter.getSelectedId()!=-1)
            jsonObject.put("rank",levelAdapter.getItem(levelAdapter.getSelectedId()));

        // Exactly one of legion_id or team_id is sent, matching the endpoint that apply chooses.
        if(1==type){
            jsonObject.put("legion_id",legion_id);
        }else{
            jsonObject.put("team_id",team_id);
        }

        List<String> imageList=new ArrayList<>();
        // Drops the trailing placeholder. With [uploaded A, placeholder] the sublist is [A],
        // giving one URL; with only the placeholder it is empty, and the screenshot toast is
        // shown.
        for(ImageInfo image:imagesList.subList(0,imagesList.size()-1)){
            imageList.add(image.getUrl());
        }
        if(imageList.size()==0){
            ToastUtils.showLong("请上传截图");
            return false;
        }
        // These keys are set only after every required check has passed.
        jsonObject.put("good_game",game);
        jsonObject.put("good_zone",part);
        jsonObject.put("images",imageList);
        return true;
    }

    /**
     * Opens the game picker. If the list has not arrived yet, it requests the list again and asks
     * the user to retry instead of showing an empty dialog.
     */
    private void showGameSelect(){
        if(gameList==null||gameList.isEmpty()) {
            initGameList();
            ToastUtils.showLong("游戏列表获取失败, 请稍候再试");
            return;
        }

        // The first picker opened inflates the shared view with its confirm frame hidden and hands
        // it to createDialog; later calls from any picker only show the existing dialog.
        if(view ==null){
            view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_game_select,null,false);

            View frame_confirm=view.findViewById(com.raltazo.R.id.frame_confirm);
            frame_confirm.setVisibility(View.GONE);

            createDialog(view);
        }else {
            showDialog();
        }
        ((TextView) view.findViewById(com.raltazo.R.id.text_dialog_title)).setText("请选择擅长的游戏");
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);

        // The adapter and its listener are built once and reused on later openings; setNewData
        // below refills the adapter each time.
        if (gameAdapter == null) {
            gameAdapter=new AdapterSelect();

            gameAdapter.setOnItemClickListener((adapter, view1, position) -> {
                selectAdapter(gameAdapter, position);
                // The position and rank belong to the old game: clear them.
                if (partAdapter != null) partAdapter.setSelectedId(-1);
                if (levelAdapter != null) levelAdapter.setSelectedId(-1);
                text_part.setText("");
                text_level.setText("");

                // After the toggle in selectAdapter, a matching selectedId means this tap selected
                // the game. A tap on the already selected game cleared it, so the label is
                // emptied.
                if (position == gameAdapter.getSelectedId()) {
                    text_game.setText(((GameInfo) gameAdapter.getItem(position)).getName());

                } else {
                    text_game.setText("");
                }
            });
        }
        recycler_view.setAdapter(gameAdapter);
        gameAdapter.setNewData(gameList);
    }

    /**
     * Requires a chosen game. The options are that game's positions, so choosing another game
     * changes the list the next time this opens.
     */
    private void showPartSelect(){
        if(gameAdapter==null||gameAdapter.getSelectedId()==-1) {
            ToastUtils.showLong("请先选择擅长游戏");
            return;
        }
        // gameAdapter is filled from gameList, so its selected index is also a valid index into
        // gameList.
        partList = gameList.get(gameAdapter.getSelectedId()).getPositions();
        // Same shared-dialog setup as in showGameSelect.
        if(view ==null){
            view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_game_select,null,false);

            View frame_confirm=view.findViewById(com.raltazo.R.id.frame_confirm);
            frame_confirm.setVisibility(View.GONE);

            createDialog(view);
        }else {
            showDialog();
        }
        ((TextView) view.findViewById(com.raltazo.R.id.text_dialog_title)).setText("请选择擅长的位置");
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);

        if (partAdapter == null) {
            partAdapter=new AdapterSelect();

            partAdapter.setOnItemClickListener((adapter, view1, position) -> {
                selectAdapter(partAdapter, position);

                // Same toggle check as for the game: the label shows the item only if this tap
                // selected it.
                if (position == partAdapter.getSelectedId()) {
                    text_part.setText((String) partAdapter.getItem(position));

                } else {
                    text_part.setText("");
                }
            });
        }
        recycler_view.setAdapter(partAdapter);
        partAdapter.setNewData(partList);
    }

    /**
     * Like showPartSelect, but lists the selected game's levels, which isCreate sends as the
     * optional rank.
     */
    private void showLevelSelect(){
        if(gameAdapter==null||gameAdapter.getSelectedId()==-1) {
            ToastUtils.showLong("请先选择擅长游戏");
            return;
        }
        levelList = gameList.get(gameAdapter.getSelectedId()).getLevels();
        if(view ==null){
            view = LayoutInflater.from(mContext).inflate(com.raltazo.R.layout.dialog_game_select,null,false);

            View frame_confirm=view.findViewById(com.raltazo.R.id.frame_confirm);
            frame_confirm.setVisibility(View.GONE);

            createDialog(view);
        }else {
            showDialog();
        }
        ((TextView) view.findViewById(com.raltazo.R.id.text_dialog_title)).setText("请选择您的段位");
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);

        if (levelAdapter == null) {
            levelAdapter=new AdapterSelect();

            levelAdapter.setOnItemClickListener((adapter, view1, position) -> {
                selectAdapter(levelAdapter, position);

                if (position == levelAdapter.getSelectedId()) {
                    text_level.setText((String) levelAdapter.getItem(position));

                } else {
                    text_level.setText("");
                }
            });
        }
        recycler_view.setAdapter(levelAdapter);
        levelAdapter.setNewData(levelList);
    }

    /**
     * Toggles the selection. Tapping the selected row clears it to -1 and redraws only that row.
     * Tapping another row selects it and redraws every row so the old highlight goes away. For
     * example, with 2 selected, tapping 2 gives -1 and tapping 4 gives 4. The dialog is hidden in
     * both cases.
     */
    private void selectAdapter(AdapterSelect adapterSelect,int position){
        if (position == adapterSelect.getSelectedId()) {
            adapterSelect.setSelectedId(-1);
            adapterSelect.notifyItemChanged(position);
        } else {
            adapterSelect.setSelectedId(position);
            adapterSelect.notifyDataSetChanged();
        }
        hideDialog();
    }

    /**
     * Asks for the first page of 20 games. A failure leaves gameList as it was, and showGameSelect
     * requests it again when opened.
     */
    private void initGameList(){
        CallBack<List<GameInfo>> callBack=new CallBack<List<GameInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<GameInfo>> result) {
                gameList = result.getData();
            }
            @Override
            public void onFail(String msg) {

            }
        };

        Map<String,String> map=new HashMap<>();
        map.put("page","1");
        map.put("per_page","20");
        RetrofitHelper.getInstance().gameList(callBack,map);
    }

    private void apply(){
        CallBack<Object> callBack=new CallBack<Object>() {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                // Tells other screens that an application was sent before this one finishes.
                EventBus.getDefault().post(new EventCode("CODE_APPLY"));
                ToastUtils.showLong("提交成功");
                finish();
            }

            @Override
            public void onFail(String msg) {

            }
        };
        JSONObject jsonObject=new JSONObject();
        // Validation failed and a toast has already been shown, so nothing is sent.
        if(!isCreate(jsonObject))
            return;
        if(1==type){
            RetrofitHelper.getInstance().legionApply(callBack,jsonObject);
        }else{
            RetrofitHelper.getInstance().teamApply(callBack,jsonObject);
        }

    }

    /**
     * The binding class routes clicks here, and each id leads either to its picker or to
     * submission.
     */
    @OnClick({com.raltazo.R.id.frame_game,com.raltazo.R.id.frame_game_part,com.raltazo.R.id.frame_game_level,R.id.bt_confirm})
    public void OnClick(View view){
        switch (view.getId()){
            case com.raltazo.R.id.frame_game:
                showGameSelect();
                break;
            case com.raltazo.R.id.frame_game_part:
                showPartSelect();
                break;
            case com.raltazo.R.id.frame_game_level:
                //段位
                showLevelSelect();
                break;
            case R.id.bt_confirm:
                apply();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same last-cell check as the item listener set in initViews.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == adapter.getItemCount() - 1) {
            //添加图片
            MatisseUtil.selectPic(this,9,101);
        }
    }

    private void uploadImages(List<File> files){
        CallBack<List<ImageInfo>> callBack=new CallBack<List<ImageInfo>>() {
            @Override
            public void onSuccess(BaseResult<List<ImageInfo>> result) {
                // Inserting at index 0 keeps the placeholder as the last entry, which the add-cell
                // check and isCreate rely on. New images appear in the order the server returned
                // them, ahead of earlier uploads.
                ApplyEditActivity.this.imagesList.addAll(0,result.getData());
                adapterImages.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {

            }
        };

        RetrofitHelper.getInstance().uploadFiles(callBack,files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful return from the picker that was started with request code 101.
        if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // Converting the picked paths to files runs on a new thread instead of the main
            // thread, and uploadImages is then called from that thread.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    /// 压缩文件
                    List<File> files = LUbanUtil.getFileList(pathList,mContext);
                    /// 上传文件
                    uploadImages(files);
                }
            }.start();

        }
        // The base class still receives every result, including the ones handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
