/*
 * Lets a newly logged-in user complete a profile with an avatar and a nickname before leaving the
 * screen. The LoginInfo arrives as a sticky EventBus event and pre-fills the form. Tapping the
 * head image opens a picker; the picked images are compressed on a background thread and uploaded,
 * and the returned path is kept in avatar. Confirming sends the name, avatar and session token to
 * the user-update endpoint, then saves the login locally and signs into TUIKit. Only a successful
 * IM login posts the tab and login-result events and finishes the activity.
 */
package com.raltazo.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.config.Constants;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.ImageInfo;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.event.TabEvent;
import com.raltazo.entity.user.LoginInfo;
import com.raltazo.net.CallBack;
import com.raltazo.net.ICallBack;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.LUbanUtil;
import com.raltazo.utils.MatisseUtil;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.kotlin.ExtFunKt;
import com.raltazo.utils.tim.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息补充界面
 */
public class InformationActivity extends BaseActivity {
    @BindView(com.raltazo.game.R.id.text_title)
    TextView text_title;
    @BindView(R.id.image_back)
    ImageView image_back;
    @BindView(com.raltazo.game.R.id.image_head)
    ImageView image_head;
    @BindView(R.id.image_camera)
    ImageView image_camera;
    @BindView(R.id.edit_nickname)
    EditText edit_nickname;
    /**
     * Assigned only by onStickyEvent. initViews and userUpdate dereference it, so a LoginInfo must
     * have been delivered before the views are set up.
     */
    private LoginInfo mLoginInfo;
    /**
     * Avatar path as returned by the server. An empty value means none is set, and userUpdate
     * refuses to submit until it is non-empty.
     */
    private String avatar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_information;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        text_title.setText("修改密码");
        image_back.setVisibility(View.GONE);
        // Registration comes before mLoginInfo is read below, because mLoginInfo is filled only
        // through the sticky subscriber.
        registerEvent();
        avatar = mLoginInfo.getUser().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            ExtFunKt.load(image_head, avatar, true, false);
            // With an existing avatar the camera hint is hidden, so the picture shows on its own.
            image_camera.setVisibility(View.GONE);
        }
        String name = mLoginInfo.getUser().getName();
        if (!TextUtils.isEmpty(name)) {
            edit_nickname.setText(name);
        }
    }

    /**
     * Sticky, so a LoginInfo posted before this activity registered is still handed over on
     * registration. MAIN keeps the assignment on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(LoginInfo info) {
        mLoginInfo = info;
    }

    /**
     * Super is not called, so Back never closes the screen; it only asks the user to complete the
     * profile. The page leaves only through finish() after a successful IM login.
     */
    @Override
    public void onBackPressed() {
        ToastUtils.showShort("请补充资料");
    }

    @Override
    protected void initData() {
    }

    /**
     * Checks the avatar first, then the nickname, and shows one toast for the first missing item.
     * The edit field's hint doubles as the message for an empty nickname.
     */
    public void userUpdate() {
        if (TextUtils.isEmpty(avatar)) {
            ToastUtils.showShort("请上传头像");
            return;
        }
        String nickname = edit_nickname.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(edit_nickname.getHint());
            return;
        }
        ICallBack callBack = new ICallBack() {
            @Override
            public void onSuccess(String json) {
                ToastUtils.showLong("设置成功");
                UserUtil.saveUserInfo(mContext, mLoginInfo);
                String userId = String.valueOf(mLoginInfo.getUser().getId());
                // The IM user id is the numeric account id as a string, e.g. id 42 gives "42". The
                // signature is generated locally from that same id.
                TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        EventBus.getDefault().post(new TabEvent(1));
                        EventBus.getDefault().post(new EventCode("CODE_LOGIN_RESULT"));
                        finish();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtils.showLong("IM 登录失败");
                    }
                });
            }

            @Override
            public void onFail(String error) {
            }
        };
        // The Authorization value is the token type and the access token joined by one space, e.g.
        // type "Bearer" and token "abc" give "Bearer abc".
        String auth = mLoginInfo.getToken_type() + " " + mLoginInfo.getAccess_token();
        JSONObject data = new JSONObject();
        data.put("name", nickname);
        // Sex is always sent as "1"; this form has no field for it.
        data.put("sex", "1");
        data.put("avatar", avatar);
        RetrofitHelper.getInstance().userUpdate(callBack, data, auth);

    }

    @OnClick({com.raltazo.game.R.id.bt_confirm, com.raltazo.game.R.id.image_head})
    public void OnClick(View v) {
        switch (v.getId()) {
            case com.raltazo.game.R.id.image_head:
                // onActivityResult only handles results carrying Constants.IMAGE_PICKER_CODE, so
                // the picker must be started with that request code.
                MatisseUtil.selectPic(this);
                break;
            case com.raltazo.game.R.id.bt_confirm:
                userUpdate();
                break;
        }
    }

    /* 头像上传 */
    private void uploadImage(final File file) {
        CallBack callBack = new CallBack<ImageInfo>() {
            @Override
            public void onSuccess(BaseResult<ImageInfo> data) {
                ImageInfo info = data.getData();
                // Stores the server's path as given. The display below prepends a fixed media host
                // to it, while userUpdate sends the path without that host.
                avatar = info.getUrl();
                Glide.with(mContext).load("http://media.example/" + avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_head);
            }

            @Override
            public void onFail(String error) {
                // Clearing avatar makes userUpdate refuse to submit again. The camera hint returns
                // so the user can retry.
                avatar = "";
                image_camera.setVisibility(View.VISIBLE);
            }
        };
        RetrofitHelper.getInstance().uploadOne(callBack, file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.IMAGE_PICKER_CODE && resultCode == Activity.RESULT_OK) {
            final List<String> pathList = Matisse.obtainPathResult(data);
            // Compression runs on a plain background thread so the UI thread is not held while
            // files are processed. uploadImage is then called from that thread.
            new Thread() {
                public void run() {
                    List<File> fileList = LUbanUtil.getFileList(pathList, mContext);
                    // Each selected file is uploaded separately, and every success overwrites
                    // avatar. With several files, the last response to arrive decides the avatar.
                    for (File file : fileList) {
                        uploadImage(file);
                    }
                }
            }.start();
            // Hidden at once, before any upload finishes; a failed upload shows it again.
            image_camera.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
