// Stand-in for the RxHttp library (its annotation processor writes this class in the real build): requests over
// OkHttp, answers parsed with Gson and delivered as RxJava 3 Observables. Relative paths get the app's base URL
// (com.draletro.drawcm.loginAndVip.ApiUrls.baseUrl, the field the real library's @DefaultDomain names).
package rxhttp.wrapper.param;

import com.draletro.drawcm.loginAndVip.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

@SuppressWarnings("unchecked")
public class RxHttp<R extends RxHttp<R>> {
    private static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    private final boolean post;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    RxHttp(boolean post, String url) {
        this.post = post;
        this.url = url.startsWith("http") ? url : ApiUrls.baseUrl + url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        // Only the flag is kept and segmentPrint is dropped; nothing in this stub logs, whereas
        // RxHttp with debug on writes each request and response to the log.
        RxHttp.debug = debug;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /** A null value is sent as an empty string, as the library does. */
    public R add(String key, Object value) {
        params.put(key, value == null ? "" : value);
        return (R) this;
    }

    public R addAll(Map<String, ?> map) {
        params.putAll(map);
        return (R) this;
    }

    public R addHeader(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            Request request = buildRequest();
            // Every call here caches a successful body under a key built from the URL and the
            // parameters, and falls back to that body on any IOException, as if
            // REQUEST_NETWORK_FAILED_READ_CACHE were always set. That includes a parse failure,
            // because SimpleParser wraps it in an IOException. RxHttp uses its cache only when a
            // cache mode is configured.
            String key = RxHttpPlugins.cacheKey(request.url().toString(), params);
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // A non-2xx status becomes a plain IOException, so it too can be answered from the
                // cache, whereas RxHttp raises its own HttpStatusCodeException.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
                RxHttpPlugins.writeCache(key, body);
                return parser.onParse(body);
            } catch (IOException e) {
                String cached = RxHttpPlugins.readCache(key);
                if (cached == null) throw e;
                return parser.onParse(cached);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Saves the body to {@code path} and emits that path. */
    public Observable<String> asDownload(String path) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(buildRequest()).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                File file = new File(path);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                return path;
            }
        }).subscribeOn(Schedulers.io());
    }

    Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : headers.entrySet()) builder.addHeader(h.getKey(), h.getValue());
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) form.add(p.getKey(), String.valueOf(p.getValue()));
            return builder.url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> p : params.entrySet()) query.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
        return builder.url(query.build()).get().build();
    }
}
