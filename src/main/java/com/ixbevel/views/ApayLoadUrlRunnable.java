package com.ixbevel.views;

class ApayLoadUrlRunnable implements Runnable {
    final ApayCallback callback;
    final String url;

    ApayLoadUrlRunnable(ApayCallback paramApayCallback, String paramString) {
        this.callback = paramApayCallback;
        this.url = paramString;
    }

    public void run() {
        // WebView calls must be on the UI thread; this runnable is posted through runOnUiThread.
        this.callback.webView.loadUrl(this.url);
    }
}
