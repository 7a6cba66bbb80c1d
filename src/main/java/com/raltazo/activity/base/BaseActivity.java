/*
 * Base activity that fixes the setup order for every subclass. onCreate styles the status bar,
 * inflates the layout from getLayoutResId, binds views with ButterKnife, and then calls initViews
 * and initData. It also wires an optional back image to onBackPressed, keeps the font scale at 1,
 * and offers helpers for an optional right-hand button, right-hand text and title view. It holds
 * one reusable dialog, and onDestroy releases the binding, the EventBus registration, the soft
 * keyboard and that dialog.
 */
package com.raltazo.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.raltazo.R;
import com.raltazo.dialog.PickDialog;
import com.raltazo.dialog.WindowParams;
import com.raltazo.utils.StatusBarUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Set in onCreate, so it is null before then; subclasses use it as their Context.
     */
    public Activity mContext;
    public String TAG;
    /**
     * Holds at most one dialog at a time; createDialog replaces it and hideDialog dismisses it.
     */
    public Dialog dialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setBar(BaseActivity.this);
        super.onCreate(savedInstanceState);
        mContext = BaseActivity.this;
        TAG = getClass().getSimpleName();
        // A subclass that returns 0 skips inflation, and ButterKnife then binds against whatever
        // content the activity already has.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        // Binding has to follow setContentView so that @BindView fields point at real views before
        // initViews reads them.
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
        initData();
        // Layouts without image_back simply get no back handler.
        if (findViewById(R.id.image_back) != null) {
            findViewById(R.id.image_back).setOnClickListener(view -> {
                onBackPressed();
            });
        }
    }


    /**
     * 禁止应用字体随手机字体设置变化
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The new scale is written into the Resources configuration itself, so later calls find 1
        // and skip the update. For example, a system scale of 1.3 still renders text at 1.0.
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();


    /**
     * 右上角按钮
     */
    private ImageView ivActionBarRight;

    /**
     * This only takes effect when the layout has image_right. A null listener leaves any earlier
     * click listener in place.
     */
    protected void setupRightImageButton(int resId, View.OnClickListener listener) {
        ivActionBarRight = findViewById(R.id.image_right);
        if (ivActionBarRight != null) {
            ivActionBarRight.setImageResource(resId);
            ivActionBarRight.setVisibility(View.VISIBLE);

            if (listener != null) {
                ivActionBarRight.setOnClickListener(listener);
            }
        }
    }

    protected void setupRightTextView(String text, View.OnClickListener listener) {
        TextView textView = findViewById(R.id.text_right);
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            if (listener != null) {
                textView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setTitle(int resId) {
        // This overrides Activity.setTitle and only writes the layout's own title view; it does
        // nothing when that view is absent.
        if (findViewById(com.raltazo.game.R.id.text_title) != null) {
            ((TextView) findViewById(com.raltazo.game.R.id.text_title)).setText(resId);
        }

    }

    public void setTitle(String title) {
        if (findViewById(com.raltazo.game.R.id.text_title) != null) {
            ((TextView) findViewById(com.raltazo.game.R.id.text_title)).setText(title);
        }
    }

    /**
     * Subclasses opt in by calling this method; onDestroy unregisters only if registration
     * happened.
     */
    public void registerEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
        // Hides the soft keyboard if it is still up as the activity goes away.
        if (KeyboardUtils.isSoftInputVisible(mContext)) {
            KeyboardUtils.hideSoftInput(mContext);
        }
        // A dialog still showing would leak its window.
        hideDialog();
    }

    public void createDialog(View view) {
        // The old dialog is dismissed before its reference is overwritten, so it is not left on
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is built cancelable by touching outside, but it is not shown; showDialog
        // displays it.
        dialog = new PickDialog.Builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .setLayoutView(view).setWindowParams(new WindowParams.Builder().build()).build()
                .create(this);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
