/*
 * Shows a customer-service dialog from a resource-named layout whose inner customer view closes
 * the dialog when its confirm action fires.
 */
package com.ixbevel.account.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import com.ixbevel.account.ui.widget.GDCustomerView;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.zensatix.sdk.libs.SqR;

/**
 * 联系客服对话框
 */
public class GDCustomerDialog extends BaseDialog {
    private GDCustomerView mGDCustomerView;

    public GDCustomerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int customerDialogView = Util.getIdByName(SqR.LayoutRes.gdCustomerDialogView, "layout", getContext());
        RelativeLayout customerDialogLayout = (RelativeLayout) getLayoutInflater().inflate(customerDialogView, null, false);
        mGDCustomerView = (GDCustomerView) Util.getViewByName(customerDialogLayout, SqR.IdRes.gdCustomerView);
        // Confirming in the customer view dismisses this dialog. The listener is attached before
        // the layout becomes the content view.
        mGDCustomerView.setOnSureListener(new GDCustomerView.OnSureClickListener() {
            @Override
            public void onSure() {
                GDCustomerDialog.this.dismiss();
            }
        });
        setContentView(customerDialogLayout);
    }
}
