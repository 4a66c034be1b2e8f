package com.sdk.gd.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络请求：HttpURLConnection在后台线程执行，结果在主线程回调。
 * post以application/x-www-form-urlencoded提交参数，get把参数拼在地址后。
 */
public class HttpUtil {
    /**
     * Ten seconds each for connect and for read, so one request can take up to twenty seconds
     * before failing.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static volatile HttpUtil instance;

    private final ExecutorService executor;
    // 降级请求按ip访问https时，证书照常校验，域名按请求头Host校验而不按ip
    private volatile boolean sslIgnore = false;

    private HttpUtil() {
        // At most three requests run at once, and the rest wait in an unbounded queue. Daemon
        // threads do not keep the process alive.
        executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "gd-http");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * The context is not read. Every caller shares the same instance and thread pool.
     */
    public static HttpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null)
                    instance = new HttpUtil();
            }
        }
        return instance;
    }

    public void setSSLIgnore(boolean ignore) {
        sslIgnore = ignore;
    }

    public void post(String url, HashMap<String, String> params, HttpRequestCallBack callBack) {
        post(url, params, null, callBack);
    }

    public void post(String url, HashMap<String, String> params, Map<String, String> headers,
                     HttpRequestCallBack callBack) {
        execute("POST", url, encodeParams(params), headers, callBack);
    }

    public void get(String url, HttpRequestCallBack callBack) {
        get(url, null, null, callBack);
    }

    public void get(String url, HashMap<String, String> params, Map<String, String> headers,
                    HttpRequestCallBack callBack) {
        // A null or empty map leaves the url untouched. For example, "/p?a=1" with {b=2} becomes
        // "/p?a=1&b=2".
        String query = encodeParams(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        execute("GET", url, null, headers, callBack);
    }

    private void execute(final String method, final String url, final String body,
                         final Map<String, String> headers, final HttpRequestCallBack callBack) {
        // Read when the request is queued, so a later setSSLIgnore call does not affect requests
        // already waiting.
        final boolean ignore = sslIgnore;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = request(method, url, body, headers, ignore);
                } catch (Exception e) {
                    // Any failure ends here, including a non-2xx status, a timeout, a bad url or
                    // an unknown response charset.
                    deliver(callBack, false, "网络请求失败: " + e);
                    return;
                }
                deliver(callBack, true, result);
            }
        });
    }

    private void deliver(final HttpRequestCallBack callBack, final boolean success, final String text) {
        // Without a callback the request still runs and its result is dropped.
        if (callBack == null) {
            return;
        }
        // A handler on the main looper, so both callbacks always run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onRequestSuccess(text);
                } else {
                    callBack.onRequestError(text);
                }
            }
        });
    }

    private String request(String method, String url, String body, Map<String, String> headers,
                           boolean ignore) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The verifier must be set before the connection opens, and getOutputStream or
            // getResponseCode opens it. The certificate is checked against the Host header value
            // instead of the url host.
            if (ignore && conn instanceof HttpsURLConnection && headers != null && headers.get("Host") != null) {
                verifyHost((HttpsURLConnection) conn, headers.get("Host"));
            }
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type passed in for a
                // POST body.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The byte count of the UTF-8 body, not the character count. For example, "a=中" is
                // 3 characters but 5 bytes.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            return read(conn.getInputStream(), charset(conn.getContentType()));
        } finally {
            // Runs on success and on every exception path.
            conn.disconnect();
        }
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads until end of stream, so the whole response body is held in memory.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    // Skips the 8 characters of "charset=" and strips quotes. For example,
                    // charset="GBK" gives GBK.
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        // Used when there is no Content-Type header or it has no charset part.
        return "UTF-8";
    }

    /**
     * HashMap order is not fixed, so pair order can differ between calls. URLEncoder turns a space
     * into '+', so {a=b c} gives "a=b+c".
     */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                String value = entry.getValue();
                // A null value is sent as an empty value, "key=".
                sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void verifyHost(HttpsURLConnection conn, final String host) {
        conn.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Ignores the hostname the connection reports and uses the default verifier with
                // the given host.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        });
    }
}
