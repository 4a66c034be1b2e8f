package com.zensatix.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevel.utils.AssetsUtils;
import com.zensatix.common.util.LogUtils;
import com.zensatix.msdk.api.InitBean;
import com.zensatix.msdk.api.ResultListener;
import com.zensatix.msdk.api.SdkInterface;

import java.lang.ref.WeakReference;
import java.util.Properties;

/**
 * 渠道层核心基类：保存初始化状态和游戏的Activity，按 multiconfig 生成 InitBean 后交给具体平台初始化，
 * 结果经 InitResultDispatcher 回到主线程
 */
public abstract class BaseZensaTixCore {
	private static final String TAG = "ZensaTixCore";

	static volatile ZensaTixCore instance;
	static final Object lock = new Object();
	/**
	 * A weak reference, so this static does not keep the game's Activity alive. showTestToast
	 * gives up once it has been collected.
	 */
	public static WeakReference<Context> sContextReference;
	public static InitBean initBean;
	public static volatile boolean isPlatformInitRunning = false;
	public static volatile boolean isInitSuccess = false;

	ResultListener mInitListener;

	public static void sendLog(String msg) {
		LogUtils.d(TAG, msg);
	}

	/**
	 * 仅调试模式下提示
	 */
	public void showTestToast(final String msg) {
		// The message is always logged, even when no toast is shown.
		sendLog(msg);
		final Context context = sContextReference == null ? null : sContextReference.get();
		// Toasts appear only while the context is alive, initBean exists and debug is exactly 1.
		if (context == null || initBean == null || initBean.getDebug() != 1) {
			return;
		}
		// Posted to the main looper because callers may be on any thread, and a Toast needs a
		// Looper thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void initCore(Context context, String gameName, ResultListener listener) {
		// The listener and context are stored before getPlatform, whose results and showTestToast
		// read them.
		mInitListener = listener;
		sContextReference = new WeakReference<Context>(context);
		isPlatformInitRunning = true;
		// initBean must exist before getPlatform, which receives it. For example, "debug= 1 "
		// gives 1 and "yes" gives 0.
		initBean = new InitBean(readDebug(context));
		sendLog("initCore gameName:" + gameName + " debug:" + initBean.getDebug());
		GDReportCore.getInstance().init(context);
		// The platform's result goes through InitResultDispatcher rather than straight to
		// mInitListener.
		getPlatform(context, initBean, new InitResultDispatcher(this));
	}

	/**
	 * multiconfig 中的 debug，缺省或无效时为 0
	 */
	private static int readDebug(Context context) {
		Properties properties = AssetsUtils.readProperties(context, "multiconfig");
		String debug = properties == null ? null : properties.getProperty("debug");
		// Whether the file is missing, the key is missing or the value is empty, the result is 0.
		if (TextUtils.isEmpty(debug)) {
			return 0;
		}
		try {
			return Integer.parseInt(debug.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public abstract SdkInterface getPlatform(Context context, InitBean initBean, ResultListener initListener);

	public abstract void performFeatureBBS();

	public abstract void performFeatureVPlayer();
}
