// Stand-in for RxHttp (not served by any registry): postForm(url) starts a form POST and get(url) a
// GET, over the OkHttp client and base URL given to init; a request collects fields and runs the
// call as an RxJava 3 Observable of the Gson-parsed JSON answer.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RxHttp {
    private static final Gson GSON = new Gson();
    private static OkHttpClient client;
    private static HttpUrl baseUrl;

    private final String url;
    private final boolean post;
    private final List<String> fields = new ArrayList<>();

    RxHttp(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /**
     * Sets the client every request runs on and the URL that relative request URLs resolve against.
     */
    public static void init(OkHttpClient okHttpClient, String base) {
        client = okHttpClient;
        baseUrl = HttpUrl.get(base);
    }

    /**
     * A form POST; the fields added with add go in the body.
     */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /**
     * A GET; the fields added with add go in the query.
     */
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /**
     * Adds a field (the value as text) and returns this same request.
     */
    public RxHttp add(String key, Object value) {
        fields.add(key);
        fields.add(String.valueOf(value));
        return this;
    }

    /**
     * The call runs on Schedulers.io() when subscribed. A non-2xx answer is an IOException; a 2xx
     * body is parsed into the type.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(buildRequest()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + response.request().url());
                }
                return GSON.fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Relative URLs resolve against the base URL; absolute ones stay as they are.
     */
    private Request buildRequest() {
        HttpUrl target = baseUrl.resolve(url);
        if (post) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < fields.size(); i += 2) {
                body.add(fields.get(i), fields.get(i + 1));
            }
            return new Request.Builder().url(target).post(body.build()).build();
        }
        HttpUrl.Builder query = target.newBuilder();
        for (int i = 0; i < fields.size(); i += 2) {
            query.addQueryParameter(fields.get(i), fields.get(i + 1));
        }
        return new Request.Builder().url(query.build()).build();
    }
}
