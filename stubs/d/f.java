// Stand-in for the obfuscated HTTP client's callback (package d): failure, then response.
package d;

import java.io.IOException;

public interface f {
    void a(e_2 call, IOException e);

    void a(e_2 call, ab response) throws IOException;
}
