// Stand-in for the RxHttp library's request entry point: holds the OkHttp client and the debug
// logging setting, and starts form POSTs to the app's server (ServiceConfig.serverUrl + path).
package rxhttp.wrapper.param;

import android.util.Log;

import com.solvorio.ju.gu.common.ServiceConfig;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

public final class RxHttp {
    private static final String TAG = "RxHttp";
    private static final int SEGMENT = 3000;
    private static volatile OkHttpClient client = new OkHttpClient();
    static volatile boolean debug;
    private static volatile boolean segmentPrint;

    private RxHttp() {
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Logs each request and answer; segmentPrint splits long ones into several log lines. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    public static RxHttpFormParam postForm(String path) {
        // The server URL is always put in front, while RxHttp uses a path that is already a full
        // http URL as it stands.
        return new RxHttpFormParam(ServiceConfig.getServerUrl() + path);
    }

    /** The client given to init, with the answer cache (when set) as its last interceptor. */
    static OkHttpClient client() {
        Interceptor cache = RxHttpPlugins.cacheInterceptor();
        return cache == null ? client : client.newBuilder().addInterceptor(cache).build();
    }

    static void log(String message) {
        if (!segmentPrint) {
            Log.d(TAG, message);
            return;
        }
        for (int i = 0; i < message.length(); i += SEGMENT) {
            Log.d(TAG, message.substring(i, Math.min(message.length(), i + SEGMENT)));
        }
    }
}
