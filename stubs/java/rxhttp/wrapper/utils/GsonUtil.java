// Stand-in for RxHttp's GsonUtil: the library's shared Gson.
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
