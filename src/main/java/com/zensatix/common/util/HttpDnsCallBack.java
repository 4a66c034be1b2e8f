/*
 * Handles the HTTP DNS reply for one host. It decodes the body with HttpDNSUtils.deEBC, reads the
 * semicolon-separated IPs before the comma and the TTL in seconds after it, and caches them in the
 * util's ipCache. It then calls downGradeRequest again, which now finds the fresh entry and starts
 * IP retries. A lookup error goes straight to the caller.
 */
package com.zensatix.common.util;

import com.sdk.gd.net.HttpRequestCallBack;

import java.util.HashMap;

class HttpDnsCallBack implements HttpRequestCallBack {

    final IxbeVelHttpUtil util;
    final String host;
    final String method;
    final String url;
    final HashMap params;
    final GDRequestCallBack callBack;

    HttpDnsCallBack( IxbeVelHttpUtil util, String host, String method, String url, HashMap params, GDRequestCallBack callBack ) {
        this.util = util;
        this.host = host;
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void onRequestSuccess(String result) {
        String originData = HttpDNSUtils.deEBC(result);
        util.log(originData);

        String[] datas = originData.split(",");
        String[] ips = datas[0].split(";");
        // There is no catch here, so a body with no comma or a non-numeric TTL throws instead of
        // reaching callBack.
        int ttl = Integer.parseInt(datas[1]);

        IxbeVelHttpUtil.IpModel ipModel = new IxbeVelHttpUtil.IpModel(ips, ttl, System.currentTimeMillis());
        util.ipCache.put(host, ipModel);

        util.downGradeRequest(method, url, params, callBack);
    }

    @Override
    public void onRequestError(String error) {
        util.log("http dns request error: " + error);

        callBack.onRequestError(error);
    }
}
