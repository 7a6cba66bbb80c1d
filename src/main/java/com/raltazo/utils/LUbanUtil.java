package com.raltazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses picked images for upload. It reads and writes files, so call it off the main thread.
 */
public class LUbanUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * One JPEG in the cache folder per path, scaled down to at most 1280 pixels a side; a path
     * that cannot be decoded is sent as it is.
     */
    public static List<File> getFileList(List<String> paths, Context context) {
        List<File> files = new ArrayList<>();
        if (paths == null) {
            return files;
        }
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        for (String path : paths) {
            File file = compress(path, dir);
            files.add(file != null ? file : new File(path));
        }
        return files;
    }

    private static File compress(String path, File dir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
