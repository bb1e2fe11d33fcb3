package com.dravitia.gleesdk;

/**
 * The game's own event logger, handed in through AppsFlyerSDK.setFabricLogger.
 */
public interface LogHandler {
    void logEvent(String eventJson);

    void logLogin(String type, String userId);
}
