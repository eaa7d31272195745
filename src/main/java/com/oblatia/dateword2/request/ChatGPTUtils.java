/*
 * Two POST helpers for the writing service. submitJob sends the text, the prompt, the type, the
 * user's token and the app id. inGiisoJobDetail is then called with the returned task id until the
 * job is done. Both pass the raw answer to the caller's StringCallback.
 */
package com.oblatia.dateword2.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.zsxf.framework.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the AI writing service: a job is submitted and then polled by its task id.
 */
public class ChatGPTUtils {

    /** Submits a writing job; the answer's data holds the task id (AdjJobBean). */
    public static void submitJob(String type, String content, String prompt, StringCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("type", type);
        body.put("content", content);
        body.put("prompt", prompt);
        // The token is read at call time, so the job goes out under whoever is signed in when it
        // is sent.
        body.put("token", ResponseUtils.getUserToken());
        body.put("appId", "dateword2");
        BaseRequest.post("/ai/submit", body, callback);
    }

    /** Asks for the result of a job; unfinished jobs answer with success false (JobDetailBean when done). */
    public static void inGiisoJobDetail(String taskId, StringCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("taskId", taskId);
        BaseRequest.post("/ai/detail", body, callback);
    }
}
