package com.ixbevel.core;

import android.os.Bundle;

/**
 * SDK对外回调
 */
public interface ResultListener {
    void onSuccess(Bundle bundle);

    /**
     * Failure codes follow IError. On success, data comes in the Bundle.
     */
    void onFailture(int code, String msg);
}
