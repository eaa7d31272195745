// Stand-in for the maker's framework (com.zsxf.framework): asks the backend for an ad slot's parameters.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {
    public static void getAdsenseData(ReqPlatAdBean req, StringCallback callback) {
        BaseRequest.post("/ad/platform", req, callback);
    }
}
