package com.ixbevel.floatView;

/**
 * 描述: 菜单布局完成后记下菜单和浮标区域的高度，用于让菜单与浮标垂直居中对齐
 */
class PostLayoutRunnable implements Runnable {
    final GDFloatMenuLayout menuLayout;

    PostLayoutRunnable(GDFloatMenuLayout layout) {
        this.menuLayout = layout;
    }

    @Override
    public void run() {
        // Must run after layout has happened, because heights read earlier are 0.
        menuLayout.menuViewHeight = menuLayout.menuView.getHeight();
        menuLayout.floatViewHeight = menuLayout.translucent_float.getHeight();
    }
}
