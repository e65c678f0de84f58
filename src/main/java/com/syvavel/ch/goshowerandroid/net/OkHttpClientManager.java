/*
 * Sends HTTP requests through one shared OkHttpClient: a GET, a form POST, and a multipart POST
 * carrying one file. Each is built into a Request and handed to deliver. deliver enqueues the call
 * so the network work runs on OkHttp's own threads. It then posts either the response body to
 * onResponse or the failure to onError, on the main thread, through a Handler on the main Looper.
 * Every public method returns at once; results arrive only through the callback.
 */
package com.syvavel.ch.goshowerandroid.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * 网络请求：共用一个 OkHttpClient，结果在主线程回调。
 * 连接失败或非 2xx 的响应走 onError，其余把响应体字符串交给 onResponse。
 */
public class OkHttpClientManager {
    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    public static void getAsyn(String url, ResultCallback<String> callback) {
        deliver(new Request.Builder().url(url).build(), callback);
    }

    /**
     * 表单 POST
     */
    public static void postAsyn(String url, ResultCallback<String> callback, Param... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Fields are added in array order, and a repeated key is sent twice rather than replaced.
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * 上传文件：文件放在 fileKey 下，其余参数作为表单字段
     */
    public static void postAsyn(String url, ResultCallback<String> callback, File file, String fileKey, Param... params) throws IOException {
        // FORM sets the body type to multipart/form-data. The plain fields are added before the
        // file part, so they come first in the body.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Param param : params) {
            builder.addFormDataPart(param.key, param.value);
        }
        // The part's filename is the file's own name, and its type is octet-stream whatever the
        // extension.
        builder.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private static void deliver(final Request request, final ResultCallback<String> callback) {
        // enqueue returns at once; both callbacks below run on a background thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Hands onError the Request built here, not the req argument.
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // For a non-2xx response, the body is closed to free the connection, then the
                    // IOException jumps to the catch. This way HTTP errors and network failures
                    // share one path; a 404 reaches onError with the message "HTTP 404".
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is read here, on the background thread, before posting, so
                    // the main thread only gets a finished String.
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    sendError(request, e, callback);
                }
            }
        });
    }

    private static void sendError(final Request request, final Exception e, final ResultCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Only ResultCallback<String> is used in this class, and both methods are called on the main
     * thread.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
