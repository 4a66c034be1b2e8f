package com.ixbevel.core;

import android.content.Context;

import java.util.HashMap;

/**
 * SDK对外接口
 */
public interface SdkInterface {
    void init(Context context, String productKey, ResultListener listener);

    void login(Context context, ResultListener listener);

    /**
     * onStop and onResume are named after the game Activity's lifecycle calls of the same name.
     */
    void onStop();

    void onResume();

    void logout(Context context, ResultListener listener);

    /**
     * cashAmount is a float, so amounts with cents may not be exact.
     */
    void pay(Context context, String roleId, String specialProductID, String specialProductName,
             float cashAmount, String selectedPayType, ResultListener listener);

    void submitRoleInfo(HashMap<String, String> params);

    void setSwitchAccountListener(ResultListener listener);

    void changeAccount(Context context, ResultListener listener);
}
