// Stand-in for the engine's script bridge: named actions the scripts call with a JSON string and
// one reply, and events handed to the scripts' side (the start's console prints them).
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class GleeBridge {
    /** The scripts' side: hears each emitted event. */
    public interface ScriptSide {
        void onEvent(String name, String data);
    }

    private static final Map<String, GleeBridgeAction> actions = new HashMap<>();
    private static ScriptSide scriptSide;

    public static void registerAction(String name, GleeBridgeAction action) {
        actions.put(name, action);
    }

    public static void setScriptSide(ScriptSide side) {
        scriptSide = side;
    }

    /** The scripts' call: runs the named action; false when no action has that name. */
    public static boolean call(String name, String json, GleeBridgeCallback callback) {
        GleeBridgeAction action = actions.get(name);
        if (action == null) return false;
        action.logic(json, callback);
        return true;
    }

    public static void emit(String name, String data) {
        if (scriptSide != null) scriptSide.onEvent(name, data);
    }
}
