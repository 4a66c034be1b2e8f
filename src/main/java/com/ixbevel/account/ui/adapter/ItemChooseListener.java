/*
 * Handles a click on a record row's name. If a callback is set, it puts the alias, user name and
 * password of the account at the reversed index into a Bundle and passes it to onChoosed.
 */
package com.ixbevel.account.ui.adapter;

import android.os.Bundle;
import android.view.View;

class ItemChooseListener implements View.OnClickListener {
    final AccountRecordAdapter adapter;
    final int position;

    ItemChooseListener(AccountRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callBack != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ualias", adapter.accountList.get(position).getAlias());
            bundle.putString("uname", adapter.accountList.get(position).getUname());
            bundle.putString("upwd", adapter.accountList.get(position).getUpwd());
            adapter.callBack.onChoosed(bundle);
        }
    }
}
