/*
 * Registration success panel that shows the new account and password, an optional QR code loaded
 * from a URL, and an enter-game button. It builds its child views in onFinishInflate, so
 * setAccount, which uses the cached text fields, only works after that point. Clicks on the enter
 * button reach the caller through the OnRegSuccListener set with setRegSuccListener.
 */
package com.ixbevel.account.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevel.utils.AsyncImageLoader;
import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

public class GDRegSuccessView extends RelativeLayout {

    private TextView mAccountView;
    private TextView mPwdView;
    private TextView mEnterGameView;
    /**
     * Package-visible so RegSuccessCloseListener can fire the same callback; while it is null,
     * enter clicks are ignored.
     */
    OnRegSuccListener mListener;

    public GDRegSuccessView(Context context) {
        this(context, null);
    }

    public GDRegSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GDRegSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the success layout and attaches it as children of this view; only after this
        // can the three text views be looked up by name.
        LayoutInflater.from(getContext())
                .inflate(Util.getIdByName(SqR.LayoutRes.gdRegSuccessView, "layout", getContext()), this, true);

        mAccountView = (TextView) Util.getViewByName(this, SqR.IdRes.tvAccount);
        mPwdView = (TextView) Util.getViewByName(this, SqR.IdRes.tvPassword);
        mEnterGameView = (TextView) Util.getViewByName(this, SqR.IdRes.gdEnterBtn);

        mEnterGameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after inflation still receives
                // the click.
                if (mListener != null) {
                    mListener.onEnterGameClick();
                }
            }
        });

    }

    public interface OnRegSuccListener {
        public void onEnterGameClick();
    }


    public void setQrCode(String url) {
        // A new loader is made on each call and the QR image view is looked up again, so no loader
        // is kept between calls.
        AsyncImageLoader imageLoader = new AsyncImageLoader(getContext());

        ImageView ivQr = (ImageView) Util.getViewByName(this, SqR.IdRes.ivQrView);

        imageLoader.loadDrawable(url,
                ivQr,
                new AsyncImageLoader.ImageCallback() {

                    public void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageUrl) {

                        imageView.setImageBitmap(imageDrawable);

                    }
                });
    }

    public void setAccount(String account,String pwd){
        mAccountView.setText(account);
        mPwdView.setText(pwd);
    }

    public void setQrCodeVisible(boolean isVisible){
        if(isVisible){
            Util.getViewByName(this, SqR.IdRes.llQrContainer).setVisibility(VISIBLE);
        }else{
            Util.getViewByName(this, SqR.IdRes.llQrContainer).setVisibility(GONE);
        }
    }

    public void setRegSuccListener(OnRegSuccListener listener) {
        this.mListener = listener;
    }

    public interface RegSuccessCallback{
        void onClose();
    }
}
