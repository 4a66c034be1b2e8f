/*
 * Shows the account dialog: a pager with three presenter pages (login, phone registration and
 * account registration) that share one page switcher and one result listener. onCreate inflates
 * the layout, builds the switcher around the pager, creates the presenters, hands them to the
 * adapter and then asks the switcher for the login page. The constructor's listener is passed to
 * each presenter, so a successful login or registration on any page reaches the same caller.
 * Pressing back reports a failure to that listener before the dialog closes.
 */
package com.ixbevel.account.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.adapter.AccountPageAdapter;
import com.ixbevel.account.ui.presenter.BaseAccountPresenter;
import com.ixbevel.account.ui.presenter.GDAccountRegPresenter;
import com.ixbevel.account.ui.presenter.GDLoginPresenter;
import com.ixbevel.account.ui.presenter.GDPhoneRegPresenter;
import com.ixbevel.account.ui.switcher.GDAccountPageSwitcher;
import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.ixbevel.widget.BaseViewPager;
import com.zensatix.sdk.libs.SqR;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class GDAccountDialog extends BaseDialog {
    private AccountPageAdapter mAccountPageAdapter;
    private IGDAccountPageSwitcher mGDAccountPageSwitcher;
    private List<BaseAccountPresenter> mAccountPagePresenterList;
    /**
     * The caller's result listener. All three presenters share it, and onBackPressed also uses it,
     * so it is expected to be non-null.
     */
    private IAccountResultListener mLoginListener;

    public GDAccountDialog(@NonNull Context context, IAccountResultListener listener) {
        super(context);
        mLoginListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int gdAccountDialogLayout = Util.getIdByName(SqR.LayoutRes.gdAccountDialogView, "layout", context);
        LinearLayout loginLayout = (LinearLayout) getLayoutInflater().inflate(gdAccountDialogLayout, null, false);
        loginLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(loginLayout);
        // The list must exist before initPageViewList fills it.
        mAccountPagePresenterList = new ArrayList<>();
        BaseViewPager mAccountContentVP = (BaseViewPager) Util.getViewByName(loginLayout, SqR.IdRes.gdAccountDialogContent);
        mAccountContentVP.setPagingEnabled(false);
        // The switcher is created before initPageViewList because each presenter stores this
        // reference when it is set up. If it were built later, the presenters would hold null, and
        // their onSwitch calls would do nothing.
        mGDAccountPageSwitcher = new GDAccountPageSwitcher(mAccountContentVP);
        initPageViewList();
        mAccountPageAdapter = new AccountPageAdapter(mAccountPagePresenterList);
        mAccountContentVP.setAdapter(mAccountPageAdapter);
        // The login page is requested only after the adapter is attached, so the pager already has
        // its pages.
        mGDAccountPageSwitcher.onSwitch(IGDAccountPageSwitcher.LOGIN_PAGE);
    }

    private void initPageViewList() {
        GDLoginPresenter mLoginPresenter = new GDLoginPresenter(getContext());
        mLoginPresenter.setAccountPageSwitcher(mGDAccountPageSwitcher);
        mLoginPresenter.setLoginListener(mLoginListener);
        // The index passed to add fixes the page position: login is 0, phone registration is 1 and
        // account registration is 2. The adapter receives the list in this order.
        mAccountPagePresenterList.add(0, mLoginPresenter);

        GDPhoneRegPresenter mPhoneRegPresenter = new GDPhoneRegPresenter(getContext());
        mPhoneRegPresenter.setAccountPageSwitcher(mGDAccountPageSwitcher);
        mPhoneRegPresenter.setLoginListener(mLoginListener);
        mAccountPagePresenterList.add(1, mPhoneRegPresenter);

        GDAccountRegPresenter mAccountRegPresenter = new GDAccountRegPresenter(getContext());
        mAccountRegPresenter.setAccountPageSwitcher(mGDAccountPageSwitcher);
        mAccountRegPresenter.setLoginListener(mLoginListener);
        mAccountPagePresenterList.add(2, mAccountRegPresenter);
    }

    @Override
    public void onBackPressed() {
        // Reports code 205 with the cancel-login message to the caller before the base class
        // handles the back press.
        mLoginListener.onFailture(205, "取消登录");
        super.onBackPressed();
    }
}
