// Stand-in for OpenInstall's wake-up listener (obfuscated names kept).
package com.a.a.g;

public abstract class c_2 {
    public abstract void a(com.a.a.h.a_2 appData);
}
