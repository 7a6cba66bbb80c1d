/*
 * Fills ImageWatcher's image views through Glide: each load puts the image at the uri into the
 * view, and shows errorImageRes when loading fails.
 */
package com.raltazo.utils.load;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltazo.views.watcher.ImageWatcher;

/**
 * Loads the images of the ImageWatcher with Glide.
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {

    @Override
    public void load(ImageView view, Uri uri, int errorImageRes) {
        Glide.with(view).load(uri).error(errorImageRes).into(view);
    }
}
