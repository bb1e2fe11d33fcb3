/*
 * Checks how the app answers a WechatPay request sent as paywrapper:requestPay, first with default
 * settings and then with PAY_WRAPPER_ENABLED set to false. Each test launches its own Host, sends
 * the calls and asserts on the reply and toast lines collected in host.out.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class WechatPayTest {
    private static final String PAY = "{\"payWay\":\"WechatPay\",\"sku\":\"s1\",\"price\":1,\"count\":1,\"currency\":\"CNY\"}";

    @Test
    public void payWayWithWeChatNotInstalledRepliesOnceAndTheAnswerIsLogged() throws Exception {
        Host host = new Host(Map.of(), null);
        host.launch();
        host.call("paywrapper:requestPay", PAY);
        host.command("wxpay -2");
        // Counting the reply lines checks that the request is answered exactly once, not just that
        // some reply exists.
        assertEquals(1, host.out.stream().filter(l -> l.startsWith("reply paywrapper:requestPay")).count());
        assertTrue(host.out.contains("reply paywrapper:requestPay {\"code\":-1}"));
        assertTrue(host.out.contains("toast 请先登录微信客户端~"));
        // WXPayEntryActivity hands the code to onResp, which logs the purchase as failed.
        assertTrue(com.ss.android.b.e.b_2.reports.toString(), com.ss.android.b.e.b_2.reports.contains("purchase wechatpay s1 s1 1 unknown CNY false 1"));
    }

    @Test
    public void withoutThePayWrapperWeChatPaysThroughItsOwnActions() {
        Host host = new Host(Map.of("PAY_WRAPPER_ENABLED", "false"), null);
        host.launch();
        host.call("paywrapper:requestPay", PAY);
        host.call("paywrapper:queryItemInfo", "{}");
        // Passing host.out as the message prints every collected line if the expected reply is
        // missing.
        assertTrue(host.out.toString(), host.out.contains("reply paywrapper:requestPay {\"code\":8,\"data\":{\"responseCode\":666667},\"message\":\"微信未安装\"}"));
        assertTrue(host.out.contains("reply paywrapper:queryItemInfo {}"));
    }
}
