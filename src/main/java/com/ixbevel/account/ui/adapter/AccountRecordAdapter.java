/*
 * Shows saved accounts in the dropdown in reverse order, with the alias or the user name on each
 * row. Clicks are handled by ItemChooseListener and ItemDeleteListener, which read the
 * package-visible fields context, accountList and callBack directly. The list is the caller's own
 * and shrinks in place when a row is deleted.
 */
package com.ixbevel.account.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevel.bean.UserInfo;
import com.ixbevel.utils.Util;

import java.util.List;

/**
 * 下拉框中帐号记录列表适配器
 */
public class AccountRecordAdapter extends BaseAdapter {

	Context context;
	List<UserInfo> accountList;
	AccountCallBack callBack;

	public AccountRecordAdapter(Context context, List<UserInfo> accountList,
			AccountCallBack callBack) {
		this.context = context;
		this.accountList = accountList;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (accountList != null) {
			count = accountList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Reversed like getView: with 4 accounts, position 1 maps to index 2.
		return accountList != null ? accountList.get(accountList.size() - position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * onChoosed receives the picked account as a Bundle with keys ualias, uname and upwd. onEmpty
	 * follows a delete that blanked the stored login fields.
	 */
	public interface AccountCallBack {
		void onChoosed(Bundle bundle);
		void onEmpty();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 列表倒序显示
		final int realPosition = accountList.size() - position - 1;
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up by resource name; a recycled row
		// takes its holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Util.getIdByName("gd_account_item", "layout", context.getPackageName(), context), null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(Util
					.getIdByName("fg_name", "id", context.getPackageName(), context));
			holder.deleteView = convertView.findViewById(Util.getIdByName(
					"fg_delete", "id", context.getPackageName(), context));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setFocusable(false);
		// Shows the alias, or the user name when the alias is null or empty.
		if (TextUtils.isEmpty(accountList.get(realPosition).getAlias())) {
			holder.nameText.setText(accountList.get(realPosition).getUname());
		} else {
			holder.nameText.setText(accountList.get(realPosition).getAlias());
		}
		// Fresh listeners are made on each bind, so each one carries this bind's reversed index
		// and not the row position.
		holder.nameText.setOnClickListener(new ItemChooseListener(this, realPosition));
		holder.deleteView.setFocusable(false);
		holder.deleteView.setOnClickListener(new ItemDeleteListener(this, realPosition));
		return convertView;
	}

	public class ViewHolder {
		public TextView nameText;
		private View deleteView;
	}

}
