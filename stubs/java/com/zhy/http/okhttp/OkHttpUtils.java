// Stand-in for okhttputils (com.zhy.http.okhttp): POSTs a string body with okhttp3, answers on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    /**
     * Every body is sent as JSON here. In okhttputils, postString sends text/plain unless a media
     * type is set, and this builder has no media type option.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static class PostStringBuilder {
        private String url;
        private Map<String, String> headers;
        private String content = "";

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content == null ? "" : content;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, content));
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            // The id passed to the callback is always 0, because this builder has no id option.
            // okhttputils' onBefore, onAfter and progress hooks are never called here.
            final int id = 0;
            getClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            deliverError(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        final T result = callback.parseNetworkResponse(response, id);
                        getMainHandler().post(() -> callback.onResponse(result, id));
                    } catch (Exception e) {
                        deliverError(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void deliverError(Call call, Exception e) {
                    getMainHandler().post(() -> callback.onError(call, e, id));
                }
            });
        }
    }
}
