/*
 * Reads flags that were saved by key in SPUtils' default store, one key per getter. A missing key,
 * or any value other than "0", reads as off.
 */
package com.oblatia.dateword2.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * Switches stored from the backend config at start; a switch is on when its value is "0".
 */
public class InitAdConfig {

    private static boolean isOn(String key) {
        // Putting the constant first makes an absent key (null) come out false instead of
        // throwing.
        return "0".equals(SPUtils.getInstance().getString(key));
    }

    public static boolean isOpenFlag() {
        return isOn("app.ad.switch");
    }

    public static boolean isOpenPayFlag() {
        return isOn("app.pay.switch");
    }

    public static boolean isAppShareFlag() {
        return isOn("app.share.switch");
    }

    public static boolean isJumpShareFlag() {
        return isOn("app.jump_to.ai_pic.switch");
    }

    public static boolean isOpenDaily() {
        return isOn("app.daily.switch");
    }
}
