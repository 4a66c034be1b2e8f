/*
 * Base layout for the float menu: a subclass names the layout resource through getLayout, and
 * construction inflates it and finds the item views by resource name. It shows only the items that
 * the server config in GDFloatViewManager lists and wires each one to its click listener. The menu
 * hides itself when no item is visible. Close and dismiss events go to OnClickFloatListener,
 * logout sends the return to login through SdkManager's listeners, and getParameterUrl adds
 * session parameters to page URLs.
 */
package com.ixbevel.floatView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbevel.bean.CustomerFloatConfig;
import com.ixbevel.core.SdkManager;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.ixbevel.views.ShowScreenshotDialog;
import com.zensatix.common.util.LogUtils;

/**
 * 描述: 浮窗基类
 */
public abstract class GDFloatMenuLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 客服
     */
    private static final String CUSTOMER = "phone";

    /**
     * 安全中心
     */
    private static final String SECRET = "mibao";

    /**
     * 绑定
     */
    private static final String BIND = "bindInfo";

    /**
     * 账号恢复
     */
    private static final String RECOVERY = "repair";

    /**
     * 注销
     */
    private static final String LOGOUT = "revoked";

    /*
    获取悬浮窗布局名
     */
    protected abstract String getLayout();

    /**
     * Receives close and dismiss events; while it is null, those events are dropped.
     */
    OnClickFloatListener mOnClickFloatListener;

    /**
     * 安全
     */
    private GDFloatItemView mSecretItemView;
    /**
     * 客服
     */
    private GDFloatItemView mCustomerItemView;
    /**
     * 绑定
     */
    private GDFloatItemView mBindItemView;
    /**
     * 恢复
     */
    private GDFloatItemView mRecoveryItemView;
    /**
     * 注销
     */
    private GDFloatItemView mLogoutItemView;

    private GDFloatItemView mScreenShotItemView;
    private View mCloseView;

    Context mContext;
    /**
     * Created only when the screenshot feature is configured, and null otherwise.
     */
    ScreenshotHandler mHandler;

    public GDFloatMenuLayout(Context context) {
        this(context, null);
    }

    public GDFloatMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GDFloatMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // getLayout runs from this superclass constructor before any subclass field is assigned,
        // so an override must return a value that does not depend on those fields.
        getLayout();
        initView();
    }

    private void initView() {
        // Resources are resolved by name at runtime. Each named view must exist in the inflated
        // layout, because the calls made on these views assume they are not null.
        int layoutID = Util.getIdByName(getLayout(), "layout", mContext);
        LayoutInflater.from(mContext).inflate(layoutID, this, true);
        mSecretItemView = (GDFloatItemView) findViewById(Util.getIdByName("pop_secret_layout", "id", mContext));
        mCustomerItemView = (GDFloatItemView) findViewById(Util.getIdByName("pop_customer_layout", "id", mContext));
        mBindItemView = (GDFloatItemView) findViewById(Util.getIdByName("pop_bind_layout", "id", mContext));
        mRecoveryItemView = (GDFloatItemView) findViewById(Util.getIdByName("pop_recovery_layout", "id", mContext));
        mLogoutItemView = (GDFloatItemView) findViewById(Util.getIdByName("pop_logout_layout", "id", mContext));
        mScreenShotItemView = (GDFloatItemView) findViewById(Util.getIdByName("pop_screenshot_layout", "id", mContext));
        menuView=findViewById(Util.getIdByName("float_menu_layout", "id", mContext));
        mCloseView=findViewById(Util.getIdByName("gd_float_close","id",mContext));
        translucent_float=findViewById(Util.getIdByName("translucent_float","id",mContext));
        translucent_float.setOnTouchListener(new TranslucentTouchListener(this));
        mCloseView.setOnClickListener(this);
        configView();
        // Posted to the view's message queue, so it runs after the constructor has returned.
        post(new PostLayoutRunnable(this));

    }

    private void configView() {
        // A Handler built with no Looper argument binds to the current thread's looper, so
        // screenshot messages are handled on the thread that builds this layout.
        if (FloatWindowUtil.getScreenShot(mContext)) {
            com.zensatix.bugless.log.BuglessLog.record("有配置截屏功能，初始化handler");
            mHandler = new ScreenshotHandler();
        }
        if (GDFloatViewManager.getInstance().mCustomerFloatConfigs != null && GDFloatViewManager.getInstance().mCustomerFloatConfigs.size() > 0) {
            for (int i = 0; i < GDFloatViewManager.getInstance().mCustomerFloatConfigs.size(); i++) {
                CustomerFloatConfig customerFloatConfig = GDFloatViewManager.getInstance().mCustomerFloatConfigs.get(i);
                String description = customerFloatConfig.getDesc();
                // A null name makes the String switch throw NullPointerException. Unknown names
                // are skipped, and a repeated name overwrites the earlier text and listener.
                switch (customerFloatConfig.getName()) {
                    case SECRET:
                        mSecretItemView.setText(description);
                        mSecretItemView.setVisible(true);
                        mSecretItemView.setOnClickListener(new SecretClickListener(this,customerFloatConfig));
                        break;
                    case CUSTOMER:
                        mCustomerItemView.setText(description);
                        mCustomerItemView.setVisible(true);
                        mCustomerItemView.setOnClickListener(new CustomerClickListener(this,customerFloatConfig));
                        break;
                    case BIND:
                        mBindItemView.setText(description);
                        mBindItemView.setVisible(true);
                        mBindItemView.setOnClickListener(new BindClickListener(this,customerFloatConfig));
                        break;
                    case RECOVERY:
                        mRecoveryItemView.setText(description);
                        mRecoveryItemView.setVisible(true);
                        mRecoveryItemView.setOnClickListener(new RecoveryClickListener(this,customerFloatConfig));
                        break;
                    case LOGOUT:
                        mLogoutItemView.setText(description);
                        mLogoutItemView.setVisible(true);
                        // Logout is the only item whose listener is not given its config.
                        mLogoutItemView.setOnClickListener(new LogoutClickListener(this));
                        break;
                    default:
                        break;

                }
            }
        }
        // Screenshot visibility comes from FloatWindowUtil, not from the server list, and its
        // listener is always attached.
        mScreenShotItemView.setVisible(FloatWindowUtil.getScreenShot(mContext));
        mScreenShotItemView.setOnClickListener(new ScreenshotClickListener(this));


        // The whole menu becomes GONE when no item is visible, for example with an empty config
        // and no screenshot feature.
        if (mSecretItemView.isVisible() || mCustomerItemView.isVisible() || mLogoutItemView.isVisible() || mBindItemView.isVisible()
                || mRecoveryItemView.isVisible() || mScreenShotItemView.isVisible()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }



    /**
     * Forwards to clickFloat only when a listener is set.
     */
    final void dismissFloat() {
        if (mOnClickFloatListener != null) {
            mOnClickFloatListener.clickFloat();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view is handled here; the items use their own listeners.
        if (v == mCloseView) {
            if (mOnClickFloatListener != null) {
                mOnClickFloatListener.clickClose();
            }
        }

    }

    private static class ScreenshotHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("ScreenshotTest", "开始截屏显示");
            ShowScreenshotDialog dialog = new ShowScreenshotDialog(SdkManager.sqContext, (Bitmap) msg.obj);
            dialog.show();
        }
    }



    /**
     * 切换回到游戏登录界面：
     * 1.是否配置了切换回到游戏登录后的监听，如果有就执行监听的返回动作；
     * 2.如果无就执行切换账号逻辑。
     */
    final void logout() {
        // 是否配置了切换回到游戏登录后的监听，如果有就执行监听
        if (SdkManager.back2GameLoginListener != null) {
            LogUtils.w("回到游戏登录界面的监听|不为空，现在回到游戏的登录界面");
            SdkManager.back2GameLoginListener.onSuccess(new Bundle());
        } else {
            LogUtils.w("回到游戏登录界面的监听|为空，使用切换账号的逻辑");
            if (SdkManager.switchAccountListener == null) {
                // 切换账号回调方法未赋值，则无法执行切换账号
                ViewController.showToast(getContext(), "切换账号监听为空，无法切法切换账号");
                return;
            }
            // 配置了跳过切换账号登录时直接回调
            if (Util.isSkipSQChangeAccountLogin(getContext())) {
                // Both direct callbacks receive an empty Bundle, while the login-view path has gid
                // and pid added by SwitchAccountResultListener.
                SdkManager.switchAccountListener.onSuccess(new Bundle());
            } else {
                // 已登录时重新弹出登录界面，结果交由 SdkManager.switchAccountListener 处理
                if (SdkPlatform.isSQLoginSuccess) {
                    SdkPlatform.getInstance().showLoginView(new SwitchAccountResultListener(this));
                } else {
                    ViewController.showToast(getContext(), "您还未登录!");
                }
            }


        }
    }

    public void setOnClickFloatListener(OnClickFloatListener onClickFloatListener) {
        this.mOnClickFloatListener = onClickFloatListener;
    }

    /**
     * Found by the translucent_float id, and its touches go to TranslucentTouchListener.
     */
    View translucent_float;

     /**
      * Neither height is assigned in this class, so both read 0 and getSuitableHieghtDiff returns
      * 0 until other code sets them.
      */
     int floatViewHeight;

    public int getMenuViewHeight() {
        return menuViewHeight;
    }

    public int getFloatViewHeight() {
        return floatViewHeight;
    }

     int menuViewHeight;
    View menuView;
    public int getSuitableHieghtDiff(){
        // Half of the menu's extra height over the float view, used to center the menu on it. For
        // example, a menu of 200 and a view of 120 give 40; integer division drops any half pixel.
        return (getMenuViewHeight()-getFloatViewHeight())/2;
    }

    /**
     对之前的webviewurl 拼接token pid gid  版本等基本信息*/
    final String getParameterUrl(String url) {
        // The separator depends on whether a '?' is present: "page" becomes "page?token=…" and
        // "page?a=1" becomes "page?a=1&token=…". Then token, pid, gid, dev, a fixed scut3, the app
        // version and the sdk version follow in that order.
        StringBuilder buffer=new StringBuilder(url);
        //先拼参数分隔符
        if(url.contains("?")){
            buffer.append("&");

        }else {
            buffer.append("?");
        }
        buffer.append("token="+ Util.getToken(getContext())).
                append("&pid="+Util.getPaternerID(getContext())).

                append("&gid="+Util.getGameID(getContext())).
                append("&dev="+Util.getDevid(getContext())).
                append("&scut3="+"gds").  append("&version="+Util.getVersionName(getContext())).

                append("&sversion="+SdkPlatform.sdkVersion);




        return buffer.toString();
    }


}
