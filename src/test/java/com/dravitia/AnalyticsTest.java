/*
 * Drives the AppsFlyerSDK bridge actions for custom events and logins and checks where they land.
 * A fabric logger set by the test collects each callback, and the test also inspects static lists
 * from other packages. With LOG_TEST false every call reaches the loggers; with LOG_TEST true
 * nothing is collected.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitia.gleesdk.AppsFlyerSDK;
import com.dravitia.gleesdk.LogHandler;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;
import com.ss.android.b.e.a_2;
import com.ss.android.b.e.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AnalyticsTest {
    /**
     * An instance field, so each test starts with an empty list: JUnit makes a new instance for
     * each test method.
     */
    private final List<String> fabric = new ArrayList<>();

    private Host launch(String logTest) {
        // The log-test flag is read with the stats URLs; nothing listens on this port.
        String url = "http://127.0.0.1:9";
        Host host = new Host(Map.of("LOG_TEST", logTest, "STATS_LOG_URL", url, "STATS_ACTIVATION_URL", url), null);
        host.launch();
        AppsFlyerSDK.setFabricLogger(new LogHandler() {
            @Override
            public void logEvent(String eventJson) {
                fabric.add(eventJson);
            }

            @Override
            public void logLogin(String type, String userId) {
                fabric.add(type + " " + userId);
            }
        });
        return host;
    }

    @Test
    public void customEventAndLoginReachEveryLogger() {
        Host host = launch("false");
        host.call("AppsFlyerSDK:logCustomEvent", "{\"key\":\"k1\",\"params\":{\"a\":\"1\"}}");
        host.call("AppsFlyerSDK:logLogin", "{\"type\":\"wechat\",\"userId\":\"u1\"}");
        // The number 5 in params is expected back as the string "5" in the k3 entry.
        host.call("AppsFlyerSDK:logCustomEvent", "{\"key\":\"k3\",\"params\":{\"n\":5}}");
        assertTrue(a_2.events.toString(), a_2.events.contains("k3 {\"n\":\"5\"}"));
        // Two custom events plus one login make three entries, in call order.
        assertEquals(3, fabric.size());
        assertTrue(fabric.get(0).contains("\"key\":\"k1\"") && fabric.get(0).contains("\"params\":{\"a\":\"1\"}"));
        assertEquals("wechat u1", fabric.get(1));
        assertTrue(a_2.events.contains("k1 {\"a\":\"1\"}"));
        assertTrue(b_2.reports.contains("login wechat true"));
    }

    @Test
    public void logTestSendsNothing() {
        Host host = launch("true");
        // Counted before the calls because the list is static and may already hold entries from
        // earlier tests in the same JVM.
        int before = a_2.events.size();
        host.call("AppsFlyerSDK:logCustomEvent", "{\"key\":\"k2\"}");
        host.call("AppsFlyerSDK:logLogin", "{\"type\":\"wechat\",\"userId\":\"u1\"}");
        assertTrue(fabric.isEmpty());
        assertEquals(before, a_2.events.size());
    }
}
