// Stand-in for the maker's framework (com.zsxf.framework): asks the backend for the content rows of one category.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

public class RequestGetVideo {
    public static void getData(ReqVideoBean req, StringCallback callback) {
        BaseRequest.post("/video/list", req, callback);
    }
}
