// Stand-in for the obfuscated HTTP client's response (package d), handing on to okhttp3.Response.
package d;

import java.io.IOException;

import okhttp3.Response;

public class ab {
    private final Response response;

    ab(Response response) {
        this.response = response;
    }

    /** code */
    public int b() {
        return response.code();
    }

    /** message */
    public String c() {
        return response.message();
    }

    /** successful */
    public boolean d() {
        return response.isSuccessful();
    }

    /** body */
    public ac g() {
        return new ac(response.body());
    }
}
