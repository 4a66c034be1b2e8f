/*
 * No-op ReportInterface: init, registration and purchase reports are accepted and ignored, so
 * callers can report without any effect.
 */
package com.zensatix.msdk.api;

import android.content.Context;

public class DefaultReporter implements ReportInterface {

    @Override
    public void init(Context context) {

    }

    @Override
    public void eventRegister(RegisterReportBean registerReportBean) {

    }

    @Override
    public void eventPurchase(PurchaseReportBean purchaseReportBean) {

    }
}
