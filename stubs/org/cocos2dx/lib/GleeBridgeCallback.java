// Stand-in for the engine's bridge reply: carries one action's answer back to the scripts.
package org.cocos2dx.lib;

public interface GleeBridgeCallback {
    void callback(String data);
}
