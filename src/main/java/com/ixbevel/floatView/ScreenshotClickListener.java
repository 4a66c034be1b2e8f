package com.ixbevel.floatView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 描述: 浮窗菜单「截屏」项，截取当前界面交给 mHandler 显示
 */
class ScreenshotClickListener implements View.OnClickListener {
    final GDFloatMenuLayout menuLayout;

    ScreenshotClickListener(GDFloatMenuLayout layout) {
        this.menuLayout = layout;
    }

    @Override
    public void onClick(View view) {
        // The menu is dismissed before the null check, so tapping the item always closes the menu,
        // even when screenshots are off.
        menuLayout.dismissFloat();
        Handler handler = menuLayout.mHandler;
        // 未开启截屏功能时没有 handler
        if (handler == null) {
            return;
        }
        // The cast assumes mContext is an Activity; any other Context throws ClassCastException.
        View decorView = ((Activity) menuLayout.mContext).getWindow().getDecorView();
        // createBitmap throws when the decor view is 0 wide or high, for example before layout.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        Message msg = Message.obtain();
        msg.obj = bitmap;
        // The bitmap is passed through msg.obj and is not recycled here; the handler owns it.
        handler.sendMessage(msg);
    }
}
