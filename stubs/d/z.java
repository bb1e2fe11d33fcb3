// Stand-in for the obfuscated HTTP client's request (package d), handing on to okhttp3.Request.
package d;

import okhttp3.Request;

public class z {
    final Request request;

    z(Request request) {
        this.request = request;
    }

    /** builder */
    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** post */
        public a_2 a(aa body) {
            builder.post(body.body);
            return this;
        }

        /** build */
        public z b() {
            return new z(builder.build());
        }
    }
}
