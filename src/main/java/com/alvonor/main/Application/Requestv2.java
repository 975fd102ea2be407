/*
 * Provides /v2 adapters by passing its own endpoint to Request.adapter, so signing, HTTP client
 * and error handling are the same as for v1.
 */
package com.alvonor.main.Application;

import retrofit.RestAdapter;

/**
 * v2 接口的 RestAdapter，与 Request 相同，只是路径前缀为 /v2
 */
public class Requestv2 {

    /**
     * Built from Request.apiHost at class load. Reassigning this field affects only the adapters
     * built afterwards.
     */
    public static String apiServerUrl = Request.apiHost + "/v2";

    public static String[] apiStringUrl = {
            Request.apiHost + "/v2", Request.apiHost + "/v2", Request.apiHost + "/v2",
            Request.apiHost + "/v2", Request.apiHost + "/v2", Request.apiHost + "/v2",
            Request.apiHost + "/v2", Request.apiHost + "/v2", Request.apiHost + "/v2"};

    public static RestAdapter adapter(Object body) {
        return Request.adapter(apiServerUrl, body);
    }
}
