// Replacement for Fast Android Networking's ANRequest and its request builders, written for this
// project: each request runs on OkHttp's own threads (enqueue) and its result is delivered on the
// main thread. Only the builder calls and result types the app uses are here.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a Builder's method, URL, query, headers and body into one OkHttp request at build time,
 * then runs it with enqueue on the shared client from AndroidNetworking and posts each listener
 * call to the main thread through deliver. A URL that cannot be parsed leaves request null and
 * stores a connectionError, which the next getAs or startDownload call reports instead of sending.
 * JSON results go through send, whose Parser reads the body off the main thread and returns the
 * Runnable that hands the result over; downloads stream the body to dirPath/fileName.
 */
public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Request request;
    private final ANError buildError;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(Builder builder) {
        Request built = null;
        ANError error = null;
        try {
            HttpUrl parsed = HttpUrl.parse(builder.url);
            if (parsed == null) {
                throw new IllegalArgumentException("Invalid URL: " + builder.url);
            }
            HttpUrl.Builder url = parsed.newBuilder();
            for (Map.Entry<String, String> entry : builder.queryParameters.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            Request.Builder request = new Request.Builder().url(url.build()).tag(builder.tag);
            for (Map.Entry<String, String> entry : builder.headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
            if (!builder.method.equals("GET")) {
                RequestBody body;
                if (builder.jsonBody != null) {
                    body = RequestBody.create(JSON, builder.jsonBody.toString());
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : builder.bodyParameters.entrySet()) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                    body = form.build();
                }
                request.method(builder.method, body);
            }
            built = request.build();
        } catch (IllegalArgumentException e) {
            error = new ANError(ANError.CONNECTION_ERROR, 0, null, e);
        }
        this.request = built;
        this.buildError = error;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(body -> {
            final JSONObject response = new JSONObject(body);
            return () -> listener.onResponse(response);
        }, listener::onError);
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        send(body -> {
            final JSONArray response = new JSONArray(body);
            return () -> listener.onResponse(response);
        }, listener::onError);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    /** Writes a 2xx body to dirPath/fileName, reporting progress at most every 50 ms. */
    public void startDownload(final DownloadListener listener) {
        if (request == null) {
            deliver(() -> listener.onError(buildError));
            return;
        }
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() >= 400) {
                        final ANError error = new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, response.code(), body.string(), null);
                        deliver(() -> listener.onError(error));
                        return;
                    }
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    final long totalBytes = body.contentLength();
                    long downloaded = 0;
                    long lastReport = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            long now = System.currentTimeMillis();
                            if (downloadProgressListener != null && (now - lastReport >= 50 || downloaded == totalBytes)) {
                                lastReport = now;
                                final long bytesDownloaded = downloaded;
                                deliver(() -> downloadProgressListener.onProgress(bytesDownloaded, totalBytes));
                            }
                        }
                    }
                    deliver(listener::onDownloadComplete);
                } catch (IOException e) {
                    deliver(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
                }
            }
        });
    }

    private interface Parser {
        Runnable parse(String body) throws JSONException;
    }

    private void send(final Parser parser, final Consumer<ANError> onError) {
        if (request == null) {
            deliver(() -> onError.accept(buildError));
            return;
        }
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> onError.accept(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ANError error;
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.code() >= 400) {
                        error = new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, response.code(), text, null);
                    } else {
                        deliver(parser.parse(text));
                        return;
                    }
                } catch (JSONException e) {
                    error = new ANError(ANError.PARSE_ERROR, 0, null, e);
                } catch (IOException e) {
                    error = new ANError(ANError.CONNECTION_ERROR, 0, null, e);
                }
                final ANError result = error;
                deliver(() -> onError.accept(result));
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final String dirPath;
        private final String fileName;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private JSONObject jsonBody;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public Builder(String method, String url) {
            this(method, url, null, null);
        }

        public Builder(String method, String url, String dirPath, String fileName) {
            this.method = method;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** A null value goes out as an empty string, like a value that was never stored. */
        public Builder addHeaders(String key, String value) {
            headers.put(key, value == null ? "" : value);
            return this;
        }

        public Builder addHeaders(Map<String, String> headerMap) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                addHeaders(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public Builder addQueryParameter(Map<String, String> queryParameterMap) {
            queryParameters.putAll(queryParameterMap);
            return this;
        }

        /** Sent as application/x-www-form-urlencoded; a null value goes out as an empty string. */
        public Builder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value == null ? "" : value);
            return this;
        }

        public Builder addBodyParameter(Map<String, String> bodyParameterMap) {
            for (Map.Entry<String, String> entry : bodyParameterMap.entrySet()) {
                addBodyParameter(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /** Sent as application/json; charset=utf-8 instead of any body parameters. */
        public Builder addJSONObjectBody(JSONObject jsonObject) {
            this.jsonBody = jsonObject;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is stored and never read, so requests run in OkHttp's enqueue order,
         * whereas the library itself schedules requests by priority on its own executor.
         */
        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
