// Stand-in for the maker's framework (com.zsxf.framework): asks the backend for the config rows of one keyword.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {
    public static void getData(ReqConfig req, StringCallback callback) {
        BaseRequest.post("/config", req, callback);
    }
}
