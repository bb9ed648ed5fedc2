// Stand-in for the RxHttp library's plugin settings: the answer cache. Successful answers are
// stored as files; when a later call with the same key fails (IOException) the stored answer is
// handed back instead. The key is the method, the URL and the form fields, less excluded names.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static volatile AnswerCache cache;
    private static volatile Set<String> excludedKeys = Collections.emptySet();

    private RxHttpPlugins() {
    }

    /** mode: the only one, REQUEST_NETWORK_FAILED_READ_CACHE (network first, cache on failure). */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        // The mode argument is ignored here, while RxHttp keeps it as the default cache mode for
        // its requests.
        cache = new AnswerCache(dir, maxSize);
    }

    /** Query parameters and form fields left out of the cache key (e.g. a time stamp). */
    public static void setExcludeCacheKeys(String... keys) {
        excludedKeys = new HashSet<>(Arrays.asList(keys));
    }

    /** The cache as an OkHttp interceptor (null when none is set); RxHttp adds it to its client. */
    public static Interceptor cacheInterceptor() {
        return cache;
    }

    private static final class AnswerCache implements Interceptor {
        private final File dir;
        private final long maxSize;

        AnswerCache(File dir, long maxSize) {
            this.dir = dir;
            this.maxSize = maxSize;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            File file = new File(dir, ByteString.encodeUtf8(key(request)).md5().hex());
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                byte[] cached = read(file);
                if (cached == null) {
                    throw e;
                }
                // A replayed answer always carries status 200 and no headers or media type, while
                // RxHttp's cache keeps the stored answer's headers.
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create(cached, (MediaType) null)).build();
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return response;
            }
            MediaType type = body.contentType();
            byte[] bytes = body.bytes();
            write(file, bytes);
            return response.newBuilder().body(ResponseBody.create(bytes, type)).build();
        }

        private static String key(Request request) throws IOException {
            Set<String> excluded = excludedKeys;
            HttpUrl.Builder url = request.url().newBuilder();
            for (String name : excluded) {
                url.removeAllQueryParameters(name);
            }
            StringBuilder key = new StringBuilder(request.method()).append(' ').append(url.build());
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                for (int i = 0; i < form.size(); i++) {
                    if (!excluded.contains(form.name(i))) {
                        key.append('\n').append(form.name(i)).append('=').append(form.value(i));
                    }
                }
            } else if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                key.append('\n').append(buffer.readUtf8());
            }
            return key.toString();
        }

        private synchronized byte[] read(File file) {
            try {
                return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } catch (IOException e) {
                return null;
            }
        }

        /** Stores the answer, then drops the oldest files while the total is over maxSize. */
        private synchronized void write(File file, byte[] bytes) {
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return;
                }
                Files.write(file.toPath(), bytes);
            } catch (IOException e) {
                return;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long total = 0;
            for (File each : files) {
                total += each.length();
            }
            for (int i = 0; i < files.length && total > maxSize; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }
}
