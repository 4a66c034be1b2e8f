/*
 * Customer-service panel that inflates its own layout into itself in onFinishInflate, then shows
 * the text from Util.getCustomerContent. Tapping the confirm button first notifies the optional
 * OnSureClickListener, then copies that same text to the clipboard and shows a toast.
 */
package com.ixbevel.account.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.util.LogUtils;
import com.zensatix.sdk.libs.SqR.IdRes;
import com.zensatix.sdk.libs.SqR.LayoutRes;

public class GDCustomerView extends RelativeLayout {
    OnSureClickListener mListener;

    public GDCustomerView(Context context) {
        this(context, null);
    }

    public GDCustomerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GDCustomerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Attaches the inflated children to this view; init must come after because it looks those
        // children up.
        LayoutInflater.from(getContext()).inflate(Util.getIdByName(LayoutRes.gdCustomerView, "layout", getContext()), this, true);
        init();

    }

    public void setOnSureListener(OnSureClickListener listener) {
        mListener = listener;
    }

    private void init() {
        // Kept final so the click listener can capture it, which guarantees the copied text is
        // exactly the text displayed.
        final String customerContent = Util.getCustomerContent(getContext());
        LogUtils.d("客服文案：" + customerContent);
        ((TextView)Util.getViewByName(this, IdRes.gdCustomerContent)).setText(customerContent);

        findViewById(Util.getIdByName(IdRes.gdSureBtn, "id", getContext().getPackageName(), getContext())).setOnClickListener(new OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {

                // The listener is optional; with none set only the clipboard copy runs.
                if (mListener != null) {
                    mListener.onSure();
                }

                // 复制客服文案到剪贴板
                try {

                    // Any failure in the clipboard or toast step is caught and printed, so the
                    // click never throws; the listener has already been notified by then.
                    ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clipData = ClipData.newPlainText("simple text", customerContent);

                    clipboard.setPrimaryClip(clipData);

                    ViewController.showToast(getContext(), "复制成功");
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public interface OnSureClickListener {
        void onSure();
    }

    public interface OnActionListener {
        void onAction();
    }
}
