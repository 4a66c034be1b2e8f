package com.ixbevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zensatix.common.util.LogUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：子线程下载，内存缓存，主线程回调
 */
public class AsyncImageLoader {

    /**
     * The cache is shared by every instance and guarded by locking on itself. The GC may clear
     * soft references, turning a former hit into a miss.
     */
    private static final Map<String, SoftReference<Bitmap>> sImageCache =
            new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Callbacks after a download always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
        // 图片只缓存在内存中，不需要 context 的存储目录
    }

    /**
     * 加载 imageUrl 的图片，成功后在主线程回调 callback（下载失败不回调）
     */
    public void loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
        // On a cache hit, the callback runs synchronously on the caller's thread, before
        // loadDrawable returns.
        Bitmap cached = getCached(imageUrl);
        if (cached != null) {
            callback.imageLoaded(cached, imageView, imageUrl);
            return;
        }
        // Each cache miss starts its own thread, so two requests for the same url both download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImageFromUrl(imageUrl);
                // On failure the callback is never called.
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached before the callback is posted, so a later call can hit the
                // cache before this callback runs.
                synchronized (sImageCache) {
                    sImageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(bitmap, imageView, imageUrl);
                    }
                });
            }
        }, "AsyncImageLoader").start();
    }

    private static Bitmap getCached(String imageUrl) {
        synchronized (sImageCache) {
            SoftReference<Bitmap> ref = sImageCache.get(imageUrl);
            // A cleared reference reads as null, the same as a url that was never loaded.
            return ref == null ? null : ref.get();
        }
    }

    private static Bitmap loadImageFromUrl(String imageUrl) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Connect and read each time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            // Any status other than 200 returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.w("load image failed: " + imageUrl + " code " + conn.getResponseCode());
                return null;
            }
            in = conn.getInputStream();
            // decodeStream returns null for data that is not an image, which counts as a failure.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.w("load image failed: " + imageUrl + " " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface ImageCallback {
        void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageUrl);
    }
}
