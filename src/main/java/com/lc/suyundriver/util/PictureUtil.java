/*
 * Shrinks a picture file into a new JPEG in the app cache: it reads only the image size, picks a
 * power-of-two sample factor, then decodes and recompresses. deleteImgTmp removes such copies once
 * they are no longer needed.
 */
package com.lc.suyundriver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lc.suyundriver.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 上传前压缩图片：在应用缓存目录生成JPEG副本
 */
public class PictureUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 压缩 path 指向的图片（长边不超过1280，JPEG质量80），返回缓存中副本的路径
     */
    public static String bitmapToPath(String path) throws IOException {
        // A null path, a missing file or a directory raises IOException before any decoding.
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no image at " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling stops once the longest side divided by sample is within 1280, e.g. 4000x3000:
        // 4000/2=2000, 4000/4=1000, so sample is 4. If the size read fails the sizes are -1,
        // sample stays 1 and the null bitmap below is caught.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options clears inJustDecodeBounds, so this pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // createTempFile adds a unique part to the name, so repeated calls never overwrite each
        // other's output.
        File out = File.createTempFile("img_tmp_", ".jpg", BaseApplication.INSTANCE.getCacheDir());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            // The stream is closed and the bitmap recycled even if compress throws.
            fos.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * 删除 bitmapToPath 生成的临时图片
     */
    public static void deleteImgTmp(List<String> paths) {
        for (String path : paths) {
            if (path != null) {
                // null entries are skipped and delete's result is ignored, so files already gone
                // cause no error.
                new File(path).delete();
            }
        }
    }
}
