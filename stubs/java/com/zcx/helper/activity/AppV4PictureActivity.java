package com.zcx.helper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the zcx helper library's picture activity: startCamera asks the camera (capture
 * intent) for a photo in getCameraAbsolutePath(), startAlbum picks an image (pick intent); the
 * chosen image's file path comes back through resultPhotoPath, cut square when getCrop() says so.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {

    private static final int REQUEST_CAMERA = 0x7a01;
    private static final int REQUEST_ALBUM = 0x7a02;

    private ImageView photoView;
    private File cameraFile;

    protected AppCrop getCrop() {
        return new AppCrop();
    }

    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    public void startCamera(ImageView imageView) {
        photoView = imageView;
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CAMERA);
    }

    public void startAlbum(ImageView imageView) {
        photoView = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_CAMERA) {
                file = cameraFile;
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                file = copy(data.getData(), new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
            } else {
                return;
            }
            if (getCrop().crop) {
                file = cropSquare(file);
            }
            resultPhotoPath(photoView, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File copy(Uri uri, File target) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    private File cropSquare(File file) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File target = new File(getCacheDir(), "crop_" + file.getName());
        try (OutputStream out = new FileOutputStream(target)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return target;
    }
}
