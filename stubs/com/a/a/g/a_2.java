// Stand-in for OpenInstall's install-data listener (obfuscated names kept).
package com.a.a.g;

public abstract class a_2 {
    public abstract void a(com.a.a.h.a_2 appData);
}
