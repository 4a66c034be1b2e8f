/*
 * Shows a payment web page inside a sized dialog and reports the outcome to a ResultListener.
 * onCreate sizes the window and builds the WebView. It attaches PayWebClient and a
 * SdkWebChromeClient, which both feed payWaitCallback, then loads the url and exposes JsObj to
 * page script under the name "fee". Page script chooses a path: closePay ends the dialog with a
 * result code through dismissPay, enAli hands decoded order info to PayManager, and enWX/enQQ load
 * a trade page and set isWxPayClicked. When the window regains focus with that flag set,
 * checkWeixinPay queries the payment status, and PayQueryCallback reports the result and dismisses
 * with CODE_PAY_JUMP so that no second notice follows.
 */
package com.ixbevel.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevel.alipay.Base64;
import com.ixbevel.core.RequestCallbackListener;
import com.ixbevel.core.RequestManager;
import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkManager;
import com.ixbevel.core.SdkWebChromeClient;
import com.ixbevel.pay.PayManager;
import com.ixbevel.utils.DisplayUtil;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.ixbevel.widget.ProgressDialog;
import com.zensatix.common.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayWebDialog extends Dialog {
	/**
	 * Created only by the four-argument constructor; the two-argument constructor leaves this and
	 * payListener null, which is why every listener call below is null-checked.
	 */
	ProgressDialog progressDialog;
	Context context;

	ResultListener payListener;
	WebView webView;
	private String url;

	/**
	 * Result codes understood by dismissPay; page script passes them as text to closePay.
	 * CODE_PAY_JUMP closes without notifying the listener.
	 */
	public static final int CODE_PAY_FAILD = 0;
	public static final int CODE_PAY_SUCCESS = 1;
	public static final int CODE_PAY_CANCLE = 2;
	public static final int CODE_PAY_JUMP = 3;

	private ImageView paywebClose;
	private RelativeLayout header;
	private ImageButton toGame;
	private TextView toService;
	private View view;

	private SdkWebChromeClient mWebChromeClient = null;
	private PayWebClient mWebClient = null;

	/**
	 * Replaced in onCreate by DisplayUtil.getViewLength; it must hold Integer values under "width"
	 * and "height", or the unboxing casts there throw.
	 */
	private HashMap<String, Object> payWebMap = new HashMap<String, Object>();
	private int paywebWidth;
	private int paywebHeight;

	/**
	 * Set to "wxpay" by enWX or "qqpay" by enQQ and sent with uuid to the status query; it stays
	 * empty if neither has run.
	 */
	private String payType = "";

	/**
	 * Set when a wx or qq trade page is opened; while true, each window focus gain sends a status
	 * query. PayQueryCallback clears it on both success and failure.
	 */
	boolean isWxPayClicked;
	private ProgressDialog waitDialog;
	/**
	 * Value of the "uuid" field from the last enWX/enQQ JSON, passed to checkPayStatus.
	 */
	private String uuid;

	/**
	 * Page-load events raised by PayWebClient and SdkWebChromeClient; the dialog's own
	 * implementation shows the wait spinner on start and hands the other events to
	 * PayLoadCallback.
	 */
	public interface PayWaitCallback {
		public void loading(int progress);

		public void loadError(String desc);

		public void loadFinish();

		public void loadStart(String url);
	}

	/**
	 * One instance is shared by both web clients, so start, finish, error and progress events from
	 * either arrive here.
	 */
	private PayWaitCallback payWaitCallback = new PayWaitCallback() {
		// 载入成功显示支付页、出错关闭并通知
		final PayLoadCallback loadCallback = new PayLoadCallback(PayWebDialog.this);

		@Override
		public void loadStart(String url) {
			LogUtils.i("loadStart ---- > ");
			// waitShow hides this dialog; every page start, including loads triggered from
			// shouldOverrideUrlLoading, hides it again.
			waitShow();
		}

		@Override
		public void loadFinish() {
			LogUtils.i("loadFinish ---- > ");
			loadCallback.loadFinish();
		}

		@Override
		public void loadError(String desc) {
			loadCallback.loadError(desc);
		}

		@Override
		public void loading(int progress) {
			loadCallback.loading(progress);
		}
	};

	public PayWebDialog(Context context, int theme, String url, ResultListener payListener) {
		super(context, theme);
		this.context = context;
		this.url = url;
		this.payListener = payListener;
		progressDialog = new ProgressDialog(context);// 正在加载
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("正在加载中...");
	}

	/**
	 * Leaves payListener and progressDialog null, so results are only shown as toasts.
	 */
	public PayWebDialog(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		/*
		 * ## 支付页面的width & height & margin
		 */
		payWebMap = DisplayUtil.getViewLength(context, 14, 2, 14, 2, "PayWebDialog");

		paywebWidth = (Integer) payWebMap.get("width");
		paywebHeight = (Integer) payWebMap.get("height");
		// Adds 32dp, 16dp per side, to the measured width; at density 2.0 a width of 600px becomes
		// 664px. The height is used unchanged.
		float leftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16 * 2, getContext().getResources()
				.getDisplayMetrics());
		// 设置窗口宽高
		lp.width = paywebWidth + (int) leftRight;
		lp.height = paywebHeight;
		window.setAttributes(lp);
		// Runs after the window attributes are set, so the dialog opens at the computed size.
		super.onCreate(savedInstanceState);
		// 获取外层布局
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout and view ids are looked up by name in the host package, so these resource names
		// must exist in the app.
		view = inflater.inflate(Util.getIdByName("gd_m_payweb_dialog", "layout", context.getPackageName(), context), null);

		paywebClose = (ImageView) view.findViewById(Util.getIdByName("sy37_m_img_payweb_close", "id",
				context.getPackageName(), context));

		paywebClose.setOnClickListener(new PayButtonClickListener(PayWebDialog.this));

		getContext().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		webView = (WebView) view.findViewById(Util.getIdByName("webView", "id", context.getPackageName(), context));
		webView.setBackgroundColor(0xffffffff);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVisibility(View.VISIBLE);

		// Both clients get the same payWaitCallback, so progress from the chrome client and page
		// events from PayWebClient drive the same wait handling.
		mWebChromeClient = new SdkWebChromeClient(payWaitCallback);
		mWebClient = new PayWebClient(payWaitCallback);
		webView.setWebChromeClient(mWebChromeClient);
		webView.setWebViewClient(mWebClient);
		webView.setOnFocusChangeListener(new WebFocusChangeListener(PayWebDialog.this));

		WebSettings setting = webView.getSettings();
		setting.setAllowFileAccess(true);
		setting.setBuiltInZoomControls(false);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setSavePassword(true);
		setting.setDomStorageEnabled(true);
		setting.setLightTouchEnabled(true);
		setting.setAppCacheMaxSize(1024 * 1024 * 5);
		String appCacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath();
		setting.setAppCachePath(appCacheDir);
		setting.setAppCacheEnabled(true);
		// Page loads go to the network instead of reading from the cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setAllowFileAccess(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.clearCache(false);
		webView.loadUrl(this.url);

		// Page script calls the @JavascriptInterface methods of JsObj as fee.closePay(...),
		// fee.enWX(...) and so on.
		webView.addJavascriptInterface(new JsObj(context), "fee");
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sends navigations through PayManager's native-pay interceptor and forwards page lifecycle
	 * events to the shared callback.
	 */
	class PayWebClient extends WebViewClient {

		private PayWaitCallback callback;
		final PayWebDialog dialog = PayWebDialog.this;

		public PayWebClient(PayWaitCallback callback) {
			this.callback = callback;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.i("payweb--shouldOverrideUrlLoading _ " + url);
			if (url.startsWith("http") || url.startsWith("https")) {
				// 未被原生支付拦截时在当前WebView中加载
				boolean isLoadNativePay = PayManager.getInstance().payInterceptor((Activity) context, url, false,
						new ApayCallback(PayWebClient.this, view));
				if (!isLoadNativePay) {
					view.loadUrl(url);
				}
				return true;
			}
			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Only logs, then defers to the default WebViewClient handling.
			LogUtils.i("payweb--shouldOverrideUrlLoading1 _ " + request.toString());
			return super.shouldOverrideUrlLoading(view, request);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Each lifecycle override runs the default handling first, then forwards to the shared
			// PayWaitCallback.
			super.onReceivedError(view, errorCode, description, failingUrl);
			callback.loadError(description);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			callback.loadStart(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			callback.loadFinish();
		}

	}

	/**
	 * Bridge that page script reaches as "fee". Bridge calls arrive on a WebView-owned thread, so
	 * enWX and enQQ post their WebView loads through runOnUiThread. The casts to Activity require
	 * that the dialog was built with an Activity context.
	 */
	public class JsObj {
		private Context con;
		final PayWebDialog dialog = PayWebDialog.this;

		public JsObj(Context con) {
			this.con = con;
		}

		public JsObj(Context con, boolean flag) {
			this.con = con;
		}

		@JavascriptInterface
		public void checkWX() {
			LogUtils.i("checkWX -->  check wx Pay result");
			checkWeixinPay();
		}

		@JavascriptInterface
		public void closePay() {
			closePay("0");
		}

		/**
		 * Text that is not a number falls back to 0 (CODE_PAY_FAILD). For example, "1" reports
		 * success, "abc" reports failure, and "7" matches no case, so it closes without notifying.
		 */
		@JavascriptInterface
		public void closePay(String codeStr) {
			int code = 0;
			try {
				code = Integer.parseInt(codeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissPay(code);
		}

		@JavascriptInterface
		public void enAlert(String str) {
			LogUtils.e("alert tips:" + str);
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void enAli(String orderinfo) {
			LogUtils.e("enAli orderinfo:" + orderinfo);

			// orderinfo arrives Base64-encoded; the decoded text goes to PayManager.pay with a
			// JsPayCallback. If it decodes to an empty string, an unsupported-type toast is shown
			// instead.
			String encodeOrderInfo = new String(Base64.decode(orderinfo));

			LogUtils.e("enAli encode:" + encodeOrderInfo);
			if ("".equals(encodeOrderInfo)) {
				Toast.makeText(context, "暂不支持该支付类型，请选择其他支付方式.", Toast.LENGTH_SHORT).show();
			} else {
				PayManager.getInstance().pay((Activity) context, encodeOrderInfo, new JsPayCallback(this), true);
			}
		}

		@JavascriptInterface
		public void enWX(String result) {
			System.out.println("调用微信支付:" + result);
			payType = "wxpay";
			try {
				// Expects JSON with string fields "trade" and "uuid". A missing field throws
				// JSONException, which is caught and reported to the listener as 205. uuid is
				// stored before the empty check, so it is overwritten even when the trade is
				// refused.
				JSONObject wxObj = new JSONObject(result);
				final String url = wxObj.getString("trade");
				uuid = wxObj.getString("uuid");
				if (url == null || "".equals(url)) {
					Toast.makeText(context, "暂不支持该支付类型，请选择其他支付方式.", Toast.LENGTH_SHORT).show();
					return;
				}

				// From now on, the next window focus gain queries the result.
				isWxPayClicked = true;

				// A trade of ".../pay?id=9" becomes ".../pay?id=9&type=android".
				final String urlStr = url + "&type=android";
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {
							webView.loadUrl(urlStr);
							webView.requestFocus();
						} catch (Exception e) {
							LogUtils.e("show web Exception", e);
						}
					}
				};
				((Activity) context).runOnUiThread(runnable);
			} catch (Exception e) {
				if (payListener != null) {
					payListener.onFailture(205, "微信支付数据解析失败");
				}
			}

		}

		@JavascriptInterface
		public void enQQ(String result) {
			// Works like enWX with payType "qqpay", but loads the trade URL unchanged through
			// ShowWebViewTask. It sets the same isWxPayClicked flag, so the focus-based check also
			// covers this path.
			System.out.println("调用QQ支付:" + result);
			payType = "qqpay";
			try {
				JSONObject qqObj = new JSONObject(result);
				final String url = qqObj.getString("trade");
				uuid = qqObj.getString("uuid");
				if (url == null || "".equals(url)) {
					Toast.makeText(context, "暂不支持该支付类型，请选择其他支付方式.", Toast.LENGTH_SHORT).show();
					return;
				}

				isWxPayClicked = true;

				((Activity) context).runOnUiThread(new ShowWebViewTask(url));
			} catch (Exception e) {
				if (payListener != null) {
					payListener.onFailture(205, "QQ支付数据解析失败");
				}
			}

		}
	}

	/**
	 * Runnable posted to the UI thread; an exception while loading is only logged.
	 */
	class ShowWebViewTask implements Runnable {
		private String url = "";

		public ShowWebViewTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				webView.loadUrl(url);
				webView.requestFocus();
			} catch (Exception e) {
				LogUtils.e("show web Exception", e);
			}
		}
	}

	/**
	 * Redraws the dialog's root view every 100 ms until its thread is interrupted. An interrupt
	 * during sleep sets the flag again, so the loop does one more postInvalidate and then exits.
	 */
	class InvalidateLoop implements Runnable {

		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				view.postInvalidate();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isWxPayClicked) {
			LogUtils.i("window focus changed  -->  check wx Pay result");
			checkWeixinPay();
		}
		if (hasFocus) {
			// A new loop thread is started on each focus gain.
			new Thread(new InvalidateLoop()).start();
		}
	}

	final void checkWeixinPay() {
		// Uses the payType and uuid left by the latest enWX/enQQ call.
		new RequestManager(context).checkPayStatus(context, payType, uuid, new PayQueryCallback(), false);
	}

	/**
	 * Expects a JSON reply with "code" and "datas", where "datas" is itself a JSON string
	 * containing "status". Code 1 with status "1" reports success; code 1 with any other status
	 * reports failure 203. Any other code only shows a toast and leaves the dialog open. Parse
	 * errors are logged, and the flag is cleared on every path.
	 */
	class PayQueryCallback implements RequestCallbackListener {

		@Override
		public Object onSucces(Object object) {
			try {
				JSONObject result = new JSONObject(object.toString());
				if (result.getInt("code") == 1) {

					JSONObject data = new JSONObject(result.getString("datas"));
					if ("1".equals(data.getString("status"))) {
						// 支付成功
						if (payListener != null) {
							payListener.onSuccess(new Bundle());
						}
						Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
					} else {
						if (payListener != null) {
							payListener.onFailture(203, "支付失败");
						}
						Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
					}
					// 结果已通知，关闭时不再通知
					dismissPay(CODE_PAY_JUMP);
				} else {
					Toast.makeText(context, "支付结果查询失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				LogUtils.e("支付查询结果解析出错", e);
			}
			isWxPayClicked = false;
			return null;
		}

		@Override
		public void onFailure(int errCode, String errString) {
			isWxPayClicked = false;
			LogUtils.w("支付结果查询失败：" + errCode + "try to check paystatus by query table.");
		}

	}

	/**
	 * Stops loading, closes the dialog if it is showing, then maps the code: 0 gives
	 * onFailture(203), 1 gives onSuccess, 2 gives onFailture(205), and 3 or any other value sends
	 * no callback. Each call notifies again, so calling it twice with the same code reports twice.
	 */
	public void dismissPay(int code) {
		try {
			if (webView != null) {
				webView.stopLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isShowing()) {
			dismiss();
		}
		System.out.println("收到closePay type：" + code);
		switch (code) {
		case CODE_PAY_FAILD: // 支付失败
			if (payListener != null) {
				payListener.onFailture(203, "支付失败");
			}
			ViewController.showToast(context, "支付失败");
			break;
		case CODE_PAY_SUCCESS: // 支付成功
			if (payListener != null) {
				payListener.onSuccess(new Bundle());
			}
			ViewController.showToast(context, "支付成功");
			break;
		case CODE_PAY_CANCLE: // 取消支付
			if (payListener != null) {
				payListener.onFailture(205, "取消支付");
			}
			ViewController.showToast(context, "取消支付");
			break;
		case CODE_PAY_JUMP: // 支付跳转
			System.out.println("支付跳转");
			break;
		}
	}

	void closeProgress() {
		try {
			// Dismisses mProgressDialog only if it exists and is showing; exceptions from dismiss
			// are printed and swallowed.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, not auto-repeat. It steps back in WebView history, and on
		// the first page it calls the page's back() function so the page decides how to close.
		// Back is consumed here, so it never dismisses the dialog directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				webView.loadUrl("javascript:back()");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void waitShow() {
		// hide keeps the dialog so it can be shown again; the spinner is skipped while
		// SdkManager.isFromCutPay is set.
		hide();
		if (!SdkManager.isFromCutPay)
			showWaitDialog();
	}

	private ProgressDialog mProgressDialog;

	public static boolean checkApkExist(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		// True when at least one activity can handle the intent.
		return list.size() > 0;
	}

	private void showWaitDialog() {
		// Creates one spinner lazily and reuses it; the isShowing check stops a second show, and
		// touches outside it do not cancel it.
		if (this.waitDialog == null) {
			this.waitDialog = new ProgressDialog(this.context);
			this.waitDialog.setCanceledOnTouchOutside(false);
		}
		if ((this.waitDialog != null) && (!this.waitDialog.isShowing())) {
			this.waitDialog.show();
		}
	}

	final void hideWaitDialog() {
		if ((this.waitDialog != null) && (this.waitDialog.isShowing())) {
			this.waitDialog.dismiss();
		}
	}

	final void updateWaitDialog(String s) {
		// The message only changes while the spinner is visible; otherwise the text is dropped.
		if ((this.waitDialog != null) && (this.waitDialog.isShowing())) {
			this.waitDialog.setMessage(s);
		}
	}
}
