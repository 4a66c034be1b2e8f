package com.zensatix.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.Util;
import com.zensatix.msdk.ZensaTixCore;
import com.zensatix.sdk.libs.SqR;

/**
 * 演示：启动时初始化SDK，按钮调用SDK的登录、切换账号、退出和两种支付。
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved by name at runtime, so the layout named by SqR.LayoutRes.demoMain
		// must be in the app's resources.
		setContentView(Util.getIdByName(SqR.LayoutRes.demoMain, "layout", this));
		String[] buttons = {SqR.IdRes.loginBtn, SqR.IdRes.changeAccountBtn, SqR.IdRes.logoutBtn,
				SqR.IdRes.payBtn, SqR.IdRes.payBtn2};
		for (String name : buttons) {
			// Every name in the list needs a view in the layout, because findViewById's result is
			// used without a null check.
			findViewById(Util.getIdByName(name, "id", this)).setOnClickListener(this);
		}
		// Init starts only after all click listeners are attached. The game name comes from the
		// string resource demo_game_name.
		ZensaTixCore.getInstance().initCore(this, getString(Util.getIdByName("demo_game_name", "string", this)),
				new com.zensatix.msdk.api.ResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						toast("初始化成功");
					}

					@Override
					public void onFailture(int code, String msg) {
						toast("初始化失败(" + code + "): " + msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name on every click. A view that matches none of the five ids does
		// nothing.
		if (id == Util.getIdByName(SqR.IdRes.loginBtn, "id", this)) {
			// Each account action gets its own listener, so the toast names that action.
			SdkPlatform.getInstance().login(this, new AccountListener("登录"));
		} else if (id == Util.getIdByName(SqR.IdRes.changeAccountBtn, "id", this)) {
			SdkPlatform.getInstance().changeAccount(this, new AccountListener("切换账号"));
		} else if (id == Util.getIdByName(SqR.IdRes.logoutBtn, "id", this)) {
			SdkPlatform.getInstance().logout(this, new AccountListener("退出"));
		} else if (id == Util.getIdByName(SqR.IdRes.payBtn, "id", this)) {
			// 区服名、角色名、分区名、商品ID、商品名、商品描述、透传信息、角色等级、金额、兑换比例、支付方式
			SdkPlatform.getInstance().pay(this, "1服", "demoRole", "1区", "1", "60元宝", "60元宝",
					"demo", 1, 6.0f, 10, "", new ChargeResultListener(this));
		} else if (id == Util.getIdByName(SqR.IdRes.payBtn2, "id", this)) {
			// This shorter overload takes role ID, product ID, product name, amount and pay type.
			// Its result goes to a different listener type.
			SdkPlatform.getInstance().pay(this, "demoRole", "1", "60元宝", 6.0f, "",
					new ChargeRequestResultListener(this));
		}
	}

	/**
	 * This is the single toast path for the init and account results, and it always shows for
	 * LENGTH_LONG.
	 */
	final void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** 账号操作的结果提示 */
	class AccountListener implements ResultListener {
		final String action;

		AccountListener(String action) {
			this.action = action;
		}

		@Override
		public void onSuccess(Bundle bundle) {
			// A result bundle can be empty, as change account may return one. A missing username
			// then shows only the action and 成功.
			String name = bundle.getString("username");
			toast(action + "成功" + (name == null ? "" : ": " + name));
		}

		@Override
		public void onFailture(int code, String msg) {
			toast(action + "失败(" + code + "): " + msg);
		}
	}
}
