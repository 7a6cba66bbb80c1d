/*
 * The host activity is cached at attach and later serves as the dialog's context. Bindings are
 * made before initViews and initData run, so subclasses can use bound fields in both. When the
 * view goes, the EventBus registration, the open dialog and the bindings are released, yet the
 * fragment may build a new view later and go through the same steps.
 */
package com.raltazo.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltazo.dialog.PickDialog;
import com.raltazo.dialog.WindowParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for fragments, like BaseActivity: the subclass supplies the layout id, view setup and data
 * loading; this class inflates, binds views once the view exists and cleans up when it goes.
 */
public abstract class BaseFragment extends Fragment {

    public Activity mContext;
    private Dialog dialog;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity throws without a host; before attach mContext is null, so createDialog
        // must not run earlier.
        mContext = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    /** Opt-in; undone in onDestroyView. */
    public void registerEvent() {
        // Without the check a second call would make EventBus throw for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideDialog();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a later onDestroyView does not unbind twice, which the binding would
            // reject with an exception.
            unbinder = null;
        }
    }

    /** Shows view in a full-screen dialog, as BaseActivity.createDialog. */
    public void createDialog(View view) {
        hideDialog();
        dialog = new PickDialog.Builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .setLayoutView(view).setWindowParams(new WindowParams.Builder().build()).build()
                .create(mContext);
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
