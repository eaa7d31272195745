/*
 * One static init call registers the analytics SDK with the saved channel number and sets the
 * sign-in keys for two social platforms.
 */
package com.oblatia.dateword2.config;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * Analytics and social sign-in set-up, run after the privacy consent.
 */
public class InitUmConfig {

    public static void init(Context context) {
        // Falls back to a fixed default channel name when no channel number has been saved.
        String channel = SPUtils.getInstance().getString("app_channel_no", "Umeng");
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WX_APPID", "YOUR_WX_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
    }
}
