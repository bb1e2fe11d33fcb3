/*
 * Fires the three loading callbacks of GleeActivity against a local stats server. It checks that
 * each callback posts a named commonCommit event, with index 2 to 4, and that after 6.5 s of
 * pumping the online-seconds event 10 reports a long value of 5.
 */
package com.dravitia;

import static org.junit.Assert.assertTrue;

import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Alone in its class: the online timer is static and runs from the first launch in a JVM. */
@RunWith(AppRunner.class)
public class OnlineTimerTest {
    @Test
    public void launchCallbacksPostNamedEventsAndTheOnlineSecondsFollow() throws Exception {
        StatsServer server = new StatsServer();
        server.start();
        Host host = new Host(Map.of("STATS_LOG_URL", server.url(), "STATS_ACTIVATION_URL", server.url()), null);
        host.launch();
        GleeActivity.onCheckUpdateCallback();
        GleeActivity.onFileListDownloadCompleteCallback();
        GleeActivity.onLoadingCompleteCallback();
        // 6500 ms gives the timer time to count the five seconds expected below.
        host.pump(6500);
        server.stop();
        for (int index = 2; index <= 4; index++) assertTrue(server.posted("/log/commonCommit", "\"index\":" + index));
        assertTrue(server.posts.toString(), server.posted("/log/commonCommit", "\"eventId\":10", "\"eventLongValue\":5"));
    }
}
