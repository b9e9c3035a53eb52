// Stand-in for RxHttp's SimpleParser: Gson into the type given, or into the type argument of an anonymous subclass.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class SimpleParser<T> implements Parser<T> {
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(String body) throws IOException {
        try {
            return new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
