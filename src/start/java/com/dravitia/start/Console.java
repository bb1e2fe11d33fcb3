package com.dravitia.start;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

/**
 * The start: launches the app under Robolectric as Android does, then plays the scripts' side on
 * standard input, one line at a time:
 *   {@code <action name> <json>}  calls that bridge action;
 *   {@code !wait <ms>}            lets time pass;
 *   {@code !grant}, {@code !deny} answers the permission request on screen;
 *   {@code !back}                 presses the back key;
 *   {@code !home}, {@code !open}  the user leaves for the home screen, and comes back;
 *   {@code !click positive|negative} presses a button of the dialog shown;
 *   {@code !call <class>.<method> [args]} a static call from the scripts;
 *   {@code !wxpay <errCode>}      the WeChat app answers the pay request;
 *   {@code !notifications on|off} the user's notification switch for the app.
 * Arguments KEY=VALUE replace the manifest's meta-data com.dravitia.gleesdk.GleeActivity.KEY.
 */
@RunWith(AppRunner.class)
public class Console {
    public static void main(String[] args) {
        System.setProperty("console.meta", String.join("\n", args));
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) failure.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Map<String, String> meta = new LinkedHashMap<>();
        for (String arg : System.getProperty("console.meta", "").split("\n")) {
            if (arg.contains("=")) meta.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        Host host = new Host(meta, System.out);
        host.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("!")) {
                host.command(line.substring(1));
            } else {
                int space = line.indexOf(' ');
                host.call(space < 0 ? line : line.substring(0, space), space < 0 ? "{}" : line.substring(space + 1));
            }
        }
        host.pump(500);
    }
}
