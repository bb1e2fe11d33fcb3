// Stand-in for the obfuscated HTTP client StatsReporter uses (package d; not served by any
// registry here): each class hands on to okhttp3, so requests really go out. w is the client.
package d;

import okhttp3.OkHttpClient;

public class w {
    private static final OkHttpClient client = new OkHttpClient();

    /** new call */
    public e_2 a(z request) {
        return new e_2(client.newCall(request.request));
    }
}
