package com.ixbevel.floatView;

/**
 * 描述: 延时执行的靠边处理，把浮标移到较近的一侧
 */
class StayEdgeRunnable implements Runnable {
    final DragViewLayout dragLayout;

    StayEdgeRunnable(DragViewLayout layout) {
        this.dragLayout = layout;
    }

    @Override
    public void run() {
        // The delay is applied by whoever posts this runnable. This only triggers the snap
        // animation.
        dragLayout.startAnim();
    }
}
