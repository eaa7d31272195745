/*
 * Checks runtime permissions and asks for them when needed, reporting one yes/no answer to a
 * listener.
 */
package com.oblatia.dateword2.util;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

public class PermissionUtilss {
    /**
     * Default set for callers, holding only READ_PHONE_STATE.
     */
    public static final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    public interface PermissionListener {
        void allow(boolean allow);
    }

    /**
     * When all are granted, allow(true) is called before check returns. Otherwise the request runs
     * and the answer comes later. A single denied permission, forever or not, gives false. The
     * listener must be non-null.
     */
    public static void check(String[] permissionsarr, PermissionListener listener) {
        if (PermissionUtils.isGranted(permissionsarr)) {// 如果申请的权限都通过了
            listener.allow(true);
        } else {// 如果权限没通过，直接去申请权限
            PermissionUtils.permission(permissionsarr).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranteds) {
                    listener.allow(true);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    listener.allow(false);
                }
            }).request();
        }
    }
}
