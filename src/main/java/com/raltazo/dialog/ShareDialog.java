/*
 * A share dialog that sits at the bottom of the screen. The constructor inflates
 * R.layout.dialog_share and wires four share buttons and a cancel button. Each share button calls
 * the subclass's share with its TYPE_ constant and then dismisses, while cancel only dismisses.
 * show() stretches the window to full width at the bottom after the base show.
 */
package com.raltazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raltazo.R;


public abstract class ShareDialog extends Dialog {

    public static final int TYPE_SESSION = 0;
    public static final int TYPE_TIMELINE = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_QQ_ZONE = 3;


    public ShareDialog(Context context) {
        super(context, R.style.dialog);

        // The layout must be set before initView, because findViewById there needs the inflated
        // views.
        setContentView(R.layout.dialog_share);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void initView() {


        findViewById(R.id.text_wx).setOnClickListener(view -> {
            share(TYPE_SESSION);
            dismiss();
        });

        findViewById(R.id.text_friend).setOnClickListener(view -> {
            share(TYPE_TIMELINE);
            dismiss();
        });

        findViewById(R.id.text_qq).setOnClickListener(view -> {
            share(TYPE_QQ);
            dismiss();
        });

        findViewById(R.id.text_qq_zone).setOnClickListener(view -> {
            share(TYPE_QQ_ZONE);
            dismiss();
        });


        findViewById(R.id.text_cancel).setOnClickListener(view -> {
            dismiss();
        });


    }

    /**
     * Called on the click, before the dialog dismisses, with one of TYPE_SESSION, TYPE_TIMELINE,
     * TYPE_QQ or TYPE_QQ_ZONE.
     */
    public abstract void share(int type);

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show() and written back with setAttributes. Clearing
        // the decor padding lets the MATCH_PARENT width reach the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


}
