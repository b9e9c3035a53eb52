// Stand-in for RxHttp's RxHttpPlugins: a response cache on disk that is read when the network fails
// (CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE); keys are the URL and the parameters less the excluded keys.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {
    private static File cacheDir;
    private static long maxSize;
    private static final Set<String> excludeCacheKeys = new HashSet<>();

    public static void setCache(File directory, long maxSize, CacheMode cacheMode) {
        cacheDir = directory;
        RxHttpPlugins.maxSize = maxSize;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    public static String cacheKey(String url, Map<String, Object> params) {
        Map<String, Object> kept = new TreeMap<>(params);
        kept.keySet().removeAll(excludeCacheKeys);
        return ByteString.encodeUtf8(url + kept).md5().hex();
    }

    public static void writeCache(String key, String body) {
        if (cacheDir == null || body.length() > maxSize) return;
        try {
            cacheDir.mkdirs();
            Files.write(new File(cacheDir, key).toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the cache is a fallback only
        }
    }

    public static String readCache(String key) {
        File file = cacheDir == null ? null : new File(cacheDir, key);
        try {
            return file != null && file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
