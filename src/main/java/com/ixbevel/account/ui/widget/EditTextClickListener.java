/*
 * Forwards a click to the GDEditText's function-icon listener, passing the clicked view along;
 * when no such listener is set, the click does nothing.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
                final GDEditText editText;

                EditTextClickListener(GDEditText editText) {
                    this.editText = editText;
                }

                public void onClick(View v) {
                    if(this.editText.mOnFunIconClickListener != null) {
                        this.editText.mOnFunIconClickListener.onFunIconClick(v);
                    }

                }
}
