/*
 * Turns a camera or gallery result into a new file in the app cache directory. onActivityResult
 * writes the returned image there, then calls onPhotoTaked with the absolute path. The listener is
 * reached only through the default onPhotoTaked, so an override that skips super silences it.
 */
package com.bm.yl.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册基类: takePhoto and pickPhoto open the camera or the album; the picture comes back as a
 * local file whose path goes to onPhotoTaked and to the listener.
 */
public abstract class BaseCaptureActivity extends BaseActivity {
    /**
     * onActivityResult matches only these two codes and returns without a callback for any other.
     */
    public static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int REQUEST_PICK_PHOTO = 1002;

    private OnPhotoTakedListener onPhotoTakedListener;

    public interface OnPhotoTakedListener {
        void onPhotoTaked(String path);
    }

    public void setOnPhotoTakedListener(OnPhotoTakedListener listener) {
        onPhotoTakedListener = listener;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // No output URI is passed, so the camera returns only a small thumbnail bitmap in the
        // "data" extra, and that thumbnail is what gets saved.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    /**
     * 从图库选取照片
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    protected void onPhotoTaked(String photoPath) {
        if (onPhotoTakedListener != null) {
            onPhotoTakedListener.onPhotoTaked(photoPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or a missing result intent, ends here without calling
        // onPhotoTaked.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The timestamp gives each result its own file, so a path handed out earlier is not
        // overwritten by the next photo.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                Bundle extras = data.getExtras();
                // A null extras bundle or a missing "data" entry ends without any callback.
                Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
                if (bitmap == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else if (requestCode == REQUEST_PICK_PHOTO) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // Copies the picked content in 8192-byte chunks and stops once read returns less
                // than 1, which is -1 at end of stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } else {
                return;
            }
        } catch (IOException e) {
            // An I/O failure drops the result, and no path is delivered.
            return;
        }
        // Reached only after one of the two branches has written the file.
        onPhotoTaked(file.getAbsolutePath());
    }
}
