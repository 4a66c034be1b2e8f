/*
 * Account registration screen that binds its already-inflated child views in onFinishInflate and
 * hands each tap to GDAccountRegPresenter: switching to login or phone registration, the help
 * dialog, registering with the typed credentials, and opening the clause page. It also prefills
 * both inputs with a generated account and password from AutoRegAccountHelper. It lets the privacy
 * check icon flip the presenter's clause flag.
 */
package com.ixbevel.account.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbevel.account.manager.AutoRegAccountHelper;
import com.ixbevel.account.ui.presenter.GDAccountRegPresenter;
import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;
import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR.DrawableRes;
import com.zensatix.sdk.libs.SqR.IdRes;

/**
 * 账号注册界面
 */
public class GDAccountRegView extends RelativeLayout {

    /**
     * Assigned through setPresenter; every click handler below dereferences it without a null
     * check, so it must be set before the user can tap anything.
     */
    GDAccountRegPresenter mPresenter;
    GDEditText mAccountInputView;
    GDEditText mPwdInputView;

    public GDAccountRegView(Context context) {
        this(context, null);
    }

    public GDAccountRegView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GDAccountRegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are found by resource name, so this only works once inflation has added them;
        // the casts require the layout to declare GDEditText for these ids.
        mAccountInputView = (GDEditText)Util.getViewByName(this, IdRes.gdAccountInput);
        mPwdInputView = (GDEditText)Util.getViewByName(this, IdRes.gdPwdInput);

        Util.getViewByName(this, IdRes.gdAccountLogin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSwitch(IGDAccountPageSwitcher.LOGIN_PAGE);
            }
        });

        Util.getViewByName(this, IdRes.gdPhoneReg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSwitch(IGDAccountPageSwitcher.PHONE_REG_PAGE);
            }
        });

        Util.getViewByName(this, IdRes.gdHelp).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showCustomerDialog(getContext());
            }
        });

        Util.getViewByName(this, IdRes.gdRegBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No validation happens here; the raw text of both fields goes straight to the
                // presenter.
                mPresenter.accountRegister(mAccountInputView.getText(), mPwdInputView.getText());
            }
        });

        Util.getViewByName(this, IdRes.privacyPaper).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toClausePage(GDAccountRegView.this.getContext());
            }
        });

        // Whatever account and password AutoRegAccountHelper passes to onResult overwrite both
        // input fields.
        new AutoRegAccountHelper(getContext()).autoAccount(false, new AutoRegAccountHelper.IAutoAccountListener() {
            @Override
            public void onResult(String account, String password) {
               mAccountInputView.setText(account);
                mPwdInputView.setText(password);
            }
        });

        final ImageView privacyImage  = (ImageView)Util.getViewByName(this, IdRes.gdPrivacyCheck);
        privacyImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement state lives in the presenter and the image only mirrors it: each
                // tap flips the flag and picks the matching drawable, e.g. a status of true
                // becomes false and shows the unchecked icon.
                if (mPresenter.getClauseStatus()) {
                    mPresenter.setClauseStatus(false);
                    privacyImage.setImageResource(Util.getIdByName(DrawableRes.gdPrivacyUncheck, "drawable", getContext()));
                } else {
                    mPresenter.setClauseStatus(true);
                    privacyImage.setImageResource(Util.getIdByName(DrawableRes.gdPrivacyReadIcon, "drawable", getContext()));
                }
            }
        });
    }

    public void setPresenter(GDAccountRegPresenter presenter) {
        mPresenter = presenter;
    }
}
