// Stand-in for the engine's bridge action type: one named action the scripts can call.
package org.cocos2dx.lib;

public interface GleeBridgeAction {
    void logic(String param, GleeBridgeCallback callback);
}
