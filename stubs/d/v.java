// Stand-in for the obfuscated HTTP client's media type (package d), handing on to okhttp3.MediaType.
package d;

import okhttp3.MediaType;

public class v {
    final MediaType type;

    private v(MediaType type) {
        this.type = type;
    }

    public static v a(String type) {
        return new v(MediaType.parse(type));
    }
}
