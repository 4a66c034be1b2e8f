package com.ixbevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

/**
 * 等待弹窗：转圈和一行提示文字。
 * 布局在onCreate中加载，调用方可在show之前requestWindowFeature和setMessage。
 */
public class ProgressDialog extends Dialog {
    private TextView messageView;
    private String message;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before setContentView, which is still allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        View view = getLayoutInflater().inflate(
                Util.getIdByName(SqR.LayoutRes.gdProgressDialogSimple, "layout", context), null);
        setContentView(view);
        // The transparent window leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageView = (TextView) Util.getViewByName(view, SqR.IdRes.msg);
        // A message set before show() is applied once the view exists.
        if (message != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(String msg) {
        // Before onCreate the text is only stored. Afterwards it also updates the view.
        message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }
}
