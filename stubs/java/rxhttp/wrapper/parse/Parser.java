// Stand-in for RxHttp's Parser: turns a response body into the caller's type.
package rxhttp.wrapper.parse;

import java.io.IOException;

public interface Parser<T> {
    T onParse(String body) throws IOException;
}
