/*
 * Shows a customer-service dialog. Its layout and its GDCustomerView are looked up by resource
 * name at runtime, and the dialog closes when that view reports its confirm action through
 * CustomerSureListener.
 */
package com.ixbevel.account.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import com.ixbevel.account.ui.widget.GDCustomerView;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.zensatix.sdk.libs.SqR;

public class CustomerServiceDialog extends BaseDialog {
    private GDCustomerView customerView;

    public CustomerServiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is cast to RelativeLayout, so a layout with any other root type throws
        // ClassCastException here.
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(Util.getIdByName(SqR.LayoutRes.gdCustomerDialogView, "layout", getContext()), null, false);
        customerView = (GDCustomerView) Util.getViewByName(view, SqR.IdRes.gdCustomerView);
        customerView.setOnSureListener(new CustomerSureListener(this));
        setContentView(view);
    }
}
