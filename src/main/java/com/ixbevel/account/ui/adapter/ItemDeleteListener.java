/*
 * Handles a click on a record row's delete control. It may blank the stored login fields and call
 * onEmpty, then deletes the account by name from the file, drops it from the list and refreshes.
 */
package com.ixbevel.account.ui.adapter;

import android.view.View;

import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.Util;

class ItemDeleteListener implements View.OnClickListener {
    final AccountRecordAdapter adapter;
    final int position;

    ItemDeleteListener(AccountRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.accountList.get(position).equals(Util.getUsername(adapter.context))) {
            Util.setAccountAlias(adapter.context, "");
            Util.setUsername(adapter.context, "");
            Util.setPassword(adapter.context, "");
            Util.setToken(adapter.context, "");

            if (adapter.callBack != null) {
                adapter.callBack.onEmpty();
            }
        }

        // The name is read before remove, because remove shifts later items down.
        AccountTools.delAccountFromFile(adapter.context, adapter.accountList.get(position).getUname());
        adapter.accountList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
