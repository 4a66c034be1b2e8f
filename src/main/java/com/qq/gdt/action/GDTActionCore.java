/*
 * Holds the SDK's process-wide state in a lazily created singleton and decides when to report app
 * activation and app start. init validates its inputs in a fixed order, derives the secret key and
 * registers an activity lifecycle listener. Only after every check passes does it set the static
 * initialized flag that GDTAction.logAction checks. reportActivateAndStart compares elapsed times
 * read from TimeStore with stored intervals and sends or queues ACTIVATE_APP and START_APP
 * records. Sent records write new timestamps from their callbacks. onSessionEnd stores the
 * session-end time that the next decision reads.
 */
package com.qq.gdt.action;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.gdt.action.c.ReportQueue;
import com.qq.gdt.action.c.ReportSender;
import com.qq.gdt.action.d.EnvChecker;
import com.qq.gdt.action.d.KeyUtils;
import com.qq.gdt.action.d.Logger;
import com.qq.gdt.action.d.StringUtils;
import com.qq.gdt.action.d.ThreadChecker;
import com.qq.gdt.action.d.TimeStore;

import java.util.Random;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class GDTActionCore {
    private volatile Context appContext;
    private volatile String actionSetId;
    private volatile String appSecret;
    private volatile SecretKey secretKey;
    /**
     * This is static and is only ever set to true, at the very end of a fully successful init.
     */
    private static volatile boolean initialized = false;
    /**
     * This is volatile so that double-checked locking in getInstance() publishes a fully built instance.
     */
    private static volatile GDTActionCore instance;

    public static GDTActionCore getInstance() {
        if (instance == null) {
            synchronized (GDTActionCore.class) {
                if (instance == null)
                    instance = new GDTActionCore();
            }
        }
        return instance;
    }

    private void a(GDTAction.a listener) {
        if (listener != null) {
            listener.a();
        }
    }

    private void a(GDTAction.a listener, String errorMsg) {
        if (listener != null) {
            listener.a(errorMsg);
        }
    }

    private void registerLifecycleCallbacks() {
        // App 全局生命周期监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (appContext.getApplicationContext() instanceof Application) {
                ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(new AppLifecycleListener(this));
            } else {
                Logger.e("init方法传入的Context对象不是Application的实例，无法监测App的激活和启动状态");
            }
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the initialized check. Each
     * failure logs, passes the same message to the listener and returns with initialized still
     * false, so init can be called again. Fields assigned before the failing check (appContext,
     * actionSetId, appSecret) keep their new values until the next call overwrites them. A repeat
     * call after success only warns.
     */
    public synchronized void init(Context context, String actionSetId, String appSecret, GDTAction.a listener) {

        if (initialized) {
            Logger.w("GDTAction已经初始化过，不需要再次初始化");
            return;
        }

        if (context == null) {
            Logger.e("GDTAction初始化失败，init方法的context参数不能为null");
            a(listener, "GDTAction初始化失败，init方法的context参数不能为null");
            return;
        }

        // Stores the application context rather than the caller's, so an Activity passed in is not
        // kept.
        appContext = context.getApplicationContext();

        if (StringUtils.isBlank(actionSetId)) {
            Logger.e("GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            a(listener, "GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            return;
        }

        this.actionSetId = actionSetId;

        if (StringUtils.isBlank(appSecret)) {
            Logger.e("GDTAction初始化失败，init方法的appKey参数不能为空");
            a(listener, "GDTAction初始化失败，init方法的appKey参数不能为空");
            return;
        }
        this.appSecret = appSecret;

        if (!EnvChecker.hasPermissions(appContext)) {
            Logger.e("GDTAction初始化失败，请确保AndroidManifest.xml文件中添加了SDK需要的所有权限");
            a(listener, "GDTAction初始化失败，请确保AndroidManifest.xml文件中添加了SDK需要的所有权限");
            return;
        }

        try {
            this.secretKey = KeyUtils.deriveKey(this.appSecret);
        } catch (Exception e) {
            Logger.e("GDTAction初始化失败，通信密钥生成错误，请联系广点通运营：" + e.getMessage());
            a(listener, "GDTAction初始化失败，通信密钥生成错误，请联系广点通运营：" + e.getMessage());
            return;
        }

        // The main-thread check runs after key derivation. A call from another thread therefore
        // fails here with secretKey already derived and stored.
        if (!ThreadChecker.isMainThread()) {
            Logger.e("GDTAction初始化失败，init方法必须在'android.app.Application'类的onCreate方法中调用！");
            a(listener, "GDTAction初始化失败，init方法必须在'android.app.Application'类的onCreate方法中调用！");
            return;
        }

        registerLifecycleCallbacks();

        initialized = true;

        Logger.i("GDTAction初始化成功");
        a(listener);
    }

    public void reportActivateAndStart(final boolean isSessionStartHook, JSONObject actionParam) {
        final long now = System.currentTimeMillis();
        long sinceLastSession = now - TimeStore.getLastSession(appContext);
        long sinceLastActivate = now - TimeStore.getLastActivate(appContext);
        long sinceLastStart = now - TimeStore.getLastStart(appContext);
        long activationInterval = TimeStore.getActivateInterval(appContext);
        long startInterval = TimeStore.getStartInterval(appContext);

        // Activation needs both the last session end and the last start to be at least
        // activationInterval old. Start needs the session end strictly older than startInterval
        // and the last activation at least startInterval old. Example: with startInterval 30000, a
        // session that ended 30000 ms ago and an activation 50000 ms ago, start is false because
        // 30000 > 30000 fails.
        boolean activateCondition = sinceLastSession >= activationInterval && sinceLastStart >= activationInterval;
        boolean startCondition = sinceLastSession > startInterval && sinceLastActivate >= startInterval;

        boolean isActivate;
        boolean isStart;

        if (isSessionStartHook) {
            // Both flags take one shared draw, so about one call in a hundred produces both
            // records and the rest produce neither.
            isActivate = isStart = oneInAHundred();
        } else {
            isActivate = activateCondition;
            isStart = startCondition;
        }

        // audience_type 1 suppresses only the activation record. The start decision is left as
        // computed.
        if (actionParam != null && actionParam.optInt("audience_type", 0) == 1) {
            isActivate = false;
        }
        // 开始上报
        if (isActivate) {
            ActionRecord activateRecord = new ActionRecord("ACTIVATE_APP", actionParam);
            if (isSessionStartHook) {
                // Queued records skip the send callbacks, so the hook path never updates the
                // activate or start timestamps.
                ReportQueue.add(activateRecord);
            } else {
                ReportSender.send(activateRecord, new ReportSender.Callback() {
                    @Override
                    public void a() { }

                    @Override
                    public void b() {
                        // Uses now, captured before sending, so the stored time is when the
                        // decision was made, not when the callback ran.
                        TimeStore.setLastActivate(GDTActionCore.this.appContext, now);
                    }
                });
            }
        }

        if (isStart) {
            ActionRecord startRecord = new ActionRecord("START_APP", actionParam);
            if (isSessionStartHook) {
                ReportQueue.add(startRecord);
            } else {
                ReportSender.send(startRecord, new ReportSender.Callback() {
                    @Override
                    public void a() {
                        // The start time is written from callback a, whereas the activation time
                        // above is written from b.
                        TimeStore.setLastStart(GDTActionCore.this.appContext, now);
                    }

                    @Override
                    public void b() { }
                });
            }
        }

    }

    private static boolean oneInAHundred() {
        // nextInt(100) yields 0 to 99, so matching 1 gives a one in a hundred chance.
        return (new Random()).nextInt(100) == 1;
    }

    public boolean isInitialized() { return initialized; }
    public Context getContext() { return appContext; }
    public String getActionSetId() { return actionSetId; }
    public String getAppSecret() { return appSecret; }
    public SecretKey getSecretKey() { return secretKey; }
    public void onSessionStart() {
        if (EnvChecker.canReport(appContext, true)) {
            reportActivateAndStart(true, null);
        }
    }
    public void onSessionEnd() {
        TimeStore.setLastSession(appContext, System.currentTimeMillis());
    }
}
