/*
 * Builds the notice shown after registration, with the new account name and password. Call the
 * constructor, then optionally setQrCodeMessage and setEnterGameListener, then builder(), then
 * show(); show() before builder() finds dialog still null. builder() inflates the layout and fills
 * the texts from IConfig. It then either shows a QR code panel, when an image URL was set, or
 * schedules popupHandler message 0 after 500 ms when Util.getAutoIssave returns "1". Clicks on the
 * enter-game view go to EnterGameClickListener, and dismissal goes to RegSuccessDismissListener.
 */
package com.ixbevel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevel.core.IConfig;
import com.ixbevel.utils.AsyncImageLoader;
import com.ixbevel.utils.Util;
import com.zensatix.common.util.LogUtils;

/**
 * 注册自动登录成功弹出的提示框
 * 
 */
public class RegSuccessDialog {

	private TextView auto_regs_title;
	private TextView auto_regs_account;
	private TextView auto_regs_pwd;
	private TextView auto_regs_msg;
	private TextView auto_regs_ssuccess;
	private TextView auto_regs_gogame;
	private ImageView auto_regs_sqlogo;

	String uname;
	private String pwd;

	Context context;
	View view;
	Dialog dialog;
	boolean isGoInGame = false;
	EnterGameListener enterGameListener;

	private String mQrCodeImgUrl;

	private String mQrCodeContent;

	public RegSuccessDialog(Context context, String uname, String pwd) {
		this.context = context;
		this.uname = uname;
		this.pwd = pwd;
	}

	/**
	 * builder() reads these values once, so call this before builder().
	 */
	public RegSuccessDialog setQrCodeMessage(String imgUrl, String qrCodeContent) {
		mQrCodeImgUrl = imgUrl;
		mQrCodeContent = qrCodeContent;
		return this;
	}

	public RegSuccessDialog setEnterGameListener(EnterGameListener listener) {
		enterGameListener = listener;
		return this;
	}

	public RegSuccessDialog builder() {

		view = LayoutInflater.from(context).inflate(
				Util.getIdByName("sy37_reg_success", "layout", context.getPackageName(), context),
				null);

		/*
		 * 判断是否 显示二维码布局
		 */
		auto_regs_title = (TextView) view.findViewById(Util.getIdByName("auto_regs_title", "id",
				context.getPackageName(), context));
		auto_regs_account = (TextView) view.findViewById(Util.getIdByName("auto_regs_account",
				"id", context.getPackageName(), context));
		auto_regs_pwd = (TextView) view.findViewById(Util.getIdByName("auto_regs_pwd", "id",
				context.getPackageName(), context));
		auto_regs_msg = (TextView) view.findViewById(Util.getIdByName("auto_regs_msg", "id",
				context.getPackageName(), context));
		auto_regs_ssuccess = (TextView) view.findViewById(Util.getIdByName("auto_regs_ssuccess",
				"id", context.getPackageName(), context));
		auto_regs_gogame = (TextView) view.findViewById(Util.getIdByName("auto_regs_gogame", "id",
				context.getPackageName(), context));
		auto_regs_sqlogo = (ImageView) view.findViewById(Util.getIdByName("auto_regs_sqlogo", "id",
				context.getPackageName(), context));

		// INVISIBLE hides the logo but keeps its space in the layout.
		if (Util.getIsSpecialSDK(context)) {
			auto_regs_sqlogo.setVisibility(View.INVISIBLE);
		}
		
		//配置是否下载二维码
		if (!TextUtils.isEmpty(mQrCodeImgUrl)) {
			LogUtils.d("配置游戏下载二维码，显示二维码");
			
			// The QR path swaps the tips layout for the QR layout; the content text is set only
			// when it is not empty.
			view.findViewById(Util.getIdByName("reg_tips_layout", "id", context.getPackageName(), context)).setVisibility(View.GONE);
			view.findViewById(Util.getIdByName("qr_code_layout", "id", context.getPackageName(), context)).setVisibility(View.VISIBLE);
			
			ImageView ivQrCode = (ImageView)view.findViewById(Util.getIdByName("iv_qr_code", "id", context.getPackageName(), context));
			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
			imageLoader.loadDrawable(mQrCodeImgUrl, ivQrCode, new ImageLoadCallback(this));


			if (!TextUtils.isEmpty(mQrCodeContent)) {

				TextView tv =(TextView)view.findViewById(Util.getIdByName("tv_qr_code_content", "id", context.getPackageName(), context));
				tv.setText(mQrCodeContent);
			}
			
			TextView tvTips =(TextView)view.findViewById(Util.getIdByName("tv_reg_tips", "id", context.getPackageName(), context));
			// Joins autoMsg and autoSuccess on two lines, for example "A" and "B" become "A\nB".
			tvTips.setText(String.format("%s\n%s", IConfig.autoMsg, IConfig.autoSuccess));
			
		} else {
			
			//说明需要打开进入游戏界面
			if ( "1".equals(Util.getAutoIssave(context))) {
				// PopupHandler receives message 0 half a second after building.
				popupHandler.sendEmptyMessageDelayed(0, 500);
			}
		}

		auto_regs_title.setText(IConfig.autoTitle);
		auto_regs_msg.setText(IConfig.autoMsg);
		auto_regs_ssuccess.setText(IConfig.autoSuccess);
		auto_regs_account.setText("帐号：" + uname);
		auto_regs_pwd.setText("密码：" + pwd);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, Util.getIdByName("Mdialog","style",context.getPackageName(),context));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		auto_regs_gogame.setOnClickListener(new EnterGameClickListener(this));// 进入游戏
		dialog.setOnDismissListener(new RegSuccessDismissListener(this));

		return this;
	}

	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * builder() posts to it.
	 */
	Handler popupHandler = new PopupHandler(this);

	public void show() {
		dialog.show();
	}

	/**
	 * 设置触摸dialog之外的地方，dialog是否消失
	 * **/
	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * Callbacks for the enter-game action and for the dialog's dismissal.
	 */
	interface EnterGameListener {
		public void onEnterGame();
		public void onDialogDismiss();
	}
}
