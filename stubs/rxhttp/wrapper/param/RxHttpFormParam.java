// Stand-in for the RxHttp library's form request: collects form fields and runs the POST with
// OkHttp on the io scheduler, handing on the answer parsed by a SimpleParser.
package rxhttp.wrapper.param;

import java.nio.charset.StandardCharsets;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.parse.SimpleParser;

public final class RxHttpFormParam {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        form.add(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** A cold Observable: each subscription sends the request; disposing cancels it. */
    public <T> Observable<T> asParser(SimpleParser<T> parser) {
        return Observable.<T>create(emitter -> {
            try {
                FormBody body = form.build();
                Request request = new Request.Builder().url(url).post(body).build();
                if (RxHttp.debug) {
                    StringBuilder fields = new StringBuilder();
                    for (int i = 0; i < body.size(); i++) {
                        fields.append(i == 0 ? "" : "&").append(body.name(i)).append('=').append(body.value(i));
                    }
                    RxHttp.log("--> POST " + url + "\n" + fields);
                }
                Call call = RxHttp.client().newCall(request);
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    if (RxHttp.debug) {
                        RxHttp.log("<-- " + response.code() + " " + response.request().url() + "\n"
                                + response.peekBody(Long.MAX_VALUE).string());
                    }
                    emitter.onNext(parser.onParse(response));
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if (RxHttp.debug) {
                    RxHttp.log("<-- " + url + " failed: " + e);
                }
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
