/*
 * Posts a RewardBean that the caller has filled in to the reward path and passes the raw answer to
 * the given callback.
 */
package com.oblatia.dateword2.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.bean.RewardBean;
import com.zsxf.framework.request.BaseRequest;

/**
 * Asks the backend for the share reward (one more generation).
 */
public class RequestGetReward {
    public static void postData(RewardBean rewardBean, StringCallback callback) {
        BaseRequest.post("/reward", rewardBean, callback);
    }
}
