// Stand-in for the maker's framework (com.zsxf.framework): sends feedback and reads back the sent feedback page by page.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.req.ReqFeedBackList;

public class RequsetFeedBack {
    public static void addData(ReqFeedBack req, StringCallback callback) {
        BaseRequest.post("/feedback/add", req, callback);
    }

    public static void getData(ReqFeedBackList req, StringCallback callback) {
        BaseRequest.post("/feedback/list", req, callback);
    }
}
