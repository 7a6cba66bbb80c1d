package com.raltazo.utils;

import android.app.Activity;

import com.raltazo.config.Constants;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Opens the image picker; the paths come back in onActivityResult through
 * Matisse.obtainPathResult.
 */
public class MatisseUtil {

    /** One image, request code 100 (Constants.IMAGE_PICKER_CODE). */
    public static void selectPic(Activity activity) {
        selectPic(activity, Constants.IMAGE_COUNT_MIN, Constants.IMAGE_PICKER_CODE);
    }

    /** Up to max images, e.g. 9 with request code 101 (Constants.IMAGES_PICKER_CODE). */
    public static void selectPic(Activity activity, int max, int requestCode) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(max).forResult(requestCode);
    }
}
