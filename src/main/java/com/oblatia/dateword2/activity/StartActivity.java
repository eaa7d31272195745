/*
 * Shows a consent dialog on launch. If the user declines, the app exits. If the user accepts, the
 * screen sends a batch of remote config requests and each response handler caches its value in
 * SPUtils under the request keyword (in a few cases, under other keys as well). Only the ad-switch
 * request controls navigation: it either shows a splash ad through PlatFormAdUtil in the
 * full-screen container or opens MainActivity after a short delay. While this screen is up, the
 * back and home keys are swallowed.
 */
package com.oblatia.dateword2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.App;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.DeviceUuidFactory;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.config.InitUmConfig;
import com.oblatia.dateword2.util.EmptyUtils;
import com.oblatia.dateword2.util.PlatFormAdUtil;
import com.oblatia.dateword2.util.TemplateInfoUtils;
import com.oblatia.dateword2.view.YsDialog;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;

/**
 * Implementing CancelAdapt tells the AutoSize library to skip its screen-density adaptation for
 * this activity.
 */
public class StartActivity extends AppCompatActivity implements CancelAdapt {
    private static final String TAG = "StartActivity";
    /**
     * Splash ad handle; onDestroy clears its three listeners whenever it is non-null.
     */
    private ATSplashAd splashAd;
    /**
     * Container passed to PlatFormAdUtil.getStartAd to host the splash ad.
     */
    private FrameLayout mSplashContainer;
    private Activity activity;
    /**
     * Both fields hold this activity; context is what DeviceUuidFactory receives when building
     * device numbers.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.start_splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context = this;
        activity = this;
        // Everything else on this screen waits for this dialog: success() starts config loading
        // and error() exits the app, so nothing is requested before the user responds.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    /**
     * Runs the analytics setup first, then sends the feature-switch requests handled by setConfig.
     * It then calls App.initConfig, sends the ad and app config requests, and finally calls
     * TemplateInfoUtils.init.
     */
    private void initData() {
        InitUmConfig.init(this);
        //初始化配置
        setConfig("app.qq.group.switch");
        setConfig("app.wx.group.switch");
        setConfig("app.frequently.switch");
        setConfig("app.filing.switch");
        setConfig("app.renewal.agreement");
        setConfig("app.vip.service.protocol");
        setConfig("app.jubao.switch");
        App.initConfig();
        checkSplashAd();
        TemplateInfoUtils.init();
    }

    /**
     * Despite its name, this only sends requests. getConfigData is the one whose handler picks the
     * next screen; the getAppConfig calls just cache values, using "-1" or an empty string as the
     * fallback for their keyword.
     */
    private void checkSplashAd() {
        getConfigData("app.ad.switch");
        getAppConfig("app.video.switch", "-1");
        getAppConfig("app.share.url", "-1");
        getAppConfig("app.upload.switch", "-1");
        getAppConfig("app.contact.qq.url", "-1");
        getAppConfig("app.qrcode.url", "-1");
        getAppConfig("app.daily.switch", "-1");
        getAppConfig("app.share.switch", "-1");
        getAppConfig("app.jump_to.ai_pic.switch", "-1");
        getAppConfig("app.trial.promotion", "");
        getAppConfig("app.trial.days", "");
        getAppConfig("beian.name.number", "");
    }


    /**
     * Fetches a single config keyword and stores the first data item's configValue under that
     * keyword. Nothing is written on a network error, on a response ResponseUtils.isSuccess
     * rejects, or on an empty data list, so any previously stored value stays. Unlike the other
     * two request helpers, it sends a user token instead of a device number, and its channel
     * default differs.
     */
    public void setConfig(final String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("dateword2");
            // Uses the stored channel number, falling back to "huawei" when none has been saved.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.6");
            reqConfig.setKeyword(keyword);
            reqConfig.setToken(ResponseUtils.getUserToken());
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is first unwrapped by ResponseBaseUtils.getRealResponse; both
                    // the success check and the Gson parsing work on the unwrapped text.
                    String real = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(real)) {
                        Log.d(TAG, real);
                        ConfigBean mConfigBean = new Gson().fromJson(real, ConfigBean.class);
                        if (mConfigBean != null && mConfigBean.getData() != null && mConfigBean.getData().size() > 0) {
                            String configValue = mConfigBean.getData().get(0).getConfigValue();
                            SPUtils.getInstance().put(keyword, configValue);
                            // For this one keyword, the item's remark is also saved as "html_url",
                            // alongside the switch value.
                            if (keyword.equals("app.frequently.switch")){
                                SPUtils.getInstance().put("html_url",mConfigBean.getData().get(0).getRemark());
                            }
                            Log.e(TAG, keyword + " === " + configValue);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setConfig: " + e);
        }
    }

    /**
     * Delays navigation by 1500 ms through a Handler created on the calling thread, then calls
     * toMainActivity from that thread's message queue.
     */
    private void goToMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 1500);
    }

    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the start screen from the back stack, so leaving MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Detaching the ad, download and source-status listeners keeps ad callbacks from reaching this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not leave the start screen while config
        // loads or the ad plays.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;//屏蔽物理返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取App配置
     */
    private void getAppConfig(final String keyword, final String defVal) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("dateword2");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.6");
            reqConfig.setKeyword(keyword);
            // The device number is the saved "app_coid" when present, otherwise the UUID from
            // DeviceUuidFactory.
            String udid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String coid = SPUtils.getInstance().getString("app_coid");
            if (StringUtils.isEmpty(coid)) {
                reqConfig.setDeviceNo(udid);
            } else {
                reqConfig.setDeviceNo(coid);
            }
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String real = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(real)) {
                        Gson gson = new Gson();
                        ConfigBean mConfigBean = gson.fromJson(real, ConfigBean.class);
                        ConfigBean.DataBean bean = null;
                        String value = defVal;
                        if (mConfigBean != null && mConfigBean.getData() != null && mConfigBean.getData().size() > 0) {
                            bean = mConfigBean.getData().get(0);
                            value = bean.getConfigValue();
                        }
                        // The filing keyword also stores its value as "bei_an_number" and its
                        // remark as "bei_an_name". This only happens when an item actually came
                        // back, because bean stays null on an empty list.
                        if (keyword.equals("beian.name.number") && bean != null) {
                            SPUtils.getInstance().put("bei_an_number", bean.getConfigValue());
                            SPUtils.getInstance().put("bei_an_name", bean.getRemark());
                        }
                        SPUtils.getInstance().put(keyword, value);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取广告开关配置
     * 默认开关 -1
     */
    private void getConfigData(final String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("dateword2");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.6");
            reqConfig.setKeyword(keyword);
            String udid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String coid = SPUtils.getInstance().getString("app_coid");
            if (StringUtils.isEmpty(coid)) {
                reqConfig.setDeviceNo(udid);
            } else {
                reqConfig.setDeviceNo(coid);
            }
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, response);
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        ConfigBean mConfigBean = gson.fromJson(realResponse, ConfigBean.class);
                        // These defaults are what gets stored when the response succeeds but its
                        // data list is empty: switch "-1", ad type "csjad" and pay switch "-1".
                        String resultSwitch = "-1";
                        String resultAdType = "csjad";
                        String resultPaySwitch = "-1";
                        if (mConfigBean != null && mConfigBean.getData() != null && mConfigBean.getData().size() > 0) {
                            resultSwitch = mConfigBean.getData().get(0).getConfigValue();
                            String adType = mConfigBean.getData().get(0).getAdType();
                            String payType = mConfigBean.getData().get(0).getPayType();
                            // An empty adType keeps the "csjad" default, but payType is copied as
                            // returned. For example, data[0] with configValue "0", adType "" and
                            // payType "1" stores "0", "csjad" and "1".
                            if (!EmptyUtils.isEmpty(adType)) {
                                resultAdType = adType;
                            }
                            resultPaySwitch = payType;
                        }
                        SPUtils.getInstance().put("app.ad.switch", resultSwitch);
                        SPUtils.getInstance().put("app.ad.type", resultAdType);
                        SPUtils.getInstance().put("app.pay.switch", resultPaySwitch);
                        Log.d(TAG, "getAppAdSwitch resutl= " + resultSwitch);
                        // Only the exact string "0" turns the splash ad on; any other value,
                        // including the default "-1", goes straight to MainActivity after 1500 ms.
                        if ("0".equals(resultSwitch)) {
                            PlatFormAdUtil.getStartAd(StartActivity.this, mSplashContainer);
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            goToMainActivity();
        }
    }

}
