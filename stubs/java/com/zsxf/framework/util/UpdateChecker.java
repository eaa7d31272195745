// Stand-in for the maker's framework (com.zsxf.framework): asks the backend (/version) for the newest version and offers it when it is newer
// than the running one.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.BaseRequest;

import okhttp3.Call;

public class UpdateChecker {
    private final Context context;
    private final ReqVersion req;

    private UpdateChecker(Context context, ReqVersion req) {
        this.context = context;
        this.req = req;
    }

    public static UpdateChecker getInstance(Context context, ReqVersion req) {
        return new UpdateChecker(context, req);
    }

    public void checkForUpdates() {
        BaseRequest.post("/version", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JsonObject body = new Gson().fromJson(response, JsonObject.class);
                    if (body == null || !body.has("success") || !body.get("success").getAsBoolean()) {
                        return;
                    }
                    JsonElement data = body.get("data");
                    if (data == null || !data.isJsonObject()) {
                        return;
                    }
                    JsonObject v = data.getAsJsonObject();
                    String versionName = text(v, "versionName");
                    if (compare(versionName, req.getAppCode()) > 0) {
                        offer(versionName, text(v, "content"), text(v, "url"));
                    }
                } catch (RuntimeException e) {
                    // not a version answer: nothing to offer
                }
            }
        });
    }

    private void offer(String versionName, String content, String url) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Compares dotted version numbers part by part ("1.0.10" > "1.0.9"); missing parts count as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
