/*
 * Shows a list of image uris full screen on black, one ViewPager page per image, with a
 * "current/total" label at the top. show() fills the list, jumps to a page and makes the view
 * visible. Tapping an image or calling handleBackPressed hides it again. Each image is fetched by
 * the Loader set beforehand. Each opening and closing is reported to the OnStateChangedListener as
 * one update call followed by one change call.
 */
package com.raltazo.views.watcher;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen image viewer: swipe between the images, tap one or press back to close it.
 * Hidden until show() is called.
 */
public class ImageWatcher extends FrameLayout {

    /**
     * State values sent to the listener: 3 when show opens the viewer, 4 when it is hidden.
     */
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDDEN = 4;

    /** Puts the image at uri into view, or errorImageRes (0 for none) when it cannot be had. */
    public interface Loader {
        void load(ImageView view, Uri uri, int errorImageRes);
    }

    /**
     * notifyState calls both methods in turn, always with clicked null, and with animatedValue 1
     * on opening and 0 on closing.
     */
    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state);
    }

    private final ViewPager pager;
    private final TextView index;
    private final List<Uri> uris = new ArrayList<>();
    private Loader loader;
    private int errorImageRes;
    private OnStateChangedListener listener;

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        index = new TextView(context);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        index.setPadding(pad, pad, pad, pad);
        addView(index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page's view itself as its key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any image closes the viewer.
                image.setOnClickListener(v -> handleBackPressed());
                // Without a loader the page stays blank.
                if (loader != null) {
                    loader.load(image, uris.get(position), errorImageRes);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the label in step with swipes.
                showIndex();
            }
        });
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    /** Keeps the page number clear of a translucent status bar of that height. */
    void setTranslucentStatus(int statusBarHeight) {
        // The bottom padding still holds the base inset, so repeated calls replace the status bar
        // height instead of adding to it: with a base of 24 and a height of 50, the top becomes 74
        // every time.
        int pad = index.getPaddingBottom();
        index.setPadding(pad, statusBarHeight + pad, pad, pad);
    }

    void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /** Opens the viewer on uris at position. */
    void show(List<Uri> uris, int position) {
        this.uris.clear();
        this.uris.addAll(uris);
        // Tells the pager the count changed before moving, so the new position is within range.
        pager.getAdapter().notifyDataSetChanged();
        // Clamps into the list: position 7 with 3 images gives 2, -1 gives 0, and an empty list
        // gives 0.
        int current = Math.max(0, Math.min(position, uris.size() - 1));
        pager.setCurrentItem(current, false);
        setVisibility(VISIBLE);
        showIndex();
        notifyState(STATE_ENTER_DISPLAYING, 1f);
    }

    /** Closes the viewer when it is open; false when there was nothing to close. */
    public boolean handleBackPressed() {
        // Returns false while hidden, so the caller can handle back itself.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        notifyState(STATE_EXIT_HIDDEN, 0f);
        return true;
    }

    private void showIndex() {
        // For example 2/5 on the second of five images; blank for a single image.
        index.setText(uris.size() > 1 ? (pager.getCurrentItem() + 1) + "/" + uris.size() : "");
    }

    private void notifyState(int state, float animatedValue) {
        if (listener == null) {
            return;
        }
        int position = pager.getCurrentItem();
        // With an empty list the current item is 0 but there is no uri, so null is reported.
        Uri uri = position < uris.size() ? uris.get(position) : null;
        listener.onStateChangeUpdate(this, null, position, uri, animatedValue, state);
        listener.onStateChanged(this, position, uri, state);
    }
}
