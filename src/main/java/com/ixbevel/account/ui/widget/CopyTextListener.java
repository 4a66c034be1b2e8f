/*
 * Click handler for the customer view that first notifies the view's listener, then copies a fixed
 * text to the system clipboard and confirms with a toast.
 */
package com.ixbevel.account.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ixbevel.utils.ViewController;

class CopyTextListener implements View.OnClickListener {
                final String text;
                final GDCustomerView customerView;

                CopyTextListener(GDCustomerView customerView,String text) {
                    this.customerView = customerView;
                    this.text = text;
                }

                public void onClick(View v) {
                    // The listener is told before the copy and outside the try block, so onSure
                    // still fires even if the clipboard step fails.
                    if(this.customerView.mListener != null) {
                        this.customerView.mListener.onSure();
                    }

                    // A failure in the clipboard lookup or copy is printed and swallowed, and the
                    // toast is skipped in that case.
                    try {
                        ClipboardManager cm = (ClipboardManager)this.customerView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("simple text", this.text);
                        cm.setPrimaryClip(clip);
                        ViewController.showToast(this.customerView.getContext(), "复制成功");

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
}
