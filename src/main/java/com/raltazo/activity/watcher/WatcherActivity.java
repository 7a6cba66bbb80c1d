/*
 * Shows a full-screen image viewer for a list of image paths that arrives as a sticky EventBus
 * event. initViews reads the start index from the intent, builds the ImageWatcherHelper with
 * GlideSimpleLoader, and only then calls registerEvent. onStickyEvent turns each path into a Uri
 * under a fixed base URL and opens the helper at that index. Back presses go to image_watcher
 * first, and the exit-hidden state callback takes the same route, so the activity finishes once
 * the viewer has closed.
 */
package com.raltazo.activity.watcher;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.utils.load.GlideSimpleLoader;
import com.raltazo.views.watcher.ImageWatcher;
import com.raltazo.views.watcher.ImageWatcherHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatcherActivity extends BaseActivity {


    @BindView(R.id.image_watcher)
    ImageWatcher image_watcher;

    private ImageWatcherHelper iwHelper;
    private List<Uri> urlList;
    /**
     * Start index from the "KEY_INTENT" extra, 0 when absent; it is read only when the sticky
     * event is handled.
     */
    private int position;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_watcher;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("KEY_INTENT", 0);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.ic_launcher)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state) {

                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                        // state 4: the watcher has been closed
                        if (state == ImageWatcher.STATE_EXIT_HIDDEN) {
                            // Routed through this class's override, so super.onBackPressed runs
                            // only when image_watcher.handleBackPressed returns false.
                            onBackPressed();
                        }
                    }
                });
        // Called after iwHelper is assigned, because onStickyEvent dereferences iwHelper.
        registerEvent();
    }

    @Override
    protected void initData() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(List<String> images) {
        // A null list opens nothing and leaves urlList unchanged.
        if (images != null) {
            urlList = new ArrayList<>();
            for (String url : images) {
                // Paths are appended as they are, so "a/1.jpg" becomes the base URL followed by
                // a/1.jpg; Uri.parse does not encode it.
                urlList.add(Uri.parse("http://images.example/" + url));
            }
            iwHelper.show(urlList, position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!image_watcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
