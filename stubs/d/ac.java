// Stand-in for the obfuscated HTTP client's response body (package d), handing on to okhttp3.ResponseBody.
package d;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ac {
    private final ResponseBody body;

    ac(ResponseBody body) {
        this.body = body;
    }

    /** body as text */
    public String e() throws IOException {
        return body == null ? "" : body.string();
    }
}
