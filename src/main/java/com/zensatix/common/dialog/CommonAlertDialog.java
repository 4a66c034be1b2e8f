package com.zensatix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

/**
 * 通用确认弹窗：标题加确定、取消两个按钮。
 * 点击按钮先回调其监听（可为null），再关闭弹窗。
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Package-private; instances come from Builder.show.
     */
    CommonAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CommonAlertDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonAlertDialog.Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CommonAlertDialog.Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * requestWindowFeature must run before setContentView, or the window rejects the feature.
         */
        public CommonAlertDialog show() {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = dialog.getLayoutInflater().inflate(
                    Util.getIdByName(SqR.LayoutRes.gdCommonAlertDialog, "layout", context), null);
            dialog.setContentView(view);
            // The window background is transparent so that only the layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((TextView) Util.getViewByName(view, SqR.IdRes.tvTitle)).setText(title);
            bind(dialog, (TextView) Util.getViewByName(view, SqR.IdRes.tvEnsure), positiveText, positiveListener);
            bind(dialog, (TextView) Util.getViewByName(view, SqR.IdRes.tvCancel), negativeText, negativeListener);
            dialog.show();
            return dialog;
        }

        private static void bind(final Dialog dialog, TextView button, String text,
                                 final View.OnClickListener listener) {
            // Only null hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss. With a null listener the button only
                    // closes the dialog.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
