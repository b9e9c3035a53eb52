// Stand-in for RxHttp's CookieStore: an OkHttp CookieJar that keeps cookies per host and saves them in a file.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private final List<Cookie> cookies = new ArrayList<>();

    public CookieStore(File file) {
        this.file = file;
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    int tab = line.indexOf('\t');
                    Cookie cookie = tab < 0 ? null : Cookie.parse(HttpUrl.get(line.substring(0, tab)), line.substring(tab + 1));
                    if (cookie != null) cookies.add(cookie);
                }
            }
        } catch (IOException | IllegalArgumentException ignored) {
            // an unreadable file starts an empty store
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            cookies.removeIf(c -> c.name().equals(cookie.name()) && c.domain().equals(cookie.domain()) && c.path().equals(cookie.path()));
            cookies.add(cookie);
        }
        StringBuilder out = new StringBuilder();
        for (Cookie c : cookies) if (c.persistent()) out.append("http://").append(c.domain()).append('/').append('\t').append(c).append('\n');
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // cookies stay in memory
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        cookies.removeIf(c -> c.expiresAt() < System.currentTimeMillis());
        for (Cookie c : cookies) if (c.matches(url)) matching.add(c);
        return matching;
    }
}
