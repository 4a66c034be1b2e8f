package com.ixbevel.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.zensatix.common.util.LogUtils;

/**
 * 通过系统DownloadManager下载文件（如游戏推荐的apk），下载进度与完成显示在通知栏
 */
public class DownloaderUtil {

    private final Context mContext;

    public DownloaderUtil(Context context) {
        mContext = context;
    }

    /**
     * @param url  下载地址
     * @param type 文件类型（扩展名），如 "apk"
     */
    public void download(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("download url is empty");
            return;
        }
        Uri uri = Uri.parse(url);
        // This is null for a url with no path, such as one with only a host, and then falls back
        // to "download".
        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download";
        }
        // The extension is added only when missing: "app.apk" stays the same, and "app" becomes
        // "app.apk".
        if (!fileName.endsWith("." + type)) {
            fileName = fileName + "." + type;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        if ("apk".equals(type)) {
            // Only apk gets an explicit MIME type; other types are left to DownloadManager.
            request.setMimeType("application/vnd.android.package-archive");
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the app's external files Downloads directory, which is removed when the
        // app is uninstalled.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        LogUtils.i("download " + url + " id=" + id);
        // The toast means the download was queued, not that it finished.
        ViewController.showToast(mContext, "开始下载" + fileName);
    }
}
