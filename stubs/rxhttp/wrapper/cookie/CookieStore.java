// Stand-in for the RxHttp library's persistent cookie jar: the cookies that answers set are sent
// back with matching requests and kept in a file (a URL and a Set-Cookie line each) across runs.
package rxhttp.wrapper.cookie;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private List<Cookie> cookies;

    /**
     * Here the argument is a single file of text lines. RxHttp's own CookieStore takes a directory
     * and keeps its cookies in a disk cache.
     */
    public CookieStore(File file) {
        this.file = file;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        if (received.isEmpty()) {
            return;
        }
        List<Cookie> all = load();
        for (Cookie cookie : received) {
            for (Iterator<Cookie> it = all.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            all.add(cookie);
        }
        List<String> lines = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = all.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= now) {
                it.remove();
            } else {
                String origin = (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path();
                lines.add(origin + "\t" + cookie);
            }
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w("CookieStore", "Cookies not saved to " + file, e);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : load()) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /** The cookies in memory, read from the file on first use. */
    private List<Cookie> load() {
        if (cookies == null) {
            cookies = new ArrayList<>();
            try {
                if (file.isFile()) {
                    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                        Cookie cookie = parse(line);
                        if (cookie != null) {
                            cookies.add(cookie);
                        }
                    }
                }
            } catch (IOException e) {
                Log.w("CookieStore", "Cookies not read from " + file, e);
            }
        }
        return cookies;
    }

    /** A stored line: the cookie's own URL, a tab, its Set-Cookie text. */
    private static Cookie parse(String line) {
        int tab = line.indexOf('\t');
        HttpUrl url = tab < 0 ? null : HttpUrl.parse(line.substring(0, tab));
        return url == null ? null : Cookie.parse(url, line.substring(tab + 1));
    }
}
