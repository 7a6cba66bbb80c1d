/*
 * Shows a bottom-anchored, non-cancelable dialog with a SelectorView wheel of AreaInfo codes, and
 * passes the chosen code to a ResultHandler when the select button is tapped. The constructor
 * builds the dialog and wires its buttons once. Each show() rebuilds the code list, reapplies the
 * stored index and attaches the selection listener. The fields current and content hold the
 * selection that setDefaultPosition, the wheel listener and the select button share, so
 * setDefaultPosition must be called before show() to set where the wheel opens.
 */
package com.raltazo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.raltazo.R;
import com.raltazo.entity.user.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class PopWheel {

    private Context context;

    private Dialog seletorDialog;
    private SelectorView popwheel_pickview;
    private TextView popwheel_cancle;
    private TextView popwheel_select;
    private ResultHandler handler;
    private List<AreaInfo> datas;
    private int current = 0;
    /**
     * Becomes the first code when datas is non-empty, so tapping select without scrolling returns
     * that code, or null for an empty list.
     */
    private String content = null;
    private ArrayList<String> dataAll;

    public PopWheel(Context context, PopWheel.ResultHandler handler, List<AreaInfo> datas) {
        this.context = context;
        this.handler = handler;
        this.datas = datas;
        if(datas!= null && datas.size()>0){
            content = datas.get(0).getCode();
        }
        initDialog();
        initView();
    }

    public void show() {
        // Only null is rejected here; an empty list still opens the dialog, with an empty wheel
        // and scrolling turned off.
        if(datas==null){
            Toast.makeText(context, "数据为空", Toast.LENGTH_LONG).show();
            return;
        }
        initDatas();
        addListener();
        seletorDialog.show();
    }

    public void dismiss() {
        if (seletorDialog != null) {
            seletorDialog.dismiss();
        }
    }

    private void initDialog() {
        if (seletorDialog == null) {
            seletorDialog = new Dialog(context, R.style.pick_dialog);
            seletorDialog.setCancelable(false);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.pop_wheel);

            Window window = seletorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams p = window.getAttributes();
            // Sets the dialog to the full screen width so the wheel spans the bottom edge.
            p.width = ScreenUtils.getScreenWidth();
            window.setAttributes(p);
        }
    }

    private void initView() {
        popwheel_pickview = seletorDialog.findViewById(R.id.popwheel_pickview);

        popwheel_cancle = seletorDialog.findViewById(R.id.popwheel_cancle);
        popwheel_select = seletorDialog.findViewById(R.id.popwheel_select);

        popwheel_cancle.setOnClickListener(view -> {
            seletorDialog.dismiss();
        });

        popwheel_select.setOnClickListener(view -> {
            // Passes the value the wheel last reported, or the default from the constructor or
            // setDefaultPosition if the user never scrolled.
            handler.handle(content);
            seletorDialog.dismiss();
        });

    }

    private void initDatas() {
        initArrayList();
        for(AreaInfo areaInfo : datas){
            dataAll.add(areaInfo.getCode());
        }
        loadComponent();
    }

    private void initArrayList() {
        // One list is kept across shows and cleared each time, so repeated show() calls do not
        // append the codes twice.
        if (dataAll == null) {
            dataAll = new ArrayList<>();
        }
        dataAll.clear();
    }

    private void addListener() {
        popwheel_pickview.setOnSelectListener((result,current) -> {
            this.current = current;
            this.content = result;
        });
    }

    private void loadComponent() {
        popwheel_pickview.setData(dataAll);
        // For example, if setDefaultPosition matched the third code, current is 2 and the wheel
        // opens on that entry.
        popwheel_pickview.setSelected(current);
        excuteScroll();
    }

    public void setDefaultPosition(String content) {
        // Only the first matching code is taken; if none matches, current and content keep their
        // earlier values.
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).getCode().equals(content)){
                this.current = i;
                this.content = content;
                break;
            }
        }
    }

    private void excuteScroll() {
        // A list of one entry gives 1 > 1, which is false, so the wheel cannot scroll; an empty
        // list is treated the same way.
        popwheel_pickview.setCanScroll(dataAll.size() > 1);
    }

    public void setIsLoop(boolean isLoop) {
        popwheel_pickview.setIsLoop(isLoop);
    }

    public interface ResultHandler {
        void handle(String result);
    }

}
