/*
 * Fetches a rewarded-video ad configuration from the platform ad service and then plays that ad
 * through the shared ad framework. The caller gets a single callback, VideoListener.onSuccess,
 * whenever it may continue. That is on a network error, an unsuccessful or empty response, or a
 * completed ad whose reward is valid. When the ad fails, errors, times out or closes, the listener
 * is not called.
 */
package com.oblatia.dateword2.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

public class AdUtils {
    /**
     * Builds the request from fixed values plus the stored channel number, which falls back to
     * "huawei" when none is saved. It returns at once, and the result arrives later through
     * callbacks. An exception thrown while building or sending is only logged, and the listener is
     * never notified in that case.
     */
    public static void getPlatformAdVideo(final Activity activity, final Context context, final String TAG, final VideoListener videoListener) {
        try {
            ReqPlatAdBean appBeanInfo = new ReqPlatAdBean();
            appBeanInfo.setAdType("video");
            appBeanInfo.setAppId("dateword2");
            appBeanInfo.setAdsenseCode("YOUR_ADSENSE_CODE");
            appBeanInfo.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            appBeanInfo.setAppCode("1.0.6");

            RequestPlatAd.getAdsenseData(appBeanInfo, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request still calls onSuccess, so the caller goes on as if no ad
                    // were needed.
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    if (videoListener != null) {
                        videoListener.onSuccess();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped first; both the success check and the Gson parse
                    // read this unwrapped text.
                    String result = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + result);
                    if (ResponseUtils.isSuccess(result)) {
                        Gson gson = new Gson();
                        RespPlatAdBean respPlatAdBean = gson.fromJson(result, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean retparams = respPlatAdBean.getData();
                            // The activity and context are handed to the framework so it can show
                            // the ad; the fourth argument is passed as null.
                            AdCommonUtils.sendAdRequest(retparams, context, activity, null, new AdCallBackListener() {
                                @Override
                                public void success(String adsenseCode) {
                                    Log.d(TAG, "----------- success:" + "----------- ");
                                    Log.d(TAG, "----------- isRewardValid:" + "----------- " + retparams.isRewardValid());
                                    if (videoListener != null) {
                                        // The reward is granted only if the framework marked it
                                        // valid; a success without a valid reward leaves the
                                        // caller waiting.
                                        if(retparams.isRewardValid()){
                                            videoListener.onSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void fail(String adsenseCode) {
                                    Log.d(TAG, "----------- fail:" + "----------- ");
                                }

                                @Override
                                public void error(String adsenseCode) {
                                    Log.d(TAG, "----------- error:" + "----------- ");
                                    Log.d(TAG, "----------- isRewardValid:" + "----------- " + retparams.isRewardValid());
                                }

                                @Override
                                public void onTimeout(String adsenseCode) {
                                    Log.d(TAG, "----------- onTimeout:" + "----------- ");
                                }

                                @Override
                                public void close(String adsenseCode) {
                                    Log.d(TAG, "----------- close:" + "----------- ");
                                }
                            });
                        } else {
                            // A successful response carrying no ad data is treated like "no ad to
                            // show", so the caller proceeds.
                            if (videoListener != null) {
                                videoListener.onSuccess();
                            }
                        }

                    } else {
                        if (videoListener != null) {
                            videoListener.onSuccess();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }
    /**
     * Single-method callback; onSuccess means "continue", not necessarily that an ad was watched.
     */
    public interface VideoListener{
        public void onSuccess();
    }
}
