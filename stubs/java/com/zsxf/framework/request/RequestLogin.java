// Stand-in for the maker's framework (com.zsxf.framework): signs in at the backend.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;

public class RequestLogin {
    public static void login(ReqLoginBean req, StringCallback callback) {
        BaseRequest.post("/login", req, callback);
    }
}
