// Stand-in for the obfuscated HTTP client's call (package d), handing on to okhttp3.Call.
package d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Closes each response once the callback returns, so its body must be read inside the callback;
 * plain OkHttp leaves closing to the callback.
 */
public class e_2 {
    private final Call call;

    e_2(Call call) {
        this.call = call;
    }

    /** enqueue */
    public void a(final f callback) {
        final e_2 self = this;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.a(self, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    callback.a(self, new ab(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
