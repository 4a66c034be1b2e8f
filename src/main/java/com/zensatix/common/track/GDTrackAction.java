package com.zensatix.common.track;

/**
 * 埋点事件，event 为上报给统计服务器的事件标识
 */
public enum GDTrackAction {
    SUCCESS_OF_SQ_LOGIN("success_of_sq_login"), // 账号登录成功
    SUCCESS_OF_REGISTER_ACCOUNT("success_of_register_account"), // 注册成功
    CLICK_LOGIN_NOW("click_login_now"), // 点击立即登录
    CLICK_MARQUEE("click_marquee"), // 点击登录页跑马灯
    CLICK_REGISTER_NOW_PHONE("click_register_now_phone"), // 点击手机号立即注册
    REQUEST_REGISTER_API("request_register_api"), // 请求注册接口
    CLICK_SELECT_ACCOUNT_BUTTON("click_select_account_button"), // 点击选择账号
    CLICK_CHANGE_ACCOUNT_IN_AUTO_LOGIN_VIEW("click_change_account_in_auto_login_view"), // 自动登录界面点击切换账号
    SHOW_AUTO_LOGIN_VIEW("show_auto_login_view"), // 显示自动登录界面
    AUTO_LOGIN_SUCCESS("auto_login_success"), // 自动登录成功
    ENTER_PAY_VIEW("enter_pay_view"), // 进入支付界面
    FINISH_PLOGIN("finish_plogin"); // 渠道登录完成（校验token）

    /**
     * This string is the identifier sent for the event. Renaming a constant keeps reports the
     * same, but editing this string changes them.
     */
    private final String event;

    GDTrackAction(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
