package com.zensatix.msdk.api;

/**
 * A purchase event passed to a ReportInterface.
 */
public class PurchaseReportBean {
}
