/*
 * Sends the SDK's GET and POST calls through HttpUtil and, for a fixed list of API hosts, falls
 * back to IP addresses found over HTTP DNS. A normal request that fails for a listed host stamps
 * lastDnsTimestamp; for the next minute, isDNSAttack routes requests for listed hosts straight to
 * downGradeRequest. downGradeRequest uses the host's ipCache entry while its TTL holds, and
 * otherwise runs httpDNS, which caches the reply and calls back in. retry then tries the IPs one
 * at a time, sending the original host name as the Host header.
 */
package com.zensatix.common.util;

import android.content.Context;

import com.sdk.gd.net.HttpRequestCallBack;
import com.sdk.gd.net.HttpUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络工具类
 */
public class IxbeVelHttpUtil {
    private static final String TAG = "IxbeVelHttpUtil";

    public static final String HOST = "sdkvendor.example";
    /** HTTP DNS 服务地址（可设置） */
    public static String HTTP_DNS_URL = "http://119.29.29.29/d";
    private static final String HTTP_DNS_ID = "YOUR_HTTP_DNS_ID";

    /**
     * Only these exact names take the IP fallback: needRetry compares with equals, so a different
     * case or an extra subdomain does not match.
     */
    private static final String[] hosts = new String[]{
            "m.api.m.gamevendor.example", "s.api.m.gamevendor.example", "mpay.api.m.gamevendor.example", "spay.api.m.gamevendor.example", "pvt.api.m.gamevendor.example",
            "m-api.gamevendor-cn.example", "s-api.gamevendor-cn.example", "mpay-api.gamevendor-cn.example", "spay-api.gamevendor-cn.example", "pvt-api.gamevendor-cn.example"
    };
    /**
     * Keyed by host name. It is filled by httpDNS and HttpDnsCallBack, and read and pruned by
     * downGradeRequest.
     */
    Map<String, IpModel> ipCache;// ip缓存
    /**
     * Starts at 0, so isDNSAttack stays false until the first failure on a listed host. It is set
     * by the error handlers in get, post and the fallback callbacks.
     */
    long lastDnsTimestamp; // 最近一次发生dns解析异常的时间

    private static IxbeVelHttpUtil instance;
    private Context mContext;
    private static final String METHOD_GET = "get";
    private static final String METHOD_POST = "post";

    /**
     * 60 * 1000 = 60000 milliseconds, compared against the time since lastDnsTimestamp.
     */
    private static final long EFFECTIVE_TIME = 60 * 1000;// 降级方案的有效时间：1分钟
    private IxbeVelHttpUtil(Context context) {
        mContext = context;
        ipCache = new HashMap<>();
    }

    /**
     * One HTTP DNS answer: the IPs for a host, the TTL in seconds, and the time in milliseconds
     * when they were stored.
     */
    static class IpModel {
        IpModel(String[] ips, int ttl, long requestTimestamp) {
            this.ips = ips;
            this.ttl = ttl;// httpDns返回的有效时间
            this.requestTimestamp = requestTimestamp;// 请求的日期
        }
        private String[] ips;
        private int ttl;
        private long requestTimestamp;

        // 是否在生效范围内
        boolean isEffective() {
            // Elapsed milliseconds are divided by 1000 and truncated to whole seconds before
            // comparing with ttl. With a ttl of 60, an entry is effective at 59999 ms but not at
            // 60000 ms. A ttl of 0 is never effective.
            return (System.currentTimeMillis() - requestTimestamp) / 1000 < ttl;
        }
    }

    /**
     * A cursor over an IpModel's IPs for retry(IpRetryRequest), advanced through GetRetryCallBack
     * and PostRetryCallBack. ipIndex starts at 0.
     */
    static class IpRetryRequest {
        int ipIndex;
        IpModel ipModel;
        String url;
        String method;
        HashMap<String, String> params;
        GDRequestCallBack callBack;

        IpRetryRequest(String url, String method, IpModel ipModel, HashMap<String, String> params, GDRequestCallBack callBack) {
            this.url = url;
            this.method = method;
            this.ipModel = ipModel;
            this.params = params;
            this.callBack = callBack;
        }

        /**
         * Returns the IPs in order, advancing the cursor each time. With two IPs it returns
         * ips[0], then ips[1], then null.
         */
        String getRetryIp() {
            if(this.ipIndex < this.ipModel.ips.length) {
                String ip = this.ipModel.ips[ipIndex];
                this.ipIndex++;
                return ip;
            }

            return null;
        }
    }

    /**
     * The same cursor as IpRetryRequest, used on the downGradeRequest path, where retry builds
     * anonymous callbacks.
     */
    static class DownGradeRequest {
        int ipIndex;
        IpModel ipModel;
        String url;
        String method;
        HashMap<String, String> params;
        GDRequestCallBack callBack;

        DownGradeRequest(String method, String url, IpModel ipModel, HashMap<String, String> params, GDRequestCallBack callBack ) {
            this.method = method;
            this.url = url;
            this.ipModel = ipModel;
            this.params = params;
            this.callBack = callBack;
        }

        // 获取下一次的ip
        String getRetryIp() {
            // null tells retry that every IP was tried, which ends the chain with a failure.
            if (ipIndex < ipModel.ips.length) {
                String ip = ipModel.ips[ipIndex];
                ipIndex++;
                return ip;
            }
            return null;
        }
    }

    /**
     * The context of the first caller is the one kept; context arguments on later calls are
     * ignored.
     */
    public static IxbeVelHttpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (IxbeVelHttpUtil.class) {
                if(instance == null)
                    instance = new IxbeVelHttpUtil(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 发送post 请求
     *
     * @param url      地址
     * @param params   参数
     * @param callBack 回调
     */
    public void post(final String url, final HashMap<String, String> params, final GDRequestCallBack callBack) {
        // isDNSAttack is evaluated first on every call, so SSL checks get switched back on once
        // the window has passed. The normal path is taken outside the window, for track URLs, or
        // for unlisted hosts; otherwise the request goes straight to the fallback.
        LogUtils.e(TAG, "post url" + url);

        // 未发生dns解析异常 || 是track接口 || 该请求不是需要降级的域名
        if (!isDNSAttack() || url.contains("track.sdkvendor.example") || !needRetry(getHost(url))) {
            // 发送请求
            HttpUtil.getInstance(mContext).post(url, params, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String result) {
                    LogUtils.e(TAG, "post url" + url + ",onRequestSuccess'");
                    callBack.onRequestSuccess(result);
                }

                @Override
                public void onRequestError(String error) {
                    LogUtils.e(TAG, "post url" + url + ",onRequestError'");
                    // A failure at time T on a listed host makes requests for listed hosts until T
                    // + 60000 ms skip the normal path. This request itself falls back at once.
                    if (!url.contains("track.sdkvendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        // 采取降级方案
                        downGradeRequest(METHOD_POST, url, params, callBack);
                    } else {
                        callBack.onRequestError(error);
                    }
                }
            });
        } else {
            // 采取降级方案
            downGradeRequest(METHOD_POST, url, params, callBack);
        }
    }

    /**
     * 发送get 请求
     *
     * @param url      地址
     * @param params   参数
     * @param callBack 回调
     */
    public void get(final String url, final HashMap<String, String> params, final GDRequestCallBack callBack) {
        // 未发生dns解析异常 || 是track接口 || 该请求不是需要降级的域名
        if (!isDNSAttack() || url.contains("track.sdkvendor.example") || !needRetry(getHost(url))) {
            // 发送请求
            HttpUtil.getInstance(mContext).get(url, params, null, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String result) {
                    callBack.onRequestSuccess(result);
                }

                @Override
                public void onRequestError(String error) {
                    // The same rule as in post: listed, non-track hosts fall back after stamping
                    // the failure time; others pass the error through.
                    if (!url.contains("track.sdkvendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        // 采取降级方案
                        downGradeRequest(METHOD_GET, url, params, callBack);
                    } else {
                        callBack.onRequestError(error);
                    }
                }
            });
        } else {
            // 采取降级方案
            downGradeRequest(METHOD_GET, url, params, callBack);
        }
    }

    /**
     * 降级方案执行
     */
    final void downGradeRequest(String method, String url, HashMap<String, String> params, GDRequestCallBack callBack) {
        // There are three cases. An effective cache entry starts IP retries. An expired entry is
        // removed and refreshed. A missing entry is looked up. After a lookup, httpDNS calls this
        // method again with the new entry cached.
        String host = getHost(url);
        IpModel ipModel = ipCache.get(host);
        if (ipModel != null) {
            if (ipModel.isEffective()) {
                retry(new DownGradeRequest(method, url, ipModel, params, callBack));
            } else {
                ipCache.remove(host);// 移除失效缓存
                httpDNS(method, url, params, callBack);
            }
        } else {// 没有生效的ip缓存，重新通过http dns获取ip
            httpDNS(method, url, params, callBack);
        }
    }

    /**
     * 采用获取到的ip进行请求重试
     *
     * @param request 重试请求实体
     */
    final void retry(DownGradeRequest request) {
        // Each call uses up one IP. An error calls retry again with the same request, so IPs are
        // tried in order until one succeeds, the TTL runs out, or the list is exhausted.
        LogUtils.e(TAG, "retry --> " + request.ipIndex);

        String ip = request.getRetryIp();
        if (ip != null) {
            // exchangeHost keeps only the protocol, the IP and the path of the original URL.
            String url = exchangeHost(ip, request.url);
            if (request.method.equals(METHOD_GET)) {
                Map<String, String> header = new HashMap<>();
                // The Host header carries the original name while the connection goes to the IP.
                header.put("Host", getHost(request.url));
                // setSSLIgnore(true) is set on the shared HttpUtil, so it applies to every request
                // through it until isDNSAttack, outside the window, sets it back to false.
                HttpUtil.getInstance(mContext).setSSLIgnore(true);
                HttpUtil.getInstance(mContext).get(url, request.params, header, new HttpRequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        log("retry --> onRequestSuccess: " + result);
                        request.callBack.onRequestSuccess(result);
                    }

                    @Override
                    public void onRequestError(String error) {
                        // An expired entry ends the chain with the generic message rather than the
                        // server's error text.
                        if (request.ipModel.isEffective()) {
                            retry(request);
                        } else {
                            request.callBack.onRequestError("网络请求失败");
                        }
                    }
                });
            } else {
                Map<String, String> header = new HashMap<>();
                header.put("Host", getHost(request.url));
                HttpUtil.getInstance(mContext).setSSLIgnore(true);
                HttpUtil.getInstance(mContext).post(url, request.params, header, new HttpRequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        log("retry --> onRequestSuccess: " + result);
                        request.callBack.onRequestSuccess(result);
                    }

                    @Override
                    public void onRequestError(String error) {
                        if (request.ipModel.isEffective()) {
                            retry(request);
                        } else {
                            request.callBack.onRequestError("网络请求失败");
                        }
                    }
                });
            }
        } else {
            // All IPs were used up without a success.
            request.callBack.onRequestError("网络请求失败");
        }
    }

    /**
     * 采用缓存的ip进行请求重试
     *
     * @param request 重试请求实体
     */
    final void retry(IpRetryRequest request) {
        // Works like retry(DownGradeRequest), but hands each reply to GetRetryCallBack or
        // PostRetryCallBack, which call back into this method on error.
        LogUtils.e(TAG, "retry --> " + request.ipIndex);

        String ip = request.getRetryIp();
        if (ip != null) {
            String url = exchangeHost(ip, request.url);
            Map<String, String> header = new HashMap<>();
            header.put("Host", getHost(request.url));
            HttpUtil.getInstance(mContext).setSSLIgnore(true);
            if (request.method.equals(METHOD_GET)) {
                HttpUtil.getInstance(mContext).get(url, request.params, header, new GetRetryCallBack(this, request));
            } else {
                HttpUtil.getInstance(mContext).post(url, request.params, header, new PostRetryCallBack(this, request));
            }
        } else {
            request.callBack.onRequestError("网络请求失败");
        }
    }

    /**
     * 执行http dns请求
     *
     * @param method   请求方法
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 回调
     */
    private void httpDNS(final String method, final String url, final HashMap<String, String> params, final GDRequestCallBack callBack) {
        final String host = getHost(url);
        // Asks the HTTP DNS service about the host name encoded with HttpDNSUtils.enEBC.
        String httpDnsUrl = HTTP_DNS_URL + "?dn=" + HttpDNSUtils.enEBC(host) + "&id=" + HTTP_DNS_ID + "&ttl=" + 1;
        HttpUtil.getInstance(mContext).get(httpDnsUrl, new HttpRequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                String originData = HttpDNSUtils.deEBC(result);
                log(originData);
                String[] datas = originData.split(",");
                String[] ips = datas[0].split(";");
                int ttl;
                // The catch covers both a missing second field (ArrayIndexOutOfBoundsException)
                // and a non-numeric TTL (NumberFormatException). Nothing is cached, and the caller
                // gets the generic failure.
                try {
                    ttl = Integer.parseInt(datas[1]);
                } catch (RuntimeException e) { // 无解析结果（空应答）或ttl不是数字
                    callBack.onRequestError("网络请求失败");
                    return;
                }
                IpModel ipModel = new IpModel(ips, ttl, System.currentTimeMillis());
                // Caching before calling downGradeRequest is what makes that call take the retry
                // branch instead of looking the host up again.
                ipCache.put(host, ipModel);

                downGradeRequest(method, url, params, callBack);
            }

            @Override
            public void onRequestError(String error) {
                log("http dns request error: " + error);

                callBack.onRequestError(error);
            }
        });
    }

    /**
     * 从url中获取host
     *
     * @param url 网络地址
     * @return host，解析失败时为空字符串
     */
    final String getHost(String url) {
        // Stays "" for a null, empty or malformed URL; "" matches no entry in hosts, so needRetry
        // returns false for it.
        String host = "";
        if (url != null && !"".equals(url)) {
            try {
                URL _url = new URL(url);
                host = _url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        log("getHost url: " + url + ", host: " + host);
        return host;
    }

    /**
     * 将url中的host换成传入的ip
     *
     * @param ip
     * @param url
     * @return
     */
    private String exchangeHost(String ip, String url) {
        log("exchangeHost ip --> " + ip + ", url --> " + url);

        String result = "";
        try {
            URL _url = new URL(url);
            String protocol = _url.getProtocol();
            log(protocol);
            String path = _url.getPath();
            log(path);
            result = protocol + "://" + ip + path;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        log(result);
        return result;
    }

    final void log(String msg) {
        LogUtils.e(TAG, msg);
    }

    /**
     * 是否处于dns解析异常后的降级期
     *
     * @return
     */
    private boolean isDNSAttack() {
        // 如果当前时间与发生dns解析异常的时间差<1分钟，采取降级方案
        boolean dnsFlag = (System.currentTimeMillis() - lastDnsTimestamp < EFFECTIVE_TIME);

        // 没有dns解析异常时，恢复https的ssl校验
        if (!dnsFlag) {
            // This runs on every check outside the window. Example: a failure stamped at 1000 ms
            // and a check at 61000 ms give 60000 < 60000, which is false, so the window is over
            // and SSL checks are back on.
            HttpUtil.getInstance(mContext).setSSLIgnore(false);
        }

        return dnsFlag;
    }

    final boolean needRetry(String host) {
        // A linear search for an exact match. An empty host, as getHost returns on failure, never
        // matches.
        boolean needRetry = false;
        for (int i = 0; i < hosts.length; i++) {
            if (host.equals(hosts[i])) {
                needRetry = true;
                break;
            }
        }
        return needRetry;
    }
}
