// Stand-in for the RxHttp library's SimpleParser: reads the answer body as JSON into T (Gson),
// T taken from the type argument of the subclass (e.g. object : SimpleParser<Model>() {}).
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class SimpleParser<T> {
    private final Type type;

    protected SimpleParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Subclass SimpleParser with a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("The answer has no body");
        }
        // Answers with a non-2xx status are parsed like any other, whereas RxHttp's parsers throw
        // HttpStatusCodeException for them.
        return new Gson().fromJson(body.charStream(), type);
    }
}
