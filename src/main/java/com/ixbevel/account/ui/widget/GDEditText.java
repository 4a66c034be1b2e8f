/*
 * Compound input row made of a leading icon, an EditText and an optional trailing function icon.
 * The constructor reads three custom attributes by comparing each attribute's name resource with
 * ids resolved by name. onFinishInflate inflates the row layout, applies those values and hides
 * the function icon when none was configured. Text access and icon changes go through the inner
 * views, so they only work after inflation.
 */
package com.ixbevel.account.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR.AttrRes;
import com.zensatix.sdk.libs.SqR.IdRes;
import com.zensatix.sdk.libs.SqR.LayoutRes;

public class GDEditText extends LinearLayout {
    private int mIconId;
    private String mHintStr;
    /**
     * A value of -1 means no function icon; onFinishInflate hides the icon in that case.
     */
    private int mFunIconId = -1;

    private ImageView mEditIcon;
    private EditText mEditText;
    private ImageView mEditFunIcon;
    OnFunIconClickListener mOnFunIconClickListener;

    public GDEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute ids are resolved at runtime by name and then matched against each entry's
        // getAttributeNameResource.
        int gdEditIconAttr = Util.getIdByName(AttrRes.gdEditIconAttr, "attr", context);
        int gdEditHintAttr = Util.getIdByName(AttrRes.gdEditHint, "attr", context);
        int gdEditFunIconAttr = Util.getIdByName(AttrRes.gdEditFunIconAttr, "attr", context);

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int resId = attrs.getAttributeNameResource(i);
                if (resId == gdEditIconAttr) {
                    // If the value is not a resource reference, the -1 default is stored instead.
                    mIconId = attrs.getAttributeResourceValue(i, -1);
                } else if (resId == gdEditHintAttr) {
                    // The hint is read as a string resource; when the attribute is absent mHintStr
                    // stays null.
                    mHintStr = context.getString(attrs.getAttributeResourceValue(i, -1));
                } else if (resId == gdEditFunIconAttr) {
                    mFunIconId = attrs.getAttributeResourceValue(i, -1);
                }
            }
        }

    }

    public GDEditText(Context context) {
        this(context, null);
    }

    public GDEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int layoutId = Util.getIdByName(LayoutRes.gdEditText, "layout", getContext());
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        mEditIcon = (ImageView)Util.getViewByName(this, IdRes.gdEditIcon);
        mEditText = (EditText)Util.getViewByName(this, IdRes.gdEditText);
        mEditFunIcon = (ImageView)Util.getViewByName(this, IdRes.gdEditFunIcon);

        mEditIcon.setImageResource(mIconId);
        mEditText.setHint(mHintStr);

        // E.g. no function-icon attribute leaves -1, so the icon is GONE and no click listener is
        // attached, making setOnFunIconClickListener have no visible effect.
        if (mFunIconId == -1) {
            mEditFunIcon.setVisibility(GONE);
        } else {
            mEditFunIcon.setImageResource(mFunIconId);
            mEditFunIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be registered before or after
                    // inflation.
                    if (mOnFunIconClickListener != null) {
                        mOnFunIconClickListener.onFunIconClick(v);
                    }
                }
            });
        }
    }

    public void setOnFunIconClickListener(OnFunIconClickListener listener) {
        mOnFunIconClickListener = listener;
    }

    /**
     * Returns a String copy of the current text; valid only after onFinishInflate has assigned
     * mEditText.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setFunIconResId(int resId) {
        mEditFunIcon.setImageResource(resId);
    }


    public interface OnFunIconClickListener {
        void onFunIconClick(View view);
    }

    public interface OnIconClickListener {
        void onIconClick(View view);
    }
}
