package com.raltazo.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * A TabHost whose tabs are fragments shown in the container given to setup. Unlike
 * FragmentTabHost it hides the fragment of the tab left and shows the one chosen, so each tab
 * keeps its views and state. The layout holds a TabWidget (android:id/tabs) and a FrameLayout
 * (android:id/tabcontent) as TabHost wants.
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {

    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Bundle> args = new HashMap<>();
    private final Map<String, Fragment> fragments = new HashMap<>();
    private String currentTag;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.manager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        listener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> cls, Bundle bundle) {
        tabSpec.setContent(tag -> {
            View v = new View(getContext());
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        });
        classes.put(tabSpec.getTag(), cls);
        args.put(tabSpec.getTag(), bundle);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (!tabId.equals(currentTag)) {
            FragmentTransaction ft = manager.beginTransaction();
            Fragment old = fragments.get(currentTag);
            if (old != null) {
                ft.hide(old);
            }
            Fragment fragment = fragments.get(tabId);
            if (fragment == null) {
                // After a re-creation the fragment manager has it already.
                fragment = manager.findFragmentByTag(tabId);
            }
            if (fragment == null) {
                fragment = manager.getFragmentFactory().instantiate(
                        getContext().getClassLoader(), classes.get(tabId).getName());
                fragment.setArguments(args.get(tabId));
                ft.add(containerId, fragment, tabId);
            } else {
                ft.show(fragment);
            }
            fragments.put(tabId, fragment);
            currentTag = tabId;
            ft.commitAllowingStateLoss();
        }
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }
}
