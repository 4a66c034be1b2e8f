package com.ixbevel.floatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR.AttrRes;
import com.zensatix.sdk.libs.SqR.IdRes;
import com.zensatix.sdk.libs.SqR.LayoutRes;

/**
 * 描述: 浮窗菜单项（图标 + 文字），图标和默认文字来自布局属性
 */
public class GDFloatItemView extends LinearLayout {
    /**
     * -1 means no icon attribute was given, so the layout's own image is kept.
     */
    private int mIconId = -1;
    private String mName;

    private ImageView mIconView;
    private TextView mTextView;

    public GDFloatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int iconAttr = Util.getIdByName(AttrRes.gdFloatItemIconAttr, "attr", context);
        int nameAttr = Util.getIdByName(AttrRes.gdFloatItemName, "attr", context);

        if (attrs != null) {
            // Attributes are matched by resource id because the attr ids are resolved by name at
            // run time.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int resId = attrs.getAttributeNameResource(i);
                if (resId == iconAttr) {
                    mIconId = attrs.getAttributeResourceValue(i, -1);
                } else if (resId == nameAttr) {
                    // The name must be a string resource reference. A literal value yields -1, and
                    // getString(-1) throws.
                    mName = context.getString(attrs.getAttributeResourceValue(i, -1));
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int layoutId = Util.getIdByName(LayoutRes.gdFloatItem, "layout", getContext());
        // Children exist only after this inflate, so setText before inflation finishes throws on a
        // null mTextView.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        mIconView = (ImageView) Util.getViewByName(this, IdRes.gdFloatItemIcon);
        mTextView = (TextView) Util.getViewByName(this, IdRes.gdFloatItemText);

        if (mIconId != -1) {
            mIconView.setImageResource(mIconId);
        }
        // A null name leaves the text empty.
        mTextView.setText(mName);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * 是否显示该菜单项
     */
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden items take no space in the menu.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
