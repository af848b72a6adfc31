package com.zcx.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zcx.helper.glide.transformations.CropCircleTransformation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the zcx helper library's image loader: shows the placeholder, reads the image (an
 * http address or a file path) on a worker thread and sets the decoded bitmap on the main thread.
 */
public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void get(Context context, String url, ImageView imageView) {
        get(url, imageView, 0, null);
    }

    public void get(Context context, String url, ImageView imageView, int placeholder) {
        get(url, imageView, placeholder, null);
    }

    public void get(Context context, String url, ImageView imageView, int placeholder, CropCircleTransformation transformation) {
        get(url, imageView, placeholder, transformation);
    }

    public void get(String url, ImageView imageView) {
        get(url, imageView, 0, null);
    }

    public void get(final String url, final ImageView imageView, int placeholder, final CropCircleTransformation transformation) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        imageView.setTag(url);
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            return;
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                    if (bitmap == null) {
                        return;
                    }
                    final Bitmap shown = transformation == null ? bitmap : transformation.transform(bitmap);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(shown);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
