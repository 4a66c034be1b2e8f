/*
 * Binds saved accounts to dropdown rows in reverse order, so the last entry in the list shows at
 * the top. Each row shows the alias, or the user name when the alias is empty. Tapping the name
 * sends alias, name and password to the callback in a Bundle. Tapping the delete control removes
 * the account from the file and from the list, then refreshes. The list passed to the constructor
 * or setList is used directly, so deletions change the caller's list in place.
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
import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.Util;

import java.util.List;

/**
 * 下拉框中帐号记录列表适配器
 */
public class AccountListAdapter extends BaseAdapter {

	Context context;
	List<UserInfo> accountList;
	IAccountCallBack callBack;

	public AccountListAdapter(Context context, List<UserInfo> accountList,
							  IAccountCallBack callBack) {
		this.context = context;
		this.accountList = accountList;
		this.callBack = callBack;
	}

	/**
	 * Replaces the backing list without refreshing, so notifyDataSetChanged must follow before the
	 * rows show the new data.
	 */
	public void setList(List<UserInfo> accountList) {
		this.accountList = accountList;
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
		// Maps the display position to the reversed index used by getView: with 3 accounts,
		// position 0 returns index 2 and position 2 returns index 0.
		return accountList != null ? accountList.get(accountList.size()
				- position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Lets the host react to a chosen row, which arrives as a Bundle with keys ualias, uname and
	 * upwd, or to onEmpty after the stored login fields were blanked by a delete.
	 */
	public interface IAccountCallBack {
		void onChoosed(Bundle bundle);

		void onEmpty();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 列表倒序显示
		final int realPosition = accountList.size() - position - 1;
		ViewHolder holder = null;
		// Only a new row is inflated and has its children looked up by resource name; a recycled
		// row reuses the holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							Util.getIdByName("gd_account_item", "layout",
									context.getPackageName(), context), null);

			holder = new ViewHolder();
			holder.fg_name = (TextView) convertView
					.findViewById(Util.getIdByName("fg_name", "id",
							context.getPackageName(), context));
			holder.fg_delete = convertView.findViewById(Util.getIdByName(
					"fg_delete", "id", context.getPackageName(), context));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.fg_name.setFocusable(false);
		// A null or empty alias falls back to the user name.
		if (TextUtils.isEmpty(accountList.get(realPosition).getAlias())) {
			holder.fg_name.setText(accountList.get(realPosition).getUname());
		} else {
			holder.fg_name.setText(accountList.get(realPosition).getAlias());
		}

		// realPosition is fixed when the row is bound, and it stays correct only because each
		// delete calls notifyDataSetChanged and the rows are bound again.
		holder.fg_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					Bundle bundle = new Bundle();
					bundle.putString("ualias", accountList.get(realPosition).getAlias());
					bundle.putString("uname", accountList.get(realPosition).getUname());
					bundle.putString("upwd", accountList.get(realPosition).getUpwd());
					callBack.onChoosed(bundle);
				}
			}
		});

		holder.fg_delete.setFocusable(false);
		holder.fg_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When this entry equals what Util.getUsername returns, the saved alias, name,
				// password and token are blanked before onEmpty is sent.
				if (accountList.get(realPosition).equals(
						Util.getUsername(context))) {

					Util.setAccountAlias(context, "");
					Util.setUsername(context, "");
					Util.setPassword(context, "");
					Util.setToken(context, "");

					if (callBack != null) {
						callBack.onEmpty();
					}
				}
				// The name is read before remove, because removing shifts later entries down and
				// the index would then point at another account.
				AccountTools.delAccountFromFile(context,
						accountList.get(realPosition).getUname());
				accountList.remove(realPosition);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the two child views so recycled rows skip the lookup by name.
	 */
	public class ViewHolder {
		public TextView fg_name;
		private View fg_delete;
	}

}
