/*
 * Mutable holder for a registration report: a type string and a success flag, set by the
 * constructor and changeable through the setters.
 */
package com.zensatix.msdk.api;

public class RegisterReportBean {


    private String mType;
    private boolean isSuccess;

    public RegisterReportBean(String type,boolean isSuccess){
        this.mType = type;
        this.isSuccess = isSuccess;
    }


    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
