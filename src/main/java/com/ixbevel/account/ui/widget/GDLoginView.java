/*
 * Login screen that prefills the last username and the decompressed saved password, routes its
 * links and buttons to GDLoginPresenter, and offers a dropdown of saved accounts. In
 * onFinishInflate it binds the two GDEditText inputs, wires clicks, starts the password masked and
 * sets up the download-info marquee. It then posts a task that loads saved accounts from file and
 * switches to account registration when there are none. The account popup is built lazily on first
 * open from that loaded list, and choosing an entry fills both inputs.
 */
package com.ixbevel.account.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixbevel.account.ui.adapter.AccountListAdapter;
import com.ixbevel.account.ui.presenter.GDLoginPresenter;
import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;
import com.ixbevel.bean.UserInfo;
import com.ixbevel.core.IConfig;
import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.DisplayUtil;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;
import com.ixbevel.widget.MarqueeTextView;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.LogUtils;
import com.zensatix.sdk.libs.SqR.DrawableRes;
import com.zensatix.sdk.libs.SqR.IdRes;

import java.util.List;

/**
 * 登录主界面
 */

public class GDLoginView extends RelativeLayout {

    GDLoginPresenter mPresenter;
    GDEditText mAccountInputView;
    GDEditText mPwdInputView;
    /**
     * Starts false, matching the masked transformation applied in onFinishInflate.
     */
    private boolean isShowPwd;
    /**
     * Created lazily by initPopWindows on the first tap of the account field's function icon.
     */
    PopupWindow mAccountListView;

    /**
     * Filled by the task posted in onFinishInflate and handed to the popup's adapter when the
     * popup is first built.
     */
    List<UserInfo> mAccountList;


    public GDLoginView(Context context) {
        this(context, null);
    }

    public GDLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GDLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAccountInputView = (GDEditText)Util.getViewByName(this, IdRes.gdAccountInput);
        mPwdInputView = (GDEditText)Util.getViewByName(this, IdRes.gdPwdInput);
        //SDK前台显示上次登陆的用户名
        mAccountInputView.setText(Util.getUsername(getContext()));
        //登录界面密码处回显时解压
        mPwdInputView.setText(ZipString.zipString2Json(Util.getPassword(getContext())));

        Util.getViewByName(this, IdRes.gdRegNow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSwitch(IGDAccountPageSwitcher.ACCOUNT_REG_PAGE);
            }
        });

        Util.getViewByName(this, IdRes.gdFindPwd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               mPresenter.forgotPassword();
            }
        });

        Util.getViewByName(this, IdRes.gdHelp).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showCustomerDialog(getContext());
            }
        });

        Util.getViewByName(this, IdRes.gdLoginBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mPresenter.login(mAccountInputView.getText(), mPwdInputView.getText());
            }
        });

        mAccountInputView.setOnFunIconClickListener(new GDEditText.OnFunIconClickListener() {
            @Override
            public void onFunIconClick(View view) {
                showAccountList();
            }
        });

        // Start masked so the display agrees with isShowPwd being false.
        mPwdInputView.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdInputView.setOnFunIconClickListener(new GDEditText.OnFunIconClickListener() {
            @Override
            public void onFunIconClick(View view) {
                togglePwd();
            }
        });
        initDownInfo();

        // The deferred task reads mPresenter, so setPresenter must have been called before the
        // message queue runs it.
        post(new Runnable() {
            @Override
            public void run() {
                mAccountList = AccountTools.getAccountFromFile(getContext());
                // A null or empty saved-account list sends the user straight to the account
                // registration page.
                if (mAccountList == null || mAccountList.size() == 0) {
                    mPresenter.onSwitch(IGDAccountPageSwitcher.ACCOUNT_REG_PAGE);
                }
            }
        });
    }


    public void setPresenter(GDLoginPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Looks the login button up by name on every call rather than caching it.
     */
    public void setLoginBtnEnable(boolean enable) {
        Util.getViewByName(this, IdRes.gdLoginBtn).setEnabled(enable);
    }

    /**
     * Each tap is tracked, then the popup is built if needed and toggled: shown when hidden,
     * dismissed when showing.
     */
    final void showAccountList() {
        GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_SELECT_ACCOUNT_BUTTON);
        if (mAccountListView == null) {
            initPopWindows();
        }
        if (!mAccountListView.isShowing()) {
            int[] location = new int[2];
            mAccountInputView.getLocationInWindow(location);
            // Anchors the popup just below the account input in window coordinates, e.g. an input
            // at (40, 200) with height 48 puts the popup at (40, 248).
            mAccountListView.showAtLocation(mAccountInputView, Gravity.NO_GRAVITY,
                    location[0], location[1] + mAccountInputView.getHeight());
        } else {
            mAccountListView.dismiss();
        }
    }

    /**
     * Sizes the popup from the account input's current width, fixed at first open, with a height
     * of 187dp converted to pixels.
     */
    private void initPopWindows() {

        ListView listView = new ListView(getContext());
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(getContext().getResources().getDrawable(Util.getIdByName(DrawableRes.gdDivider,
                "drawable", getContext().getPackageName(), getContext())));

        // The last argument makes the popup focusable so it can take touches and be dismissed from
        // outside.
        mAccountListView = new PopupWindow(listView,
                mAccountInputView.getWidth(),
                DisplayUtil.dip2px(getContext(), 187),
                true);

        mAccountListView.setFocusable(true);
        mAccountListView.setOutsideTouchable(true);
        mAccountListView.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mAccountListView.setBackgroundDrawable(
                getContext().getResources().getDrawable(Util.getIdByName(DrawableRes.gdBgAccountDropSelect,
                        "drawable", getContext().getPackageName(), getContext())));

        // The adapter gets whatever mAccountList holds now; if the posted load has not run yet,
        // that is null.
        AccountListAdapter adapter = new AccountListAdapter(getContext(), mAccountList, new AccountListAdapter.IAccountCallBack() {

            @Override
            public void onChoosed(Bundle accountBundle) {//从账号列表 中获取 用户名 和 密码
                if (mAccountListView != null) {
                    mAccountListView.dismiss();
                }
                // Prefers the alias and falls back to the plain user name when the alias is null
                // or empty.
                if (TextUtils.isEmpty(accountBundle.getString("ualias"))) {
                    mAccountInputView.setText(accountBundle.getString("uname"));
                } else {
                    mAccountInputView.setText(accountBundle.getString("ualias"));
                }
                // 拿到的密码是已经压缩后的， ZipString.zipString2Json 这个是解压缩的方法
                mPwdInputView.setText(ZipString.zipString2Json(accountBundle.getString("upwd")));
            }

            @Override
            public void onEmpty() {
                // Both fields are cleared together so no stale password stays next to an emptied
                // account.
                mAccountInputView.setText("");
                mPwdInputView.setText("");
            }
        });

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the typed text, swaps the transformation and eye icon, flips isShowPwd, then writes
     * the same text back.
     */
    final void togglePwd() {
        String pwd = mPwdInputView.getText().toString();
        // When the password is currently shown, it is masked again and the closed-eye icon used;
        // otherwise it is revealed with the open-eye icon.
        if (isShowPwd) {
            mPwdInputView.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdInputView.setFunIconResId(Util.getIdByName(DrawableRes.gdPwdEyeCloseIcon, "drawable", getContext()));

        } else {
            mPwdInputView.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdInputView.setFunIconResId(Util.getIdByName(DrawableRes.gdPwdEyeIcon, "drawable", getContext()));
        }
        isShowPwd = !isShowPwd;

        mPwdInputView.setText(pwd);
    }
    private void initDownInfo() {

        MarqueeTextView marqueeTextView = ((MarqueeTextView) Util.getViewByName(this, IdRes.gdDownInfo));

        // Trimming only decides visibility; the marquee shows the untrimmed text.
        if (TextUtils.isEmpty(IConfig.tips_downinfo.trim())) {
            marqueeTextView.setVisibility(View.GONE);
        } else {
            marqueeTextView.setVisibility(View.VISIBLE);
            marqueeTextView.setText(IConfig.tips_downinfo);
        }

        // The listener is attached in both cases, but a GONE marquee receives no clicks.
        marqueeTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("down load btn click");
                mPresenter.handleDownInfo();

            }
        });
    }
}
