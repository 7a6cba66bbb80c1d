/*
 * Finds the activity's ImageWatcher or adds one that fills the content view, gives it a loader,
 * and returns a wrapper whose setters chain before show opens it.
 */
package com.raltazo.views.watcher;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Sets up the activity's ImageWatcher (the one in its layout, else a new one over the whole
 * content) and opens it on a list of images.
 */
public class ImageWatcherHelper {

    private final ImageWatcher watcher;

    private ImageWatcherHelper(ImageWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * The search starts at android.R.id.content. A newly created watcher is added as its last
     * child, so it is drawn over the other content. Each call sets the loader again.
     */
    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageWatcher watcher = find(content);
        if (watcher == null) {
            watcher = new ImageWatcher(activity, null);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.setLoader(loader);
        return new ImageWatcherHelper(watcher);
    }

    /**
     * Searches depth-first in child order and returns the first ImageWatcher it meets, or null.
     */
    private static ImageWatcher find(View view) {
        if (view instanceof ImageWatcher) {
            return (ImageWatcher) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageWatcher found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each setter returns this, so the calls chain into show.
     */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        watcher.setTranslucentStatus(statusBarHeight);
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        watcher.setErrorImageRes(errorImageRes);
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        watcher.setOnStateChangedListener(listener);
        return this;
    }

    public void show(List<Uri> uris, int position) {
        watcher.show(uris, position);
    }
}
