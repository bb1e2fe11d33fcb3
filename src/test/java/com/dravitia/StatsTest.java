/*
 * Each test starts a fresh StatsServer for the launch to post to. The first test expects named
 * event 1, then one more activation once the permission is granted. The second starts the server
 * only after the grant and expects activation to be retried within 5.5 s of pumping.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class StatsTest {
    private final StatsServer server = new StatsServer();
    private Host host;

    @Before
    public void startServer() throws Exception {
        server.start();
        host = new Host(Map.of("STATS_LOG_URL", server.url(), "STATS_ACTIVATION_URL", server.url()), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchPostsNamedEventOneAndTheActivationOnceThePermissionIsAnswered() throws Exception {
        host.launch();
        assertTrue(server.posts.toString(), server.posted("/log/commonCommit", "\"index\":1", "\"appId\":\"gleesdk\""));
        // Counted before the grant, so only the activation that follows it is measured.
        long activations = server.count("/user/activation");
        host.command("grant");
        assertEquals(activations + 1, server.count("/user/activation"));
        assertTrue(server.posted("/user/activation", "\"appId\":\"gleesdk\"", "\"gameDeviceId\""));
    }

    @Test
    public void activationIsRetriedUntilTheServerAnswers() throws Exception {
        server.stop();
        host.launch();
        host.command("grant");
        // Restarts on the same stored port, so the host's URL still reaches it.
        server.start();
        host.pump(5500);
        assertTrue(server.count("/user/activation") >= 1);
    }
}
