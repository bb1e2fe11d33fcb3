// Stand-in for OpenInstall's app data (obfuscated names kept): a() is the channel, b() the data.
package com.a.a.h;

public class a_2 {
    private final String channel;
    private final String data;

    public a_2(String channel, String data) {
        this.channel = channel == null ? "" : channel;
        this.data = data == null ? "" : data;
    }

    public String a() {
        return channel;
    }

    public String b() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel=" + channel + ", data=" + data + "}";
    }
}
