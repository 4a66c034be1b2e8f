package com.zensatix.msdk.api;

import android.content.Context;

/**
 * 注册、购买事件上报接口
 */
public interface ReportInterface {
    /**
     * GDReportCore calls init from every initCore, before any event.
     */
    void init(Context context);

    void eventRegister(RegisterReportBean registerReportBean);

    void eventPurchase(PurchaseReportBean purchaseReportBean);
}
