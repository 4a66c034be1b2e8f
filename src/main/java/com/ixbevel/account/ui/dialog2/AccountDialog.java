package com.ixbevel.account.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixbevel.account.login.AccountActionCallback;
import com.ixbevel.account.ui.adapter.AccountPageAdapter;
import com.ixbevel.account.ui.auth.BaseAuthPresenter;
import com.ixbevel.account.ui.auth.LoginPresenter;
import com.ixbevel.account.ui.auth.PhoneRegPresenter;
import com.ixbevel.account.ui.auth.RegisterPresenter;
import com.ixbevel.account.ui.pager.PageSwitchCallback;
import com.ixbevel.account.ui.pager.ViewPagerSwitcher;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.ixbevel.widget.BaseViewPager;
import com.zensatix.sdk.libs.SqR;

import java.util.ArrayList;
import java.util.List;

public class AccountDialog extends BaseDialog {
    private PageSwitchCallback pageController;
    private List<BaseAuthPresenter> pages;
    private AccountPageAdapter pageAdapter;
    private AccountActionCallback callback;
    public AccountDialog(@NonNull Context context,AccountActionCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(Util.getIdByName(SqR.LayoutRes.gdAccountDialogView, "layout", getContext()), null, false);
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);
        pages = new ArrayList<>();
        BaseViewPager viewPager = (BaseViewPager) Util.getViewByName(content, SqR.IdRes.gdAccountDialogContent);
        viewPager.setPagingEnabled(false);
        pageController = new ViewPagerSwitcher(viewPager);
        addPages();
        pageAdapter = new AccountPageAdapter((List) pages);
        viewPager.setAdapter(pageAdapter);
        pageController.onSwitch(0);
    }

    private void addPages() {
        LoginPresenter ppLoginView = new LoginPresenter(getContext());
        ppLoginView.setCallBack(pageController);
        ppLoginView.setResultListener(callback);
        pages.add(0, ppLoginView);

        PhoneRegPresenter ppPhoneReg = new PhoneRegPresenter(getContext());
        ppPhoneReg.setCallBack(pageController);
        ppPhoneReg.setResultListener(callback);
        pages.add(1, ppPhoneReg);

        RegisterPresenter ppRegView = new RegisterPresenter(getContext());
        ppRegView.setCallBack(pageController);
        ppRegView.setResultListener(callback);
        pages.add(2, ppRegView);
    }

    @Override
    public void onBackPressed() {
        callback.onFailure(205,"取消登录");
        super.onBackPressed();
    }
}
