package com.raltazo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** A file of that name in the app's pictures folder, or null when there is no storage. */
    public static File getOutputMediaFile(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, name);
    }
}
