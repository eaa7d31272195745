/*
 * For a single channel value only, posts an activity record to an ad API. The JSON body holds
 * fixed ids, the caller's dataType, one device identifier chosen by permission, the package name,
 * the MAC address and a timestamp. The identifiers are AES-encrypted and Base64-encoded by encode.
 * A signature header is the lower-cased MD5 of body, time and a secret. The result is only logged.
 */
package com.oblatia.dateword2.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.App;
import com.zsxf.framework.util.codec.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;

public class UploadInfoUtil {
    private static final String TAG = "UploadInfoUtil";

    public static void check(Activity activity, int dataType) {
        if (!"oppo".equals(SPUtils.getInstance().getString("app_channel_no", "Umeng"))) {
            return;
        }

        // The same time string goes into the body, the timestamp header and the signature, so all
        // three must come from this one value.
        String time = String.valueOf(System.currentTimeMillis());

        JsonObject postdata = new JsonObject();

        postdata.addProperty("adId", 101097648);

        postdata.addProperty("appType", 1);

        postdata.addProperty("dataType", dataType);

        postdata.addProperty("ascribeType", 1);

        int channel = 1;
        postdata.addProperty("channel", channel);

        // Without the phone-state permission the stored "app_coid" is sent as ouId; with it, the
        // IMEI is sent instead. Exactly one of the two fields is present.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            postdata.addProperty("ouId", encode(SPUtils.getInstance().getString("app_coid").getBytes(StandardCharsets.UTF_8), "YOUR_AES_KEY_BASE64"));
        } else {
            postdata.addProperty("imei", encode(PhoneUtils.getIMEI().getBytes(StandardCharsets.UTF_8), "YOUR_AES_KEY_BASE64"));
        }

        postdata.addProperty("type", 1);

        postdata.addProperty("pkg", App.getContext().getPackageName());

        postdata.addProperty("mac", encode(DeviceUtils.getMacAddress().getBytes(StandardCharsets.UTF_8), "YOUR_AES_KEY_BASE64"));

        postdata.addProperty("timestamp", time);


        // The signature covers exactly this serialized string, which is also sent as the body.
        // Changing the body after signing would break the match.
        String json = new Gson().toJson(postdata);

        String sign = Md5.md5(json + time + "YOUR_SIGN_SECRET").toLowerCase();

        Map<String, String> headers = new HashMap<>();

        headers.put("signature", sign);

        headers.put("timestamp", time);

        headers.put("Content-Type", "application/json");

        OkHttpUtils

                .postString()

                .url("https://api.ads.heytapmobi.com/api/uploadActiveData")

                .headers(headers)

                .content(json)

                .build()

                .execute(new StringCallback() {

                    @Override

                    public void onError(Call call, Exception e, int id) {

                        Log.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override

                    public void onResponse(String response, int id) {

                        Log.e(TAG, "onResponse: " + response);

                    }

                });
    }

    /**
     * The password is Base64-decoded into the AES key. ECB with PKCS5 padding pads to whole
     * 16-byte blocks, so a 15-byte input gives 16 bytes (24 Base64 characters) and a 17-byte input
     * gives 32 (44 characters). Line breaks the codec may add are stripped. Any failure returns
     * "", which the caller sends as the field value.
     */
    public static String encode(byte[] data, String password) {

        SecretKeySpec aesKey = new SecretKeySpec(Base64.decodeBase64(password), "AES");

        try {

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // 初始化加密

            cipher.init(Cipher.ENCRYPT_MODE, aesKey);

            //获得密文

            byte[] bytes = cipher.doFinal(data);

            //base64编码

            return Base64.encodeBase64String(bytes).replaceAll("\r", "").replaceAll("\n", "");

        } catch (Exception e) {

            return "";

        }
    }
}
