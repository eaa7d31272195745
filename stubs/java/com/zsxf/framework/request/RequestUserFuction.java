// Stand-in for the maker's framework (com.zsxf.framework): asks the backend for the user's generation quota.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserFuction;

public class RequestUserFuction {
    public static void getUserFunction(ReqUserFuction req, StringCallback callback) {
        BaseRequest.post("/user/function", req, callback);
    }
}
