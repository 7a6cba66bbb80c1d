/*
 * Shows either the privacy policy or the user agreement, chosen by the KEY_INTENT extra, and loads
 * its HTML text from the server through getApplicationInfo. The confirm button records agreement
 * in preferences and then moves on to LoginActivity. A non-empty TYPE extra hides the button,
 * which leaves the text as view-only.
 */
package com.raltazo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.base.BaseSubscriber;
import com.raltazo.entity.BaseResult;
import com.raltazo.entity.misc.ApplicationBean;
import com.raltazo.game.R;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.Pref;

import java.util.HashMap;

public class AgreementActivity extends BaseActivity {

    /**
     * Value of KEY_INTENT that selects the privacy policy; any other value, or none, selects the
     * user agreement.
     */
    public static final String PRIVACY = "PRIVACY";

    @BindView(com.raltazo.R.id.text_content)
    TextView text_content;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    private String isPrivacy;
    private String type;

    @Override
    protected int getLayoutResId() {
        return com.raltazo.R.layout.activity_agreement;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        isPrivacy = getIntent().getStringExtra("KEY_INTENT");

        // Calling equals on the constant lets a missing extra (null) fall to the user agreement
        // branch without an exception.
        if (PRIVACY.equals(isPrivacy)) {
            text_title.setText("隐私政策");
            bt_confirm.setText("我同意该政策");
        } else {
            text_title.setText("用户协议");
        }
        type = getIntent().getStringExtra("TYPE");
        if (!TextUtils.isEmpty(type)) {
            bt_confirm.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        getAgreement();
    }


    /**
     * The same test as in initViews picks the type parameter, privacyPolicy or userAgreement, so
     * the title and the content stay matched.
     */
    private void getAgreement() {
        HashMap<String, String> map = new HashMap<>();
        if (PRIVACY.equals(isPrivacy)) {
            map.put("type", "privacyPolicy");
        } else {
            map.put("type", "userAgreement");
        }
        RetrofitHelper.getInstance().getApplicationInfo(map)
                .subscribe(new BaseSubscriber<ApplicationBean>(){
                    @Override
                    public void error(String errData) {
                        ToastUtils.showLong(errData);
                    }

                    @Override
                    public void success(BaseResult<ApplicationBean> data) {
                        ApplicationBean applicationBean = data.getData();
                        // The returned value is parsed as HTML, so markup from the server is shown
                        // as styled text.
                        text_content.setText(Html.fromHtml(applicationBean.getValue()));
                    }
                });
    }


    @OnClick(R.id.bt_confirm)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The flag is saved before the login screen starts and this one finishes.
                Pref.saveBoolean("AGREEMENT", true, mContext);
                startActivity(new Intent(AgreementActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
