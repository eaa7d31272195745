// Stand-in for the maker's framework (com.zsxf.framework): posts a request bean as JSON to the backend.
package com.zsxf.framework.request;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class BaseRequest {
    /** Posts body (as JSON) to the backend address (System property "backend.url") + path. */
    public static void post(String path, Object body, StringCallback callback) {
        String base = System.getProperty("backend.url", "http://127.0.0.1:18765");
        OkHttpUtils.postString()
                .url(base + path)
                .content(new Gson().toJson(body))
                .build()
                .execute(callback);
    }
}
