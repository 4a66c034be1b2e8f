/*
 * Holds string constants naming Android resources, split into nested classes for ids, strings,
 * layouts, drawables and attributes. Lookup happens by name, so the value, not the field name,
 * must equal the resource name exactly, including letter case. The fields are public, static and
 * not final. Code can therefore reassign one, and every later lookup then uses the new name.
 * Values may repeat across nested classes, such as gd_customer_title as both an id and a string,
 * because Android keys a resource by its type as well as its name.
 */
package com.zensatix.sdk.libs;

/**
 * Resource names, grouped by resource type, resolved at runtime.
 */
public final class SqR {

    /**
     * Values name view ids. One id name yields one id however many layouts declare it. Unprefixed
     * values such as title, header, content or message therefore match any view declared with that
     * id name.
     */
    public static final class IdRes {
        public static String msg = "msg";
        public static String cancel = "cancel";
        public static String confirm = "confirm";
        public static String fg_name = "fg_name";
        public static String fg_delete = "fg_delete";
        public static String textAccount = "text_account";

        public static String includeErrorView = "include_error_view";

        /**
         * These sy37_m_ ids and the gd_m_ ids further down form parallel name sets. Both sets of
         * resource names must exist for whichever set the lookup code asks for.
         */
        public static String legacyLayoutNoticeTitle = "sy37_m_layout_notice_title";
        public static String legacyTextNoticeTitle = "sy37_m_text_notice_title";
        public static String legacyNetErrorView = "sy37_m_net_error_view";
        public static String legacyWebviewLottery = "sy37_m_webview_lottery";

        /**
         * Mixed-case values such as showGDWebBtn and creatRole are kept exactly as written,
         * because id names are case-sensitive and must match the layout declaration character for
         * character.
         */
        public static String showGdWebBtn = "showGDWebBtn";
        public static String showPersonalBtn = "showPersonalBtn";
        public static String creatRole = "creatRole";
        public static String gdHelp = "gd_help";
        public static String gdOtherAccount = "gd_other_account";
        public static String gdAccountHelp = "gd_account_help";
        public static String gdPrivacyId = "gd_privacy";
        public static String gdPrivacyCheck = "gd_privacy_check";

        public static String gdPhoneReg = "gd_phone_reg";
        public static String gdOfficialAccount = "gd_official_account";


        /**
         * This gd_m_ set mirrors the sy37_m_ ids above, except that it has gd_m_webview_notice
         * where that set has a lottery webview.
         */
        public static String gdMLayoutNoticeTitle = "gd_m_layout_notice_title";
        public static String gdMTextNoticeTitle = "gd_m_text_notice_title";
        public static String gdMNetErrorView = "gd_m_net_error_view";
        public static String gdMWebviewNotice = "gd_m_webview_notice";

        /**
         * gd_login_title, gd_reg_now and gd_find_pwd here are also StringRes values. As strings
         * they are separate resources, so renaming one type leaves the other unchanged.
         */
        public static String gdLoginTitle = "gd_login_title";
        public static String gdAccountInput = "gd_account_input";
        public static String gdRegNow = "gd_reg_now";
        public static String gdPwdInput = "gd_pwd_input";
        public static String gdFindPwd = "gd_find_pwd";
        public static String gdLoginBtn = "gd_login_btn";
        public static String gdDownInfo = "gd_down_info";

        /**
         * Every value here starts with gd_m_web_container_ except gd_m_web_pb_loading, so a search
         * by that prefix misses the last one.
         */
        public static String gdMWebContainerNavLy = "gd_m_web_container_nav_ly";
        public static String gdMWebContainerTitleTv = "gd_m_web_container_title_tv";
        public static String gdMWebContainerCloseImgbtn = "gd_m_web_container_close_imgbtn";
        public static String gdMWebContainerWv = "gd_m_web_container_wv";
        public static String gdMWebPbLoading = "gd_m_web_pb_loading";

        public static String floatMenuLayout = "float_menu_layout";
        public static String textView2 = "textView2";

        public static String gdRegSuccView = "gd_reg_succ_view";
        public static String gdSureBtn = "gd_sure_btn";
        public static String gdFloatPop = "gd_float_pop";

        /**
         * These short tv_ and v_ values carry no gd_ prefix and can coincide with ids of the same
         * name declared elsewhere in the app.
         */
        public static String tvTitle = "tv_title";
        public static String tvTips = "tv_tips";
        public static String tvAccount = "tv_account";
        public static String tvPassword = "tv_password";
        public static String vDivider = "v_divider";
        public static String vDividerH = "v_divider_h";
        public static String tvEnsure = "tv_ensure";
        public static String tvCancel = "tv_cancel";

        public static String gdSendText = "gd_send_text";
        public static String gdVerifySend = "gd_verify_send";
        /**
         * More sy37_m_ ids sit here beside gd_ ones. sy37_m_anti_webView is the only value in that
         * prefix set with an upper-case letter.
         */
        public static String legacyImgPaywebClose = "sy37_m_img_payweb_close";
        public static String legacyLayoutPaywebTitle = "sy37_m_layout_payweb_title";
        public static String legacyLayoutPerwebTitle = "sy37_m_layout_perweb_title";
        public static String legacyAntiWebView = "sy37_m_anti_webView";

        /**
         * Field getAppConfigBtn holds getappconfigBtn, which differs in letter case from the
         * field. The other values in this group spell their field names exactly.
         */
        public static String getAppConfigBtn = "getappconfigBtn";
        public static String submitDataBtn = "submitDataBtn";
        public static String upgradeDataBtn = "upgradeDataBtn";
        public static String creatRoleBtn = "creatRoleBtn";
        public static String joinRoom = "joinRoom";
        public static String quitRoom = "quitRoom";
        public static String submitStatisticsInfo = "submitStatisticsInfo";

        /**
         * btn_changeAccount mixes underscores with camel case. The five pop_*_layout ids pair by
         * name with the fg_pop_ strings in StringRes and the gd_icon_pop_ drawables.
         */
        public static String gdRegBtn = "gd_reg_btn";
        public static String btnChangeAccount = "btn_changeAccount";
        public static String popSecretLayout = "pop_secret_layout";
        public static String popLogoutLayout = "pop_logout_layout";
        public static String popCustomerLayout = "pop_customer_layout";
        public static String popBindLayout = "pop_bind_layout";
        public static String popRecoveryLayout = "pop_recovery_layout";
        /**
         * gd_customer_view is also a LayoutRes value. As an id it names a view, and as a layout it
         * names a file.
         */
        public static String gdCustomerView = "gd_customer_view";
        public static String gdCustomerTitle = "gd_customer_title";
        public static String gdCustomerContent = "gd_customer_content";
        public static String gdAccountLogin = "gd_account_login";
        public static String gdAccountReg = "gd_account_reg";
        public static String logoutBtn = "logoutBtn";

        public static String ivQrView = "iv_qr_view";
        public static String llQrContainer = "ll_qr_container";
        public static String tvQrSuccess = "tv_qr_success";

        public static String gdPhoneRegBtn = "gd_phone_reg_btn";


        /**
         * gd_edit_icon and gd_edit_fun_icon are also AttrRes values, and gd_edit_text is also a
         * layout name. Each type resolves to its own resource.
         */
        public static String gdEditIcon = "gd_edit_icon";
        public static String gdEditFunIcon = "gd_edit_fun_icon";
        public static String content = "content";
        /**
         * Field ivBackKefu holds gd_iv_back, which does not follow the field name.
         */
        public static String ivBackKefu = "gd_iv_back";
        public static String parentLayout = "parentLayout";
        public static String gdAccountDialogContent = "gd_account_dialog_content";
        public static String gdRegTitle = "gd_reg_title";
        public static String gdEditText = "gd_edit_text";
        public static String hideBtn = "hide_btn";

        /**
         * gd_float_item_icon is also an attribute name in AttrRes.
         */
        public static String gdFloatClose = "gd_float_close";
        public static String gdFloatItemText = "gd_float_item_text";
        public static String gdFloatItemIcon = "gd_float_item_icon";
        public static String bugleIcon = "bugle_icon";

        public static String keyboard = "keyboard";

        public static String gdRegTip = "gd_reg_tip";

        public static String gdRegAccount = "gd_reg_account";
        public static String gdVerifyText = "gd_verify_text";
        public static String gdVerifyCodeInput = "gd_verify_code_input";

        public static String privacyPaper = "privacy_paper";
        public static String stopStartBtn = "stop_start_btn";
        public static String updateNotice = "update_notice";

        public static String tvPermissionDesc = "tv_permission_desc";
        public static String tvPermissionOk = "tv_permission_ok";

        public static String gdMImgNoticeClose = "gd_m_img_notice_close";
        public static String translucentFloat = "translucent_float";

        public static String rlBtnContent = "rl_btn_content";

        public static String rlProgressContent = "rl_progress_content";
        public static String pernalWebView = "pernal_webView";
        public static String tvSubDesc = "tv_sub_desc";
        /**
         * Field progressBar holds progressbar in lower case. The progress id further down is a
         * different id.
         */
        public static String progressBar = "progressbar";

        public static String rootView = "root_view";
        public static String tvProgressRate = "tv_progress_rate";

        public static String showExit = "showExit";
        public static String loading = "loading";
        public static String layoutChangeAccountTitle = "layout_change_account_title";
        public static String contentLayout = "contentLayout";
        public static String progress = "progress";
        /**
         * Field toGame holds togame and updateContentTextView holds message. Neither value can be
         * derived from its field name.
         */
        public static String toGame = "togame";
        public static String updateContentTextView = "message";

        public static String imageView = "imageView";
        public static String header = "header";
        public static String title = "title";
        public static String webView = "webView";

        public static String changeAccountBtn = "changeAccountBtn";
        public static String gdEnterBtn = "gd_enter_btn";
        public static String loginBtn = "loginBtn";
        public static String payBtn = "payBtn";
        public static String payBtn2 = "payBtn2";
        public static String wxShareBtn = "wxShareBtn";
    }

    /**
     * Values name string resources whose text sits in the resource files. Changing a value here
     * needs the resource renamed to match, while changing the text needs nothing here.
     */
    public static final class StringRes {
        public static String gdCustomerSure = "gd_customer_sure";
        public static String gdCustomerTitle = "gd_customer_title";

        /**
         * gd_account_reg, gd_official_account, gd_phone_reg and gd_privacy also appear as IdRes
         * values. Each string and id of the same name is a separate resource.
         */
        public static String gdReg = "gd_reg";
        public static String permissionSimDesc = "permission_sim_desc";
        public static String permissionSdDesc = "permission_sd_desc";
        public static String gdAccountReg = "gd_account_reg";
        public static String gdHasAccount = "gd_has_account";
        public static String gdHasNotAccount = "gd_has_not_account";

        public static String fgWelcome = "fg_welcome";
        public static String fgLoginChangeAccount = "fg_login_change_account";
        public static String fgSecureFindEmail = "fg_secure_find_email";
        public static String fgPopRecovery = "fg_pop_recovery";
        public static String fgLoading = "fg_loading";

        public static String fgPopSecret = "fg_pop_secret";
        public static String fgPopLogout = "fg_pop_logout";
        public static String fgPopCustomer = "fg_pop_customer";
        public static String fgPopBind = "fg_pop_bind";
        public static String fgBack = "fg_back";
        public static String gdLogin = "gd_login";
        public static String gdEnterGame = "gd_enter_game";
        public static String gdPermissionTip = "gd_permission_tip";
        //网络检测
        public static String netErrorTitle = "net_error_title";
        public static String netErrorTips = "net_error_tips";

        // 手机号注册
        public static String gdRegPhoneTitle = "gd_reg_phone_title";
        public static String gdRegPhoneHint = "gd_reg_phone_hint";
        public static String gdRegVerifyCodeHint = "gd_reg_verify_code_hint";

        public static String gdRegSendCode = "gd_reg_send_code";

        public static String gdLoginTitle = "gd_login_title";

        public static String gdOfficialAccount = "gd_official_account";

        public static String gdPhoneReg = "gd_phone_reg";

        public static String gdLoginAccountHint = "gd_login_account_hint";
        public static String gdLoginPwdHint = "gd_login_pwd_hint";

        public static String gdRegNow = "gd_reg_now";

        public static String gdLogining = "gd_logining";

        public static String gdRegInputEmptyTips = "gd_reg_input_empty_tips";
        public static String floatViewClickCloseContent = "float_view_click_close_content";

        public static String gdDoubtGuideCopyContent = "gd_doubt_guide_copy_content";

        public static String gdRegPasswordIllegalTips = "gd_reg_password_illegal_tips";

        public static String gdRegSuccessTitle = "gd_reg_success_title";

        public static String gdRegAccountTitle = "gd_reg_account_title";
        public static String gdSaveAccountTip = "gd_save_account_tip";
        public static String gdRegAccountIllegalTips = "gd_reg_account_illegal_tips";
        public static String gdRegNotAutoAccountTips = "gd_reg_not_auto_account_tips";

        public static String gdInputVerify = "gd_input_verify";
        public static String gdRegProtocolTips = "gd_reg_protocol_tips";

        public static String gdQrcodeTip = "gd_qrcode_tip";

        public static String gdFindPwd = "gd_find_pwd";

        public static String gdPrivacy = "gd_privacy";
        public static String gdSend = "gd_send";
    }

    /**
     * Values name layout files, which Android limits to lower-case letters, digits and
     * underscores, as every entry here follows. New entries must keep to the same rule.
     */
    public static final class LayoutRes {
        public static String gdEditText = "gd_edit_text";
        /**
         * Portrait and landscape tips layouts are separate names here. Choosing between them
         * therefore falls to the code reading these fields rather than to resource qualifiers.
         */
        public static String sdkGameTipsLayout = "sdk_game_tips_layout";
        public static String sdkGameTipsLandscapeLayout = "sdk_game_tips_landscape_layout";

        public static String gdMAntiDialog = "gd_m_anti_dialog";
        // 手机号注册
        public static String gdPhoneRegView = "gd_phone_reg_view";
        public static String gdPhoneVerifyView = "gd_phone_verify_view";

        public static String gdNetErrorViewPort = "gd_net_error_view_port";

        public static String gdAccountDialogView = "gd_account_dialog_view";

        public static String gdAccountChange = "gd_account_change";

        public static String gdAccountItem = "gd_account_item";

        public static String gdFloatItem = "gd_float_item";

        public static String gdWebDialog = "gd_web_dialog";
        public static String gdCommonAlertDialog = "gd_common_alert_dialog";
        public static String demoMain = "demo_main";

        public static String gdProgressDialogSimple = "gd_progress_dialog_simple";
        public static String gdLoginView = "gd_login_view";

        public static String gdMNoticeDialog = "gd_m_notice_dialog";

        public static String gdMPersonalDialog = "gd_m_personal_dialog";
        public static String gdMLotteryDialog = "gd_m_lottery_dialog";
        public static String gdMPaywebDialog = "gd_m_payweb_dialog";

        public static String gdMWebContainerDialog = "gd_m_web_container_dialog";
        public static String gdCustomerDialogView = "gd_customer_dialog_view";
        public static String gdRegSuccDialogView = "gd_reg_succ_dialog_view";
        public static String gdConfirmDialog = "gd_confirm_dialog";

        public static String gdAccountRegView = "gd_account_reg_view";

        public static String gdRegSuccessView = "gd_reg_success_view";
        public static String gdFloatContent = "gd_float_content";
        public static String gdFloatMenu = "gd_float_menu";
        public static String gdFloatMenuLeft = "gd_float_menu_left";

        public static String gdFloatMenuRight = "gd_float_menu_right";
        public static String gdCustomerView = "gd_customer_view";

        /**
         * Field gdUpdateLayoutId holds a layout name, gd_update_layout, despite the Id in its
         * field name.
         */
        public static String gdUpdateLayoutId = "gd_update_layout";

        public static String gdDialogPermission = "gd_dialog_permission";
    }

    /**
     * Values name drawables, which follow the same lower-case naming rule as layouts. Field
     * ixbeVelLauncher holds gd_sdk_launcher.
     */
    public static final class DrawableRes {

        public static String ixbeVelLauncher = "gd_sdk_launcher";

        public static String gdTipBg = "gd_tip_bg";
        public static String gdNetWiFi = "gd_net_wifi";

        public static String gdPermissionDialogWhiteBg = "gd_permission_dialog_white_bg";
        public static String gdAccountListIcon = "gd_account_list_icon";
        public static String gdBgAccountDropSelect = "gd_bg_account_drop_select";

        public static String gdShapeWhiteRadius4 = "gd_shape_white_radius_4";
        public static String gdShapeWhiteRadius4Pressed = "gd_shape_white_radius_4_pressed";

        public static String gdDialogBg = "gd_dialog_bg";
        public static String gdIconWebClose = "gd_icon_web_close";

        public static String gdPaywebClose = "gd_payweb_close";
        public static String gdPaywebCloseNew = "gd_payweb_close_new";

        public static String gdActiveSendBg = "gd_active_send_bg";

        public static String gdBgOrg = "gd_bg_org";
        public static String gdBgProgressLoad = "gd_bg_progress_load";

        public static String gdBtnKefuBack = "gd_btn_kefu_back";

        public static String gdIconPopSecret = "gd_icon_pop_secret";
        public static String gdIconPopLogout = "gd_icon_pop_logout";
        public static String gdIconPopCustomer = "gd_icon_pop_customer";
        public static String gdIconPopBind = "gd_icon_pop_bind";

        public static String gdUpdateTopBg = "gd_update_top_bg";
        public static String gdUpdateNoticeBg = "gd_update_notice_bg";

        public static String gdUpdateHideBtn = "gd_update_hide_btn";
        public static String gdUpdateDownBtn = "gd_update_down_btn";

        public static String gdUpdateBtnOk = "gd_update_btn_ok";
        public static String gdUpdateBtnNo = "gd_update_btn_no";

        public static String gdRegsBg = "gd_regs_bg";
        public static String gdChangeLoading = "gd_change_loading";

        public static String gdPhoneRegIcon = "gd_phone_reg_icon";


        public static String gdIconBack = "gd_icon_back";
        public static String gdPrivacyUncheck = "gd_privacy_uncheck";

        public static String gdUserSetDelete = "gd_user_set_delete";
        public static String gdSelectorCommonBtnBg = "gd_selector_common_btn_bg";
        public static String gdLoginBtnBg = "gd_login_btn_bg";
        public static String gdChangeBtnBg = "gd_change_btn_bg";
        public static String gdShapeLoginDialogBg = "gd_shape_login_dialog_bg";

        public static String gdChangingLoading = "gd_changing_loading";
        public static String gdDivider = "gd_divider";
        public static String bugle = "bugle";
        public static String gdSendBg = "gd_send_bg";
        /**
         * Field gdLoadingIcon holds gd_loading. gd_change_loading, gd_changing_loading and
         * gd_img_loading are other, separate drawable names.
         */
        public static String gdLoadingIcon = "gd_loading";

        public static String gdPrivacyReadIcon = "gd_privacy_read_icon";

        public static String gdVerifyCodeIcon = "gd_verify_code_icon";
        public static String gdPwdIcon = "gd_pwd_icon";
        public static String gdAccountIcon = "gd_account_icon";

        public static String gdPwdEyeIcon = "gd_pwd_eye_icon";
        public static String gdPwdEyeCloseIcon = "gd_pwd_eye_close_icon";
        public static String gdChangingIcon = "gd_changing_icon";
        /**
         * Field absView holds gd_float_bg, which shares no spelling with the field name.
         */
        public static String absView = "gd_float_bg";

        public static String gdHelpIcon = "gd_help_icon";
        public static String gdIconFloatPop = "gd_icon_float_pop";

        public static String gdIconFloatClose = "gd_icon_float_close";

        public static String gdMIconClose = "gd_m_icon_close";
        public static String gdImgLoading = "gd_img_loading";
        public static String gdMBgNoticeTitle = "gd_m_bg_notice_title";

        public static String gdBgKefuPayHead = "gd_bg_kefu_pay_head";
        public static String gdIconPopRecovery = "gd_icon_pop_recovery";
    }

    /**
     * Values name custom view attributes. Three of them, gd_edit_icon, gd_edit_fun_icon and
     * gd_float_item_icon, equal IdRes values, and the Attr suffix on those fields keeps the Java
     * names apart.
     */
    public static final class AttrRes {
        public static String gdEditHint = "gd_edit_hint";
        public static String gdEditIconAttr = "gd_edit_icon";
        public static String gdEditFunIconAttr = "gd_edit_fun_icon";
        public static String gdFloatItemIconAttr = "gd_float_item_icon";
        public static String gdFloatItemName = "gd_float_item_name";

        public static String gdProgressBarArrowColor = "gd_progress_bar_arrow_color";
        public static String gdProgressBarFillColor = "gd_progress_bar_fill_color";
        public static String gdProgressBarBgColor = "gd_progress_bar_bg_color";
    }
}
