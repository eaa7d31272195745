/*
 * Reports this device to the backend on each call: it gathers the install UUID, brand, model,
 * Android release, the stored channel number and a fixed app code into a form body and posts it to
 * /device/add. Nothing is returned or stored; both the failure and the answer only go to the log,
 * so callers can fire it without waiting.
 */
package com.oblatia.dateword2.base;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /** Sends this device's information to the backend; the answer is only logged. */
    public static void addDevice(Activity activity) {
        Map<String, String> body = new HashMap<>();
        body.put("appId", "dateword2");
        // The UUID comes from DeviceUuidFactory, so it is the same on every call for this install.
        body.put("deviceNo", String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid()));
        body.put("brand", Build.BRAND);
        body.put("model", Build.MODEL);
        body.put("osVersion", Build.VERSION.RELEASE);
        // A fixed default channel is used when nothing is stored under app_channel_no.
        body.put("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        body.put("appCode", "1.0.6");
        BaseRequest.post("/device/add", body, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "addDevice: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "addDevice: " + response);
            }
        });
    }
}
