package com.ixbevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.ixbevel.core.SdkPlatform;
import com.ixbevel.views.WebActivity;
import com.zensatix.common.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打开网页、启动应用、保存界面截图
 */
public class AppUtils {

    /**
     * 在SDK的网页界面(WebActivity)中打开
     */
    public static void toSQWebUrl(Context context, String url, String title) {
        LogUtils.i("open web: " + url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        startActivity(context, intent);
    }

    /**
     * 交给系统浏览器打开
     */
    public static void toSdkUrl(Context context, String url) {
        LogUtils.i("open browser: " + url);
        // Uri.parse does not validate the url. If no app can handle it, startActivity throws
        // ActivityNotFoundException.
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 启动已安装的应用
     */
    public static void startAppFromPackage(Context context, String packageName) {
        // This is null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.e("no launch intent for " + packageName);
            return;
        }
        startActivity(context, intent);
    }

    /**
     * 将界面绘制成PNG，保存到应用的 files/pictures 目录
     */
    public static void saveView(Context context, View view, String fileName) {
        // A view that has not been laid out has zero size, and createBitmap would throw on it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogUtils.e("view not laid out, nothing saved");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(context.getFilesDir(), "pictures");
        // The result of mkdirs is not checked. If the directory is missing, the FileOutputStream
        // below throws and the error is logged.
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("save view failed", e);
        } finally {
            // The bitmap is recycled on every path, including after a failure.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 给SDK网页（如实名认证页）加上公共参数，用于识别游戏和用户
     */
    public static String constructWebUrlParam(Context context, String url) {
        // A null or empty url is returned unchanged, with no parameters added.
        if (url == null || url.length() == 0) {
            return url;
        }
        StringBuilder buffer = new StringBuilder(url);
        // Parameters are joined with & when the url already has a query. For example, a?x=1
        // becomes a?x=1&gid=…. sdkVersion and scut3 are not encoded.
        buffer.append(url.contains("?") ? "&" : "?")
                .append("gid=").append(Uri.encode(Util.getGameID(context)))
                .append("&pid=").append(Uri.encode(Util.getPaternerID(context)))
                .append("&dev=").append(Uri.encode(Util.getDevid(context)))
                .append("&token=").append(Uri.encode(Util.getToken(context)))
                .append("&uid=").append(Uri.encode(Util.getUserid(context)))
                .append("&sversion=").append(SdkPlatform.sdkVersion)
                .append("&refer=").append(Uri.encode(Util.getRefer(context)))
                .append("&scut3=gds");
        return buffer.toString();
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
