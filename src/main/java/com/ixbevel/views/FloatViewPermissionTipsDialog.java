package com.ixbevel.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixbevel.utils.Util;
import com.zensatix.common.util.GDResUtils;
import com.zensatix.sdk.libs.SqR;

/**
 * 关闭浮标前的确认提示框，确定后执行调用者设置的 onClickListener
 */
public class FloatViewPermissionTipsDialog extends Dialog {

	/** 点击确定后的回调 */
	public View.OnClickListener onClickListener;

	/**
	 * Views are set up in the constructor, so the dialog is complete before show().
	 */
	public FloatViewPermissionTipsDialog(Context context) {
		super(context);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Util.getIdByName(SqR.LayoutRes.gdDialogPermission, "layout", context));

		TextView descView = (TextView) findViewById(Util.getIdByName(SqR.IdRes.tvPermissionDesc, "id", context));
		// The text is resolved by resource name at runtime, not by an R constant.
		descView.setText(GDResUtils.getStringByName(context, SqR.StringRes.floatViewClickCloseContent));
		// Both button listeners receive this dialog instance.
		findViewById(Util.getIdByName(SqR.IdRes.tvPermissionOk, "id", context)).setOnClickListener(new ConfirmClickListener(this));
		findViewById(Util.getIdByName(SqR.IdRes.tvCancel, "id", context)).setOnClickListener(new DismissClickListener(this));
	}
}
