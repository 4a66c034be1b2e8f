package com.zensatix.msdk.api;

/**
 * Holds a purchase event's pay type, amount and whether it succeeded, for passing to a
 * ReportInterface.
 */
public class PurchaseReportBean {

    private final String mType;
    private final float mMoney;
    private final boolean isSuccess;

    public PurchaseReportBean(String type, float money, boolean isSuccess) {
        this.mType = type;
        this.mMoney = money;
        this.isSuccess = isSuccess;
    }

    public String getType() {
        return mType;
    }

    public float getMoney() {
        return mMoney;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
