// Stand-in for RxHttp's request builder (RxHttp is not served by any registry): collects fields and
// runs the call as an RxJava 3 Observable of the Gson-parsed JSON answer.
package l.f.i;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class t {
    private static final Gson GSON = new Gson();

    private final String url;
    private final boolean post;
    private final List<String> fields = new ArrayList<>();

    t(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /**
     * Adds a field (the value as text) and returns this same request.
     */
    public t s(String key, Object value) {
        fields.add(key);
        fields.add(String.valueOf(value));
        return this;
    }

    /**
     * The call runs on Schedulers.io() when subscribed. A non-2xx answer is an IOException; a 2xx
     * body is parsed into the type.
     */
    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = r.client.newCall(buildRequest()).execute()) {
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
        HttpUrl target = r.baseUrl.resolve(url);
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
