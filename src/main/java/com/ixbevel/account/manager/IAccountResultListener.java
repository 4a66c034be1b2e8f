/*
 * Reports an account result: a Bundle on success, or a code and a message on failure.
 */
package com.ixbevel.account.manager;

import android.os.Bundle;

public interface IAccountResultListener {
    void onSuccess(Bundle bundle);

    void onFailture(int code, String message);
}
