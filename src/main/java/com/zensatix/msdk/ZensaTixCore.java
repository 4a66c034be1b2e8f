/*
 * Concrete core built on the base core: a lazily created singleton that runs the base init and
 * then, if the event manager allows logging, reports activation and a START_APP action. It also
 * builds the YSDKPlatform for the base core and opens the immersive-icon bbs and vplayer features.
 */
package com.zensatix.msdk;

import android.content.Context;

import com.zensatix.msdk.api.InitBean;
import com.zensatix.msdk.api.ResultListener;
import com.zensatix.msdk.api.SdkInterface;
import com.zensatix.msdk.api.sdk.GDTEventManager;
import com.zensatix.msdk.api.sdk.SQAdEventManager;
import com.zensatix.msdk.api.sdk.YSDKPlatform;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

//最终实现SDK功能的核心类
public class ZensaTixCore extends BaseZensaTixCore {
	private ZensaTixCore() {}

	/**
	 * 单例模式
	 *
	 * @return 核心类实例
	 */
	public static ZensaTixCore getInstance() {
		// Double-checked locking on the inherited instance and lock: the outer check skips locking
		// once the core exists, and the inner check stops two threads that both passed the first
		// check from building two cores.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ZensaTixCore();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void initCore(Context context, String gameName, ResultListener listener) {
		// Base setup runs first, so activation reporting happens only after it returns.
		super.initCore(context, gameName,listener);
		// 检测是否可以上报日志，如果可以上报初始化相关的统计日志
		if (GDTEventManager.getInstance(context).canLog()) {
			sendLog("上报激活日志到37平台和广点通");
			SQAdEventManager.getInstance(context).uploadActiveLog();
			GDTEventManager.getInstance(context).logAction("START_APP");
		}
	}

	@Override
	public SdkInterface getPlatform(Context context, InitBean initBean,
			ResultListener initListener) {
		// Each call builds a new platform object, and nothing is cached here.
		return new YSDKPlatform(context, initBean, initListener);
	}

	@Override
	public void performFeatureBBS(){
		sendLog("performFeatureBBS");
		ImmersiveIconApi.getInstance().performFeature("bbs");
	}
	
	@Override
	public void performFeatureVPlayer(){
		sendLog("performFeatureVPlayer");
		ImmersiveIconApi.getInstance().performFeature("vplayer");
	}

}
