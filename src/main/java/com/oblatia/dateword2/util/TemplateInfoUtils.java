/*
 * Fetches template rows for one category through RequestGetVideo and caches them in a static map
 * keyed by their keywords. get only reads that map, so it returns null until the asynchronous
 * response has been stored, and for unknown titles. gotData is set only after a successful,
 * code-"0" response, so errors and rejected responses let a later init call retry. Every call made
 * before that point sends another request.
 */
package com.oblatia.dateword2.util;

import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 模板信息工具
 */
public class TemplateInfoUtils {

    private static final String TAG = "TemplateInfoUtils";

    private static Map<String, TemplateInfo> templateMap = new HashMap<>();

    /**
     * Guards init so a filled map is never fetched again.
     */
    private static boolean gotData = false;

    public static void init() {
        if (gotData) {
            return;
        }
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setAppId("dateword2");
            reqVideoBean.setCategoryId("3279");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:" + response);
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(resp, RespVideoBean.class);
                        // A null parse or any code other than "0" leaves the map and gotData
                        // unchanged.
                        if (respVideoBean == null || !"0".equals(respVideoBean.getCode())) {
                            return;
                        }
                        List<VideoInfoBean> rows = respVideoBean.getRows();
                        for (VideoInfoBean bean : rows) {
                            TemplateInfo templateInfo = new TemplateInfo();
                            templateInfo.title = bean.getKeywords();
                            // params1, params2 and params3 map to prefix, situation and hint in
                            // that order.
                            templateInfo.prefix = bean.getParams1();
                            templateInfo.situation = bean.getParams2();
                            templateInfo.hint = bean.getParams3();
                            // A later row with the same keywords replaces the earlier entry.
                            templateMap.put(bean.getKeywords(), templateInfo);
                        }
                        gotData = true;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TemplateInfo get(String title) {
        return templateMap.get(title);
    }


    public static class TemplateInfo {
        String title;
        String prefix;
        String situation;
        String hint;

        public String getTitle() {
            return title;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getSituation() {
            return situation;
        }

        public String getHint() {
            return hint;
        }
    }
}
