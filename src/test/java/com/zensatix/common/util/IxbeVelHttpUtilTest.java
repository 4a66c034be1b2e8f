package com.zensatix.common.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.SdkTestCase;

/** Issue 19: the request utility's GET, and its HTTP DNS fallback when the answer is empty. */
public class IxbeVelHttpUtilTest extends SdkTestCase {
    private final IxbeVelHttpUtil util = IxbeVelHttpUtil.getInstance(RuntimeEnvironment.getApplication());
    /** "ok:" and the reply, or "error:" and the message. */
    private String heard;
    /**
     * Replies are awaited with waitFor on heard rather than checked right after the call.
     */
    private final GDRequestCallBack callBack = new GDRequestCallBack() {
        @Override
        public void onRequestSuccess(String result) {
            heard = "ok:" + result;
        }

        @Override
        public void onRequestError(String msg) {
            heard = "error:" + msg;
        }
    };

    @Test
    public void getSendsAGetWithTheParamsInTheQuery() {
        // The route echoes the method and the params it received, so "GET {a=1}" shows both the
        // method and the parameter.
        server.route("/echo", (p, ex) -> StubServer.html(ex.getRequestMethod() + " " + p));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", "1");
        util.get(server.url("/echo"), params, callBack);
        waitFor("reply", () -> heard != null);
        assertEquals("ok:GET {a=1}", heard);
    }

    @Test
    public void emptyHttpDnsAnswerReachesTheCallerAsAnError() {
        server.route("/d", (p, ex) -> StubServer.html(""));
        // HTTP_DNS_URL and lastDnsTimestamp are shared state. The finally block restores both so
        // later tests are unaffected.
        String dns = IxbeVelHttpUtil.HTTP_DNS_URL;
        IxbeVelHttpUtil.HTTP_DNS_URL = server.url("/d");
        // within a minute of a DNS failure a listed host is asked of the HTTP DNS service first
        util.lastDnsTimestamp = System.currentTimeMillis();
        try {
            util.post("https://m.api.m.gamevendor.example/sdk/login", new HashMap<String, String>(), callBack);
            waitFor("reply", () -> heard != null);
            // The empty DNS answer must reach the caller through onRequestError rather than
            // leaving it without a reply.
            assertEquals("error:网络请求失败", heard);
        } finally {
            IxbeVelHttpUtil.HTTP_DNS_URL = dns;
            util.lastDnsTimestamp = 0;
        }
    }
}
