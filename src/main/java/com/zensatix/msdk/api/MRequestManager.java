/*
 * Builds and sends the SDK's server requests. Each request method fills a parameter map, adds
 * shared signed fields through addCommonParams, and hands the map to post, which shows or
 * dismisses a shared wait dialog and posts through the HTTP utility. The isInitRequest flag links
 * active and addCommonParams: active sets it so that the next signature uses an empty device id,
 * and addCommonParams clears it. Values are turned into text with "" + x, so a null becomes the
 * text "null".
 */
package com.zensatix.msdk.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.ixbevel.utils.Util;
import com.zensatix.common.dev.DevLogicHelper;
import com.zensatix.common.dev.DevSpCache;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.AESUtil;
import com.zensatix.common.util.DeviceUtils;
import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.IxbeVelHttpUtil;
import com.zensatix.common.util.LogUtils;
import com.zensatix.msdk.utils.ParamSigner;
import com.zensatix.msdk.utils.ZipString;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MRequestManager {

	/**
	 * Context used for device lookups, the wait dialog and HTTP calls; setContext can replace it.
	 */
	Context mContext;
	/**
	 * Created on the first request with show true and reused after that.
	 */
	ProgressDialog waitDialog;
	/**
	 * True only from active until the addCommonParams call that reads and clears it; every other
	 * request method sets it false first.
	 */
	private boolean isInitRequest = false;

	public MRequestManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Activation request carrying device, screen, network, battery and Wi-Fi details; show
	 * controls the wait dialog.
	 */
	public void active(final MRequestCallBack callback, boolean show) {
		// Must be set before addCommonParams, so the signature string for this request uses an
		// empty dev value.
		isInitRequest = true;
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("mac", DevSpCache.getDevMac());
		param.put("imei", DevSpCache.getDevImei());
		param.put("wpi", "" + MultiSDKUtils.getWpixels(mContext));
		param.put("hpi", "" + MultiSDKUtils.getHpixels(mContext));
		param.put("mode", "" + IMUrl.MODE);
		param.put("os", "android");
		param.put("over", "" + IMUrl.OSVER);
		param.put("brand", "" + MultiSDKUtils.getBrand());
		param.put("phone", "" + MultiSDKUtils.getNumber(mContext));
		param.put("dpgn", "" + mContext.getPackageName());
		param.put("nwk", "" + MultiSDKUtils.getNetType(mContext));
		param.put("sua", "1");
		param.put("versionCode", "" + Util.getVersionCode(mContext));
		param.put("battery_level", String.valueOf(DeviceUtils.getBatteryLevel(mContext)));
		param.put("battery_status", String.valueOf(DeviceUtils.getBatteryStatus(mContext)));
		param.put("ssid", DeviceUtils.getWifiSSID(mContext));
		param.put("bssid", DeviceUtils.getWifiBSSID(mContext));

		// No extra signed fields are passed, so only the common fields feed the signature.
		addCommonParams(param, null);

		// Appends the current time in milliseconds as query t, so each init URL differs.
		String initUrl = IMUrl.URL_M_INIT + "?t=" + System.currentTimeMillis();
		post(initUrl, param, new ActiveCallback(this, callback), show);
	}

	/**
	 * Checks a beta activation code; betac is both sent and added to the signature through
	 * signParamMap.
	 */
	public void checkActivationCodeRequest(String betac,
                                           final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", "" + Util.getToken(mContext));
		paramsMap.put("mac", DevSpCache.getDevMac());
		paramsMap.put("imei", DevSpCache.getDevImei());
		paramsMap.put("idfa", "android");
		paramsMap.put("betac", "" + betac);

		// LinkedHashMap keeps insertion order, which fixes the order in which signed fields reach
		// ParamSigner.
		LinkedHashMap<String, String> signParamMap = new LinkedHashMap<String, String>();
		signParamMap.put("betac", "" + betac);

		addCommonParams(paramsMap, signParamMap);

		post(IMUrl.URL_ACTIVATION_CODE_CHECK, paramsMap,
				new ActivationCodeCallback(this, callback), show);
	}

	/**
	 * Push request with the platform and SDK user identities and tc; it always passes show false,
	 * so any open wait dialog is dismissed rather than shown.
	 */
	public void pushRequest(final MRequestCallBack callback, int tc) {
		isInitRequest = false;
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("token", "" + Util.getToken(mContext));
		param.put("mac", DevSpCache.getDevMac());
		param.put("imei", DevSpCache.getDevImei());
		param.put("idfa", "android");
		param.put("puid", "" + MultiSDKUtils.getPlatUserid(mContext));
		param.put("puname", "" + MultiSDKUtils.getPlatUsername(mContext));
		param.put("uid", "" + Util.getUserid(mContext));
		param.put("uname", "" + Util.getUsername(mContext));
		param.put("tc", "" + tc);

		addCommonParams(param, null);

		post(MultiSDKUtils.getPushUrl(mContext), param, new PushCallback(this,
				callback), false);
	}

	/**
	 * Overload that sends an empty pdata.
	 */
	public void verifyTokenRequst(String ptoken, final MRequestCallBack callback,
			boolean show) {
		verifyTokenRequst("", ptoken, callback, show);
	}

	public void verifyTokenRequst(String pdata, String ptoken,
			final MRequestCallBack callback, boolean show) {
		// Tracks GDTrackAction.FINISH_PLOGIN before the verify request is sent.
		GDTrackActionManager.getInstance().trackAction(
				GDTrackAction.FINISH_PLOGIN);
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("ptoken", "" + ptoken);
		paramsMap.put("pdata", "" + pdata);
		addCommonParams(paramsMap, null);
		post(MultiSDKUtils.getVerifyTokenUrl(mContext), paramsMap,
				new VerifyTokenCallback(this, callback), show);
	}

	/**
	 * Overload that sends an empty pdata.
	 */
	public void payRequest(String dpt, String doid, String dsid,
			String dsname, String dext, String drid, String drname,
			int drlevel, float dmoney, int dradio,
			final MRequestCallBack callback, boolean show) {
		payRequest(dpt, doid, dsid, dsname, dext, drid, drname, drlevel,
				dmoney, dradio, "", callback, show);
	}

	/**
	 * Creates a pay order; besides the common fields, the signature covers doid, dsid, uid, uname
	 * and token in that order.
	 */
	public void payRequest(String dpt, String doid, String dsid,
			String dsname, String dext, String drid, String drname,
			int drlevel, float dmoney, int dradio, String pdata,
			final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doid", "" + doid);
		paramsMap.put("dsid", "" + dsid);
		paramsMap.put("dsname", "" + dsname);
		paramsMap.put("dext", "" + dext);
		paramsMap.put("drid", "" + drid);
		paramsMap.put("drname", "" + drname);
		paramsMap.put("drlevel", "" + drlevel);
		// A float is stringified by Java rules, e.g. dmoney 6 becomes "6.0".
		paramsMap.put("dmoney", "" + dmoney);
		paramsMap.put("dradio", "" + dradio);
		paramsMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		paramsMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));
		paramsMap.put("pdata", "" + pdata);
		paramsMap.put("sua", "1");
		paramsMap.put("os", "1");
		paramsMap.put("token", "" + MultiSDKUtils.getToken(mContext));
		// dpt is stored as is, so a null dpt stays a null map value instead of the text "null".
		paramsMap.put("dpt", dpt);

		LinkedHashMap<String, String> signParamMap = new LinkedHashMap<String, String>();
		signParamMap.put("doid", "" + doid);
		signParamMap.put("dsid", "" + dsid);
		signParamMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		signParamMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));
		signParamMap.put("token", "" + MultiSDKUtils.getToken(mContext));

		addCommonParams(paramsMap, signParamMap);

		post(MultiSDKUtils.getPayOrderUrl(mContext), paramsMap,
				new PayOrderCallback(this, callback), show);
	}

	/**
	 * Sends the caller's map unchanged to pay_url, with no common params or signature added here.
	 */
	public void paySecondRequest(String pay_url,
			HashMap<String, String> paramsMap,
			final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		post(pay_url, paramsMap, new PaySecondCallback(this, callback), show);
	}

	/**
	 * Reports role info; a null roleInfo skips the role fields, and any missing key is sent as the
	 * text "null".
	 */
	public void submitRoleInfoRequst(HashMap<String, String> roleInfo,
			final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (roleInfo != null) {
			paramsMap.put("dsid", "" + roleInfo.get("serverId"));
			paramsMap.put("dsname", "" + roleInfo.get("serverName"));
			paramsMap.put("drid", "" + roleInfo.get("roleId"));
			paramsMap.put("drname", "" + roleInfo.get("roleName"));
			paramsMap.put("drlevel", "" + roleInfo.get("roleLevel"));
			paramsMap.put("drbalance", "" + roleInfo.get("balance"));
			paramsMap.put("dpname", "" + roleInfo.get("partyName"));
			paramsMap.put("dviplevel", "" + roleInfo.get("vipLevel"));
			paramsMap.put("drctime", "" + roleInfo.get("roleCTime"));
			paramsMap.put("drlevelmtime",
					"" + roleInfo.get("roleLevelMTime"));
		}
		paramsMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		paramsMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));
		paramsMap.put("token", "" + MultiSDKUtils.getToken(mContext));

		LinkedHashMap<String, String> signParamMap = new LinkedHashMap<String, String>();
		// With a null roleInfo the signed dsid is the text "null".
		signParamMap.put("dsid", "" + (roleInfo == null ? null : roleInfo.get("serverId")));
		// sversion 5.0.0 is signed here and is also added to paramsMap by addCommonParams.
		signParamMap.put("sversion", "5.0.0");

		addCommonParams(paramsMap, signParamMap);

		String enterUrl = MultiSDKUtils.getEnterUrl(mContext);
		// A blank enter URL such as "  " falls back to IMUrl.URL_M_ENTER.
		post("".equals(enterUrl.trim()) ? IMUrl.URL_M_ENTER : enterUrl,
				paramsMap, new RoleInfoCallback(this, callback), show);
	}

	/**
	 * Sends a k and v statistic with the user id and name; only the common fields are signed.
	 */
	public void statisticsRequst(String k, String v,
			final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("k", "" + k);
		paramsMap.put("v", "" + v);
		paramsMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		paramsMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));

		addCommonParams(paramsMap, null);

		post(MultiSDKUtils.getSubmitUrl(mContext), paramsMap,
				new StatisticsCallback(this, callback), show);
	}

	/**
	 * Queries a payment by order id; beyond the common fields, only oid is signed.
	 */
	public void payQueryRequst(String oid, final MRequestCallBack callback,
			boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("oid", "" + oid);
		paramsMap.put("puid", "" + MultiSDKUtils.getPlatUserid(mContext));
		paramsMap.put("puname", "" + MultiSDKUtils.getPlatUsername(mContext));
		paramsMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		paramsMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));

		LinkedHashMap<String, String> signParamMap = new LinkedHashMap<String, String>();
		signParamMap.put("oid", "" + oid);

		addCommonParams(paramsMap, signParamMap);

		post(MultiSDKUtils.getPayQueryUrl(mContext), paramsMap,
				new PayQueryCallback(this, callback), show);
	}

	/**
	 * Fetches speech room config for the role from IMUrl.URL_M_SPEECH; missing role keys are sent
	 * as "null".
	 */
	public void getRoomConfRequst(HashMap<String, String> roleInfo,
			final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (roleInfo != null) {
			paramsMap.put("dsid", "" + roleInfo.get("serverId"));
			paramsMap.put("dsname", "" + roleInfo.get("serverName"));
			paramsMap.put("drid", "" + roleInfo.get("roleId"));
			paramsMap.put("drname", "" + roleInfo.get("roleName"));
			paramsMap.put("drlevel", "" + roleInfo.get("roleLevel"));
		}
		paramsMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		paramsMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));

		addCommonParams(paramsMap, null);

		post(IMUrl.URL_M_SPEECH, paramsMap, new RoomConfCallback(this,
				callback), show);
	}

	/**
	 * Leaves a speech room; room and openid are sent as roomid and openid along with the role
	 * fields.
	 */
	public void getExitRoomRequst(HashMap<String, String> roleInfo, String room,
			String openid, final MRequestCallBack callback, boolean show) {
		isInitRequest = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (roleInfo != null) {
			paramsMap.put("dsid", "" + roleInfo.get("serverId"));
			paramsMap.put("dsname", "" + roleInfo.get("serverName"));
			paramsMap.put("drid", "" + roleInfo.get("roleId"));
			paramsMap.put("drname", "" + roleInfo.get("roleName"));
			paramsMap.put("drlevel", "" + roleInfo.get("roleLevel"));
		}
		paramsMap.put("uid", "" + MultiSDKUtils.getUserid(mContext));
		paramsMap.put("uname", "" + MultiSDKUtils.getUsername(mContext));
		paramsMap.put("roomid", "" + room);
		paramsMap.put("openid", "" + openid);

		addCommonParams(paramsMap, null);

		post(IMUrl.URL_M_SPEECH_EXITROOM, paramsMap, new ExitRoomCallback(
				this, callback), show);
	}

	/**
	 * Bypasses post, so no dialog is shown and no common params are added. The info is
	 * AES-encrypted, Base64-encoded without line breaks, and sent as a single data field; any
	 * exception is printed and dropped.
	 */
	public void uploadDeviceInfo(String deviceInfo, String url) {
		LogUtils.i("upload device info-->" + deviceInfo);
		try {
			byte[] encryptedBytes = AESUtil.encrypt(deviceInfo);
			String encrypted = Base64.encodeToString(encryptedBytes,
					Base64.NO_WRAP);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data", encrypted);

			IxbeVelHttpUtil.getInstance(mContext).post(url, params,
					new DeviceInfoUploadCallback(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When show is true, shows the shared dialog unless it is already showing; when false,
	 * dismisses it if it exists. The request is sent either way, and HttpPostCallback receives the
	 * url and the caller's callback.
	 */
	private void post(String url, HashMap<String, String> params,
			GDRequestCallBack callback, boolean show) {
		if (show) {
			// One dialog serves every request of this manager; it cannot be cancelled by the user.
			if (waitDialog == null)
				waitDialog = new ProgressDialog(mContext);
			waitDialog.setCancelable(false);
			if (waitDialog != null && !waitDialog.isShowing()) {
				waitDialog.setMessage("加载中...");
				waitDialog.show();
			}
		} else {
			if (waitDialog != null)
				waitDialog.dismiss();
		}
		IxbeVelHttpUtil.getInstance(mContext).post(url, params,
				new HttpPostCallback(this, url, callback));
	}

	/**
	 * Adds gid, pid, refer, version, dev, time, sign and sversion to paramsMap. sign is the
	 * lower-case MD5 of pid+gid+refer+dev+version+time+key followed by ParamSigner's output for
	 * signParamMap; e.g. pid 1, gid 2, refer r, empty dev, version 1.0, time 5 and key k give
	 * "12r1.05k" plus that output.
	 */
	public void addCommonParams(HashMap<String, String> paramsMap,
			LinkedHashMap<String, String> signParamMap) {
		String gid = MultiSDKUtils.getGID(mContext);
		String pid = MultiSDKUtils.getPID(mContext);
		String refer = MultiSDKUtils.getRefer(mContext);
		String key = MultiSDKUtils.getKey(mContext);
		// The stored key is converted by ZipString before use, and the result goes only into the
		// signature string.
		key = ZipString.zipString2Json(key);
		String version = getVersionName(mContext);
		String dev = "";
		// For the init request dev stays empty in the signature, and the flag is reset here so the
		// next request signs with the device id.
		if (!isInitRequest) {
			dev = DevLogicHelper.getDevID(mContext);
		} else {
			isInitRequest = false;
		}
		// Seconds, not milliseconds: 12345678 ms gives "12345".
		String time = "" + System.currentTimeMillis() / 1000;
		String dataString = pid + gid + refer + dev + version + time + key;

		if (key != null) {
			// 打印签名串时隐去密钥
			String sdktext = "37SDK DEBUG: <-pid->" + pid + "<-gid->" + gid
					+ "<-refer->" + refer + "<-dev->" + dev + "<-version->"
					+ version + "<-time->" + time + "<-key->···";
			System.out.print("签名串:" + sdktext + "\n");
		}

		String sign = Util.Md5(
				dataString + ParamSigner.sign(signParamMap))
				.toLowerCase();

		paramsMap.put("gid", "" + gid);
		paramsMap.put("pid", "" + pid);
		paramsMap.put("refer", "" + refer);
		paramsMap.put("version", "" + version);// 客户端版本号
		paramsMap.put("scut3", "gds");
		// The sent dev field is always read afresh from DevLogicHelper, independent of the dev
		// used in the signature.
		paramsMap.put("dev", DevLogicHelper.getDevID(mContext)); // 设备id
		paramsMap.put("time", "" + time);
		paramsMap.put("sign", "" + sign);
		paramsMap.put("sversion", "5.0.0");
	}

	public static String getVersionName(Context context) {
		String version = "1.0.0.0";

		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Later requests and lookups use the new context.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

}
