/*
 * Builds Retrofit adapters for the v1 API. Each call to adapter serializes the given body with
 * Gson, derives an Authorization value from that JSON once, and attaches that value to every
 * request the adapter sends. Failed requests go through a shared error handler. It posts a status
 * code to ErrorUtils on the main thread and hands the original error back to the subscriber.
 * Requestv2 reuses the same builder with a different endpoint.
 */
package com.alvonor.main.Application;

import android.os.Handler;
import android.os.Looper;

import com.alvonor.main.Model.response.User;
import com.alvonor.main.Utils.ErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

/**
 * v1 接口的 RestAdapter。服务器地址取自系统属性 api.host（默认本机 http://127.0.0.1:8300）。
 */
public class Request {

    /**
     * Read once when the class loads, so setting the property afterwards changes neither this
     * value nor the URLs built from it.
     */
    public static final String apiHost = System.getProperty("api.host", "http://127.0.0.1:8300");

    /**
     * Not final: adapter(Object) reads it on each call, so reassigning it redirects only the
     * adapters built afterwards.
     */
    public static String apiServerUrl = apiHost + "/v1";

    /**
     * 调试时可选的服务器（UserSettingPathActivity），都指向同一台
     */
    public static String[] apiStringUrl = {
            apiHost + "/v1", apiHost + "/v1", apiHost + "/v1",
            apiHost + "/v1", apiHost + "/v1", apiHost + "/v1",
            apiHost + "/v1", apiHost + "/v1", apiHost + "/v1"};

    /**
     * @param body 作为 @Body 发送的对象；没有请求体时为 "1234567890987654321"。
     *             Authorization 头按它的 JSON 签名（见 User.authorization）
     */
    public static RestAdapter adapter(Object body) {
        return adapter(apiServerUrl, body);
    }

    static RestAdapter adapter(String endpoint, Object body) {
        // The header is fixed when the adapter is built. An adapter therefore carries the
        // signature of the body it was created with, and each body needs its own adapter.
        final String authorization = User.authorization(new Gson().toJson(body));
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                // OkClient 会拒绝没有请求体的 PUT/POST（点赞、关注、全部已读……）
                .setClient(new UrlConnectionClient())
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Authorization", authorization);
                    }
                })
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(final RetrofitError cause) {
                        // 网络错误为 2，其余按 HTTP 状态码提示；错误本身照常交给 onError
                        final int status = cause.getKind() == RetrofitError.Kind.NETWORK ? 2
                                : cause.getKind() == RetrofitError.Kind.HTTP ? cause.getResponse().getStatus() : 0;
                        // For example, no connection gives 2, a 404 response gives 404, and a
                        // conversion or unexpected failure gives 0, which skips the prompt.
                        if (status != 0) {
                            // handleError may run off the main thread, so the call is posted to
                            // the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorUtils.setError(status);
                                }
                            });
                        }
                        // Returning the cause unchanged means onError receives the same
                        // RetrofitError that came in.
                        return cause;
                    }
                })
                .build();
    }

    /**
     * Maps raw JsonElement responses, such as those from the comment endpoints, onto a model
     * class, using a new Gson on each call.
     */
    public static <T> T toObject(JsonElement jsonElement, Class<T> classOfT) {
        return new Gson().fromJson(jsonElement, classOfT);
    }
}
