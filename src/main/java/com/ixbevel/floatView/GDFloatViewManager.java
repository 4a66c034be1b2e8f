/*
 * A singleton that stores the parsed float-menu configuration and adds the float view to an
 * Activity. parseCustomerConfig fills mCustomerFloatConfigs from a server JSON string. isShowFloat
 * reports whether that list has entries, and GDFloatMenuLayout reads the same list to pick its
 * items. showFloatView adds the view over the Activity's content only while isShowFloatView is
 * false.
 */
package com.ixbevel.floatView;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixbevel.bean.CustomerFloatConfig;
import com.zensatix.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 悬浮窗管理类
 */
public class GDFloatViewManager {
    private static GDFloatViewManager sInstance = null;

    /**
     * 是否已经显示了悬浮窗.
     */
    boolean isShowFloatView = false;
    /**
     * Null until the first config with isShow 1 is parsed; GDFloatMenuLayout reads this list
     * directly.
     */
    public List<CustomerFloatConfig> mCustomerFloatConfigs;

    public static GDFloatViewManager getInstance() {
        // Created on the first call and returned on every later call.
        if (sInstance == null) {
            sInstance = new GDFloatViewManager();
        }
        return sInstance;
    }

    private GDFloatViewManager() {
    }

    public void showFloatView(final Activity activity) {
        LogUtils.e("activity的类名为: " + activity.getClass().getName());
        // Only the first call adds a view; later calls do nothing while the flag stays true.
        if (!isShowFloatView) {
            LogUtils.i("悬浮窗已经显示了！");
            isShowFloatView = true;
            final GDFloatView floatView = new GDFloatView(activity);
            // The float view sits in a full-screen RelativeLayout layered over the Activity
            // content by addContentView, so its margins act as positions on that area.
            FrameLayout.LayoutParams rootLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams floatViewLP = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Starts at the left inset and 40% of the way down the height; for example, an
            // mScreenHeight of 2000 gives a top margin of 800.
            floatViewLP.setMargins(floatView.getMinWidth(), (int) (floatView.mScreenHeight *0.4), 0, 0);
            relativeLayout.addView(floatView, floatViewLP);
            activity.addContentView(relativeLayout, rootLP);

            floatView.setOnClickCloseListener(new FloatCloseListener(this,activity,relativeLayout));
        }
    }

    /**
     * 是否显示浮标<br>
     * 有普通悬浮窗配置时显示。
     */
    public boolean isShowFloat() {
        LogUtils.e("是否显示悬浮窗: " + isShowCommonFloat());
        return isShowCommonFloat();
    }



    /**
     * 是否显示普通悬浮窗
     */
    private boolean isShowCommonFloat() {
        // True only when the list is non-null and non-empty.
        return !(mCustomerFloatConfigs == null || mCustomerFloatConfigs.size() <= 0);
    }



    /**
     * 解析用户配置
     */
    public void parseCustomerConfig(String data) {
        LogUtils.i(data);
        // Null or empty input leaves the current configs unchanged.
        if (data == null || "".equals(data)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            JSONObject floatWindowObj = object.getJSONObject("floatWindow");

            // isShow is a string parsed to an int, so a non-numeric value throws
            // NumberFormatException, which the JSONException catch does not cover. Any value other
            // than 1 keeps the previous list.
            boolean isShow = Integer.parseInt(floatWindowObj.getString("isShow")) == 1;

            if (isShow) {
                //1.解析数据保存客服信息
                if (mCustomerFloatConfigs == null) {
                    mCustomerFloatConfigs = new ArrayList<>();
                } else {
                    // The list is reused and cleared, so a JSONException partway through leaves
                    // only the components parsed before it.
                    mCustomerFloatConfigs.clear();
                }
                JSONArray componentsArray = floatWindowObj.getJSONArray("components");
                for (int i = 0; i < componentsArray.length(); i++) {
                    JSONObject componentObj = componentsArray.getJSONObject(i);
                    CustomerFloatConfig customerFloatConfig = new CustomerFloatConfig();
                    customerFloatConfig.setName(componentObj.getString("name"));
                    customerFloatConfig.setDesc(componentObj.getString("desc"));
                    customerFloatConfig.setUrl(componentObj.getString("url"));
                    customerFloatConfig.setOpenType(Integer.parseInt(componentObj.getString("openType")));
                    mCustomerFloatConfigs.add(customerFloatConfig);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
