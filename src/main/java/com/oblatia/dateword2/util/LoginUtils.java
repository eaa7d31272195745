/*
 * Drives user login and keeps the stored session current through the ResponseUtils helpers.
 * authLogin opens the framework login screen for a result. A third-party auth callback in
 * umAuthListener picks a login mode and hands the returned user data to sendLogin. On success
 * sendLogin stores the token and then getUserInfo refreshes the user type and expiry date.
 * Feedback is shown on a PromptDialog bound to the activity given to the constructor, so each
 * instance serves one activity.
 */
package com.oblatia.dateword2.util;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class LoginUtils {
    private Activity activity;
    private PromptDialog promptDialog;
    public LoginUtils(Activity activity){
        this.activity = activity;
        promptDialog = new PromptDialog(activity);
    }

    /**
     * Request code 2457 is both the extra and the startActivityForResult code, so the activity's
     * result handling must match that value. The channel falls back to "Umeng" here, unlike the ad
     * request's fallback.
     */
    public void authLogin(){
        Intent intent = new Intent(activity, LoginBaseActivity.class);
        intent.putExtra("myAppId", "dateword2");
        intent.putExtra("requestCode",2457);
        intent.putExtra("resultKey","resultKey");
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no","Umeng"));
        intent.putExtra("appVersion", "1.0.6");
        intent.putExtra("platform", "android");
        activity.startActivityForResult(intent, 2457);
    }

    /**
     * Called only from umAuthListener. It fixes the app id and then posts the login. On a
     * successful response it saves the token, sets the data-update flag to "1" and then fetches
     * the profile, which needs the token just saved.
     */
    private void sendLogin(ReqLoginBean reqLoginBean) {
        try {
            reqLoginBean.setAppId("dateword2");
            RequestLogin.login(reqLoginBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        promptDialog.showSuccess("登录成功");
                        Gson gson = new Gson();
                        RespLoginBean respLoginBean = gson.fromJson(result, RespLoginBean.class);
                        ResponseUtils.setUserToken(respLoginBean.getData());
                        ResponseUtils.setUserDataUpdate("1");
                        getUserInfo();
                    } else {
                        Gson gson = new Gson();
                        RespCommon respCommon = gson.fromJson(result, RespCommon.class);
                        // When the server sends no message a generic error toast is shown;
                        // otherwise the message goes in a confirm popup, and the prompt is
                        // dismissed first so the two don't overlap.
                        if (StringUtils.isEmpty(respCommon.getMsg())) {
                            promptDialog.showError("登录失败");
                        } else {
                            promptDialog.dismiss();
                            new XPopup.Builder(activity)
                                    .asConfirm("提示", respCommon.getMsg(),
                                            "", "确定",
                                            () -> {
                                            }, () -> {
                                            },false)
                                    .show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless ResponseUtils reports a login. A network error logs the user out, while
     * a response that is not successful leaves the stored values untouched. On success only the
     * user type and end date are copied into storage.
     */
    public static void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("dateword2");
                reqUser.setToken(ResponseUtils.getUserToken());

                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(result)) {
                            Gson gson = new Gson();
                            RespUserInfoBean respUserInfoBean = gson.fromJson(result, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each outcome dismisses the prompt dialog; only onComplete goes on to a server login.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            promptDialog.dismiss();
            // Mode "2" is the default, so any platform other than QQ is sent with the WEIXIN
            // value; QQ alone gets "3".
            String loginMode = "2";
            if ("QQ".equals(platform.toString())) { //QQ平台
                loginMode = "3";
            } else if ("WEIXIN".equals(platform.toString())) { //微信平台
                loginMode = "2";
            }
            ReqLoginBean reqLoginBean = ResponseUtils.getUserInfo(data, loginMode);
            sendLogin(reqLoginBean);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            promptDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            promptDialog.dismiss();
        }
    };
}
