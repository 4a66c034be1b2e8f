/*
 * Loads a given URL into the WebView held by an ApayCallback, which posts this to the UI thread.
 */
package com.ixbevel.views;

class ApayLoadUrlRunnable implements Runnable {
    final ApayCallback callback;
    final String url;

    ApayLoadUrlRunnable(ApayCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public void run() {
        this.callback.webView.loadUrl(this.url);
    }
}
