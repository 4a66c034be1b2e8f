package com.ixbevel.floatView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ixbevel.utils.Util;
import com.ixbevel.views.FloatViewPermissionTipsDialog;
import com.zensatix.sdk.libs.SqR.IdRes;
import com.zensatix.sdk.libs.SqR.LayoutRes;

/**
 * 描述: 可拖动的悬浮图标，点击后在停靠的一侧弹出菜单，菜单的关闭按钮经确认后隐藏浮标
 */
public class GDFloatView extends DragViewLayout implements OnClickFloatListener {
    PopupWindow mPopupWindow;
    GDFloatMenuLayout mLeftMenu;
    GDFloatMenuLayout mRightMenu;

    /**
     * 确认关闭浮标后的处理
     */
    private View.OnClickListener mOnClickCloseListener;

    public GDFloatView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(Util.getIdByName(LayoutRes.gdFloatContent, "layout", activity), this, true);
        View floatIcon = Util.getViewByName(this, IdRes.gdFloatPop);
        // Touch and click are both set on the icon view, not on this layout.
        floatIcon.setOnTouchListener(new FloatViewTouchListener(this));
        floatIcon.setOnClickListener(new FloatViewClickListener(this));

        // Both menus are built up front. Which one is shown depends on the edge the float sits at.
        mLeftMenu = new GDFloatLeftMenuLayout(activity);
        mRightMenu = new GDFloatRightMenuLayout(activity);
        // Both report back here, so an item click or close can dismiss the popup.
        mLeftMenu.setOnClickFloatListener(this);
        mRightMenu.setOnClickFloatListener(this);
        // 代码创建的视图不会走 onFinishInflate，这里安排首次靠边
        stayEdge();
    }

    public void setOnClickCloseListener(View.OnClickListener listener) {
        this.mOnClickCloseListener = listener;
    }

    /**
     * 菜单项处理完后收起菜单
     */
    @Override
    public void clickFloat() {
        // Guarded because this can run before any popup has been shown.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 菜单的关闭按钮：收起菜单，确认后隐藏浮标
     */
    @Override
    public void clickClose() {
        // The menu is dismissed first, so the dialog is not stacked over the popup.
        clickFloat();
        FloatViewPermissionTipsDialog dialog = new FloatViewPermissionTipsDialog(getContext());
        // Null if setOnClickCloseListener was never called.
        dialog.onClickListener = mOnClickCloseListener;
        dialog.show();
    }
}
