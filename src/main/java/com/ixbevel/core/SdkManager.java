/*
 * Runs a game SDK's account and payment entry points around one shared static context. The
 * constructor stores the context and app key, builds the config and records whether the screen has
 * a cutout. login either shows a full-screen auto-login popup and sends a request with the locally
 * saved name and password, or falls back to the account dialog. An auto-login response is held
 * until the popup has been visible for popDismissThreshold milliseconds, then parsed to save the
 * user's id, name and token before read packs them into the listener's bundle. outPay builds a
 * query string from order and user data and opens it in a web payment dialog, while static flags
 * track which screen is up.
 */
package com.ixbevel.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.dialog.GDAccountDialog;
import com.ixbevel.bean.SDKConfig;
import com.ixbevel.bean.UserInfo;
import com.ixbevel.floatView.GDFloatViewManager;
import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.CutoutUtil;
import com.ixbevel.utils.LoginInfoUtil;
import com.ixbevel.utils.PersonalUtil;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.ixbevel.utils.ZipString;
import com.ixbevel.views.LoginFailWebViewDialog;
import com.ixbevel.views.PayWebDialog;
import com.zensatix.common.BuglessAction;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.LogUtils;
import com.zensatix.sdk.libs.SqR;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager implements IError {
	private TextView accountTextView;
	private View changeAccountBtn;
	/**
	 * Created lazily on the first login and reused afterwards; whether it is still showing decides
	 * if an auto-login response is acted on.
	 */
	PopupWindow changeAccountPop;
	/**
	 * Static, so it is shared by every instance and replaced by the constructor and
	 * setCurrentContext; several methods cast it to Activity, which throws if it holds any other
	 * kind of Context.
	 */
	public static Context sqContext;
	public static boolean mmInit = false;
	public static boolean isShowLogin = false; // 是否正在显示登录界面
	public static boolean isShowPay = false; // 是否正在显示支付界面
	public static boolean isFromFloat = false; // 是否从浮标进入的账号切换
	public static boolean sqFloatStatus = true;

	public static boolean sqDialogStatus = true;
	public static boolean isShowCustomerPhoneView = false;// 电话客服弹框是否显示
	private SDKConfig config = null;
	public static ScreenshotListener mScreenshotListener;
	public static ResultListener switchAccountListener;// 切换账号监听
	public static ResultListener back2GameLoginListener;// 返回游戏登录监听

	public static boolean isFromCutPay = false; // 是否从切量支付入口进入支付
	public static boolean hasCutout = false;// 是否有挖孔
	public static boolean isShowCustomerServicePopWindow = false;// 是否显示客服弹窗
	private Drawable drawable;
	public ResultListener payListener;
	private ProgressBar loading;
	GDAccountDialog dialog;

	/**
	 * 设置切换账号监听
	 */
	public void setSwitchAccountListener(ResultListener listener) {
		
		
		// Kept in a static field, so a later call from any instance replaces the listener.
		switchAccountListener = listener;
	}

	/**
	 * 设置游戏内容登录回调
	 * @param listener
	 */
	public void setBackToGameLoginListener(ResultListener listener){
		back2GameLoginListener=listener;
	}
	
	/**
	 * 设置截图监听
	 * @param listener
	 */
	public void setScreenshotListener(ScreenshotListener listener){
		mScreenshotListener=listener;
	}
	
	public SdkManager(Context context, String appKey, ResultListener listener) {
		sqContext = context;
		Util.setAppKey(context, appKey);

		// config starts null in every new instance, so this always builds a fresh SDKConfig with
		// the caller's listener.
		if (config == null)
			config = new SDKConfig(context, listener);

		// Runs last because it casts the context just stored into sqContext to Activity.
		hasCutout();
	}

	/**
	 * 设置当前context.
	 * 
	 * @param context
	 */
	public void setCurrentContext(Context context) {
		sqContext = context;
	}

	/**
	 * 切换账号
	 */
	public void changeAccount(ResultListener listener) {
		
		// When skipping applies, the game gets an empty bundle at once and no dialog opens; the
		// login type is left unchanged.
		if(Util.isSkipSQChangeAccountLogin(sqContext))//跳过SQ登录界面
		{
			//通知游戏时给一个空的bundle即可
			Bundle bundle = new Bundle();
			listener.onSuccess(bundle);
		}
		else{
			// The login type is recorded as "sq" before the dialog is shown.
			Util.setLoginType(sqContext,"sq");
			showSQLoginView(listener);
		}
	}

	public void showSQLoginView(final ResultListener listener) {
		
		// A new dialog is built on each call. onSuccess closes it before forwarding the bundle,
		// while a failure is forwarded and the dialog stays open.
		dialog=new GDAccountDialog(sqContext,new IAccountResultListener() {
			
			@Override
			public void onSuccess(Bundle bundle) {
				dialog.dismiss();
				listener.onSuccess(bundle);
			}
			
			@Override
			public void onFailture(int code, String msg) {
				listener.onFailture(code, msg);
			}
		});
		// A freshly built dialog is not yet showing, so it is shown and isShowLogin is set.
		if (!dialog.isShowing()) {
			dialog.show();
			isShowLogin = true;// 正在显示登录界面
		}

		// Runs on any dismissal, successful or cancelled, clearing both the login flag and the
		// float-entry flag.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isFromFloat = false;
				isShowLogin = false;// 登录界面取消显示
			}
		});
	}

	/**
	 * 登录
	 */
	public void login(final ResultListener listener) {
		final String username;
		final String password;
		// The network check and both login paths need a listener and a stored app key; otherwise
		// the call ends in error 204.
		if (listener != null && Util.getAppKey(sqContext) != null) {
			// 检查是否申请网络权限
			if (sqContext.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
				ViewController.showToast(sqContext, "\u8bf7\u6dfb\u52a0\u7f51\u7edc\u8bbf\u95ee\u6743\u9650");
				return;
			}

			// The popup layout is looked up by resource name at runtime and inflated only once.
			if (changeAccountPop == null) {
				LayoutInflater inflater = (LayoutInflater) sqContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(
						Util.getIdByName(SqR.LayoutRes.gdAccountChange, "layout", sqContext), null);
				changeAccountPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
				changeAccountBtn = layout.findViewById(Util.getIdByName(
						"btn_changeAccount", "id", sqContext));
				accountTextView = (TextView) layout.findViewById(Util
						.getIdByName("text_account", "id", sqContext));

				changeAccountPop.setContentView(layout);
				changeAccountPop.setOutsideTouchable(false);
			}

			// The click handler is set again on every call, so it always opens the manual dialog
			// with the latest listener.
			if (changeAccountBtn != null) {
				changeAccountBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_CHANGE_ACCOUNT_IN_AUTO_LOGIN_VIEW);
						// Setting this makes a pending or delayed auto-login response be dropped
						// after the popup closes.
						isChangeAccount = true;
						changeAccountPop.dismiss();
						showSQLoginView(listener);
					}
				});
			}
			// 如果保存了alias，优先显示alias
			if (TextUtils.isEmpty(Util.getAccountAlias(sqContext))) {
				username = Util.getUsername(sqContext);
			} else {
				username = Util.getAccountAlias(sqContext);
			}
			// The stored password is kept encoded; it is decoded here and re-encoded with
			// json2ZipString once the login succeeds.
			password = ZipString.zipString2Json(Util.getPassword(sqContext));

			/**
			 * 表现效果：
			 * 			1.如果本地没有保存账号，则直接进入手动登录
			 * 			2.如果本地保存有账号，则显示自动登录动画，同时进入自动登录流程
			 */
			if (!("".equals(username)) && !("".equals(password)) && !isFromFloat) {
				// If the popup is already showing, an auto-login is in progress and this call does
				// nothing.
				if (changeAccountPop != null && !changeAccountPop.isShowing()) {
					accountTextView.setText(username);
					autoLogin(username, password, listener);
					// Clears a change-account choice left over from an earlier popup so this
					// attempt's response is handled.
					isChangeAccount = false;
					GDTrackActionManager.getInstance().trackAction(GDTrackAction.SHOW_AUTO_LOGIN_VIEW);
					if (!((Activity) sqContext).isFinishing())
						changeAccountPop.showAtLocation(
								getRootView((Activity) sqContext), Gravity.CENTER, 0, 0);

					// Marks the moment the popup appeared; the success callback measures its
					// minimum display time from here.
					popShowTime = System.currentTimeMillis();
  
				} else {
					return;
				}

			} else {
				showSQLoginView(listener);
				return;
			}
		} else {
			listener.onFailture(204, "\u5fc5\u8981\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
		}
	}


	long popShowTime;
	/**
	 * Minimum time in milliseconds the auto-login popup stays visible before a successful response
	 * is handled.
	 */
	long popDismissThreshold=3000;
	/**
	 * 自动登录
	 * 
	 * @param loginName
	 * @param password
	 */
	private void autoLogin(final String loginName, final String password,
			final ResultListener listener) {

		if (!("".equals(loginName)) && !("".equals(password))) {
			RequestCallBack callBack = new RequestCallBack() {

				@Override
				public void onRequestError(String msg) {
					autoLoginError(msg, listener);
				}

				@Override
				public void onRequestSuccess(final String response) {

					// If the popup has already closed, through the change-account button or an
					// error, the response is ignored.
					if(changeAccountPop == null || !changeAccountPop.isShowing()){
						return;
					}

					// Example: a response arriving after 1200 ms is handled 1800 ms later; one
					// arriving after 3500 ms is handled at once.
					long delayTime=System.currentTimeMillis()-popShowTime;

					// 自动登录弹框至少显示popDismissThreshold毫秒
					if(delayTime<popDismissThreshold){
						// Posted to the main looper so the dismissal and the follow-up run on the
						// UI thread.
						Handler mainHandler = new Handler(Looper.getMainLooper());
						mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								changeAccountPop.dismiss();
								// Checked again after the delay because the user may tap change
								// account while waiting.
								if(!isChangeAccount){
									handAutoLoginData(response,listener,password);
								}
							}

						}, popDismissThreshold-delayTime);
					}else{
						changeAccountPop.dismiss();
						if(!isChangeAccount){
							handAutoLoginData(response,listener,password);
						}
					}
				}
			};

			new RequestManager(sqContext).loginRequest(loginName, password,callBack,false);
		} else {
			ViewController.showToast(sqContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5e10\u53f7\u548c\u5bc6\u7801\u3002");
		}
	}

	/**
	 * A state of 1 means success: the returned uid, uname and token are saved, optional pop-up and
	 * real-name data is processed, and read builds the result bundle. Any other state, and any
	 * parsing exception, returns the user to the manual dialog.
	 */
	final void handAutoLoginData(String response,final ResultListener listener,String password){

		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("state") == 1) {

				JSONObject result = jsonObject.getJSONObject("data");
				Util.setUserid(sqContext, result.getString("uid"));
				Util.setUsername(sqContext, result.getString("uname"));
				Util.setToken(sqContext, result.getString("token"));
				// Saves the password that was just accepted in its encoded form.
				Util.setPassword(sqContext, ZipString.json2ZipString(password));
				// 更新绑定的手机和邮箱
				Util.setUserBindPhone(sqContext, result.optString("bp"));
				Util.setUserBindEmail(sqContext, result.optString("bm"));
				LogUtils.e("\u81ea\u52a8\u767b\u5f55");

				if (result.has("red")) {
					LoginInfoUtil.checkTimeToPopwindow(result.getString("red"), sqContext);
				}
				if (result.has("window")) {
					LoginInfoUtil.checkUrlToPopwindow(result.getString("window"), sqContext);
				}
				// Without an auth entry, the four personal values are cleared so none carry over
				// from an earlier account.
				if (result.has("auth")) {
					LoginInfoUtil.checkPersonalName(result.getString("auth"), sqContext);
				} else {
					PersonalUtil.setPersonalCode(sqContext, "");
					PersonalUtil.setPersonalUrl(sqContext, "");
					PersonalUtil.setPersonalDurl(sqContext, "");
					PersonalUtil.setPersonalPayCode(sqContext, "");
				}
				
				// getString throws when nurl is missing, which sends the flow to the catch block
				// as a failed auto-login.
				String nurl=result.getString("nurl");
				// isNull is true for both a missing key and a JSON null, so beta is then put into
				// the bundle as null.
				String beta=result.isNull("beta")?null:result.getJSONObject("beta").toString();
				UserInfo userInfo = new UserInfo();
				userInfo.setUname(Util.getUsername(sqContext));
				userInfo.setUpwd(Util.getPassword(sqContext));
				// Records the username and the encoded password just stored in the local account
				// file.
				AccountTools.setAccountToFile(sqContext, userInfo);
				Bundle bundle=new Bundle();
				bundle.putString("nurl",nurl);
				bundle.putString("beta",beta);
				// read adds userid, username and token from the values saved above to the bundle
				// holding nurl and beta.
				read(listener,bundle);
			} else {
				// The error dialog is shown first; if the response carries a data object, its
				// openUrl may also open a web view.
				autoLoginError(jsonObject.getString("msg"), listener);

				if(jsonObject.optJSONObject("data") != null){
					handleLoginFailResponse(jsonObject.getJSONObject("data"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// The raw response is reported with code 11 before falling back to manual login.
			BuglessAction.reportCatchException(e, response, 11);
			autoLoginError("\u81ea\u52a8\u767b\u5f55\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", listener);
		}
	}

	/**
	 * Shared failure path: closes the auto-login popup if it is up, shows the message and opens
	 * the manual login dialog.
	 */
	final void autoLoginError(final String errorMsg,
			final ResultListener listener) {

		if(changeAccountPop != null && changeAccountPop.isShowing())
			changeAccountPop.dismiss();

		ViewController.showToast(sqContext, errorMsg);
		showSQLoginView(listener);
	}


	/**
	 * The first child of the activity's content frame serves as the anchor the popup is shown
	 * against.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * Set by the popup's change-account button; while true, auto-login responses are not passed to
	 * handAutoLoginData.
	 */
	boolean isChangeAccount=false;

	/**
	 * 读取本地预存的用户数据.
	 */
	public void read(ResultListener listener, Bundle bundle) {
		String userid = Util.getUserid(sqContext);
		String username = Util.getUsername(sqContext);
		String token = Util.getToken(sqContext);
		// An empty stored token is reported as error 201; with a token, nothing is called unless
		// both the listener and the bundle are non-null.
		if (token.equals("")) {
			if (listener != null)
				listener.onFailture(201, "No User Logined");
		} else {
			if (listener != null && bundle != null) {
				bundle.putString("userid", userid);
				bundle.putString("username", username);
				/**
				 * 加token
				 */
				bundle.putString("token", token);

				// 提交登录成功事件
				GDTrackActionManager.getInstance().trackAction(GDTrackAction.AUTO_LOGIN_SUCCESS,true);



				listener.onSuccess(bundle);
			}
		}


	}

	/**
	 * 充值
	 */
	public void pay(Context context, String doid, String dpt, String dcn,
			String dsid, String dext, String drid, String drname, int drlevel,
			float dmoney, int dradio, String moId, final ResultListener listener) {
		// Kept on the instance; pay always passes ig 1 and is_url 0 to outPay.
		this.payListener = listener;
		outPay(context, doid, dpt, dcn, dsid, dext, drid, drname, drlevel,dmoney, dradio, moId,1,0, listener);
	}


	/**
	 * 充值
	 */
	public void outPay(Context context, String doid, String dpt, String dcn,
			String dsid, String dext, String drid, String drname, int drlevel,
			final float dmoney, int dradio, String moId,int ig, int is_url,final ResultListener listener) {

		// An empty server id is rejected with code 204 when a listener is present.
		if (listener!=null && "".equals(dsid)) {
			listener.onFailture(204, "\u533a\u670dID\u4e0d\u80fd\u4e3a\u7a7a");
		} else {

			// The change id is cleared at the start of each payment.
			Util.setChangeId(context, ""); // 支付时重新赋值
			String url;
			String surl = Util.getNewPayUrl(context); //根据切量获取支付地址

				// An is_url of 1 replaces the address chosen by Util.getNewPayUrl with
				// INewUrl.PAY.
				if (is_url == 1) {
					surl = INewUrl.PAY;
				}
				url = surl;// payUrl

			LogUtils.d("payUrl: " + url);
			
			String token = Util.getToken(context);
			if ("".equals(token) && listener != null) {
				listener.onFailture(201, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55");
			} else {

				Bundle params = new Bundle();

				String code= Util.getCodeOfPay(context);
				// A pay code of "1" marks this payment as entered through the cut-pay path.
				isFromCutPay = ("1".equals(code)) ? true : false;

				// Common payment parameters go in first; the order and user fields below are added
				// after them.
				params = RequestManager.addCommonParamsOfPay(context, params, Util.getUserid(context), moId);

				params.putString("doid", doid);// CP订单号
				params.putString("token", token);//
				params.putString("dpt", dpt);
				params.putString("dcn", dcn);
				params.putString("dsid", "" + dsid);// 角色_区服ID
				params.putString("dext", dext);
				params.putString("drname", drname);// 角色名称
				params.putString("drid", drid);// 角色ID
				params.putString("drlevel", "" + drlevel);// 角色等级
				params.putString("dmoney", "" + dmoney);// 支付金额
				params.putString("dradio", "" + dradio);// 兑换比率
				params.putString("uid", Util.getUserid(context));
				params.putString("uname", Util.getUsername(context));//
				params.putString("moid", moId);
				
				params.putString("ig", "" + ig);
				params.putString("os", "" + 1);
				params.putString("code", ""+code);
				params.putString("sversion", SdkPlatform.sdkVersion);
				params.putString("version", Util.getVersionName(context)); // 游戏版本号
				
				// Sent as 1 or 0 depending on whether one specific app package is installed.
				params.putString("haswx", ""+(Util.checkAppInstalled(context, "com.tencent.mm")?1:0)); //是否有微信
				params.putString("pway",Util.getPayWay(context));
				
				// A base address with no query gets "?", one that already has a query such as
				// "a=1" gets "&", and then the encoded parameters follow.
				url += url.contains("?") ? "&" : "?";
				url += Util.encodeUrl(params);
				LogUtils.e("code:" + code + "\npaymentUrl:" + surl);

				// 检查是否申请网络权限
				if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
					ViewController.showToast(context, "\u8bf7\u6dfb\u52a0\u7f51\u7edc\u8bbf\u95ee\u6743\u9650");
					return;
				}

				PayWebDialog dialog = new PayWebDialog(context,
						Util.getIdByName("ContentOverlay", "style",
								context.getPackageName(), context), url,
						listener);
				// Clears isShowPay however the payment dialog is closed.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						isShowPay = false;// 支付界面取消显示
					}
				});
				// The flag is set right after show, before waitShow is called on the dialog.
				if (!dialog.isShowing()) {
					GDTrackActionManager.getInstance().trackAction(GDTrackAction.ENTER_PAY_VIEW,true);
					dialog.show();
					isShowPay = true;// 正在显示支付界面
					dialog.waitShow();
				}
			}
		}
	}

	/**
	 * 渠道登录成功后显示浮标
	 * 
	 * @param context
	 */
	public void loginSuccessFloat(Context context) {
		showFloat(context);
	}

	/**
	 * 显示浮标
	 * */
	public void showFloat(final Context mContext) {
		// The float icon is shown only when its manager reports it as enabled; the context must be
		// an Activity.
		if(GDFloatViewManager.getInstance().isShowFloat()){
			GDFloatViewManager.getInstance().showFloatView((Activity) mContext);
		}
	}

	private void hasCutout() {
		// Stored in the static hasCutout so other code can read it without repeating the check.
		hasCutout = CutoutUtil.hasNotchScreen((Activity) sqContext);
		LogUtils.i("device has cutout " + hasCutout);
	}

	/**
	 * Static and uses the shared sqContext. A non-empty openUrl opens a web view dialog; a missing
	 * key throws JSONException, which is caught and printed.
	 */
	public static void handleLoginFailResponse(JSONObject data) {
		LogUtils.d("handleLoginFailResponse");
		if (data != null) {
			try {
				String url = data.getString("openUrl");
				if (!TextUtils.isEmpty(url)) {
					LoginFailWebViewDialog dialog = new LoginFailWebViewDialog(sqContext,url);
					dialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
