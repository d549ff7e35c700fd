/*
 * Downloads an image over HTTP on a shared background thread pool and hands the decoded Bitmap
 * back through ImagePassListener. getImage captures a Handler on the calling thread, a worker runs
 * getBitmap, and a successful result is posted back to that thread. Failures of any kind end
 * quietly, with no call to the listener.
 */
package com.bm.yl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 为ImageView加载网络图片
 */

public class NetworkImageLoader {

    /**
     * The pool is static, so every instance shares it: at most three downloads run at once and the
     * rest wait in its queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(3);


    /**
     * 从网络获取图片并显示
     *
     * @param url
     * @param view
     */
    public void getImage(final String url, final View view, final ImagePassListener imagePassListener, final boolean isScale) {

        // new Handler() binds to the calling thread's Looper, so getImage must be called on a
        // thread that has one, such as the main thread. The listener then runs there.
        final Handler handler = new Handler();
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url, handler, view, isScale);
                // When the download fails, the listener is never called.
                if (bitmap != null) {

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            imagePassListener.pass(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示图片的回调接口
     */
    public interface ImagePassListener {
        /**
         * @param bitmap 获取到的图片
         */
        void pass(Bitmap bitmap);
    }


    /**
     * 从网络上获取图片的Bitmap对象
     *
     * @param url
     * @param handler
     * @param view
     * @return
     */
    private Bitmap getBitmap(String url, Handler handler, View view, boolean isScale) {
        Bitmap bm = null;
        try {
            // A null url, a response other than 200, undecodable data or any exception caught
            // below all produce null.
            if (url == null) {
                return null;
            } else {
                URL iconUrl = new URL(url);
                HttpURLConnection hUrlConn = (HttpURLConnection) iconUrl.openConnection();
                int responseCode = hUrlConn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = hUrlConn.getInputStream();
                    bm = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
}
