// Stand-in for the obfuscated HTTP client's request body (package d), handing on to okhttp3.RequestBody.
package d;

import okhttp3.RequestBody;

public class aa {
    final RequestBody body;

    private aa(RequestBody body) {
        this.body = body;
    }

    public static aa a(v mediaType, String content) {
        return new aa(RequestBody.create(mediaType.type, content));
    }
}
