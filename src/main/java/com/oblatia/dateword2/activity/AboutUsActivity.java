/*
 * Shows an about screen with a contact email, a contact number and a fixed version string.
 * initData first fills the contact fields with built-in defaults, then starts three asynchronous
 * config requests. Two of them write their first config value straight into a TextView, and the
 * third stores the value for key app.qq.group.switch in SPUtils. Tapping the contact number reads
 * that stored value, falling back to a built-in key, and hands it to joinQQGroup, which launches
 * an external app through a custom URI.
 */
package com.oblatia.dateword2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;

    private TextView about_contact_email;//关于作者email
    private TextView about_contact_qq;//关于作者qq
    private TextView about_app_version; //软件版本信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        about_contact_email = findViewById(R.id.about_contact_email);
        about_contact_email.setOnClickListener(this);

        about_contact_qq = findViewById(R.id.about_contact_qq);
        about_contact_qq.setOnClickListener(this);

        about_app_version = findViewById(R.id.about_app_version);
        // The version is hardcoded here and again as the app code in both config requests in this
        // file, so all three must be changed together.
        about_app_version.setText("1.0.6");

        // initData must run after the views are found above, because it writes to them and passes
        // them into the config callbacks.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.about_contact_qq:
                // Uses the value cached by an earlier getAppQQGroupConfig response. Before any
                // response has been stored, the built-in default key is used instead. A stored -1
                // is passed on as the key unchanged.
                joinQQGroup(SPUtils.getInstance().getString("app.qq.group.switch","jIpJeOd8X160KXJZaLxDjBGn509gEuAK"));
                break;
        }
    }

    private void initData() {
        // These defaults stay on screen until getContactInfo's callbacks replace them, and they
        // remain if a lookup fails or returns no rows.
        about_contact_email.setText("contact@mail.example");
        about_contact_qq.setText("10001");
        //获取线上配置信息
        getContactInfo("app.contact.url", about_contact_email);
        getContactInfo("app.contact.qq.url", about_contact_qq);
        getAppQQGroupConfig();
    }

    /****************
     *
     * 发起添加群流程，调用后即可发起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to the end of a fixed URI. If no installed app handles this scheme,
        // startActivity throws, and the catch below turns that into a toast and a false return.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            ToastUtils.showShort("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * 查询是否允许添加QQ群
     */
    private void getAppQQGroupConfig() {
        // Any exception while building or sending the request is swallowed, and onError is empty,
        // so a failed lookup leaves the previously cached value untouched.
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("dateword2");
            reqConfig.setKeyword("app.qq.group.switch");//这里是关键
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.6");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String real_response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(real_response)) {
                        Gson gson = new Gson();
                        ConfigBean c = gson.fromJson(real_response, ConfigBean.class);
                        // -1 is written when the call succeeds but carries no config rows, and it
                        // overwrites any older value. For example, an empty data list still stores
                        // -1. Only the first row is ever read.
                        String configValue = "-1";
                        if (c != null && c.getData() != null && c.getData().size() > 0) {
                            configValue = c.getData().get(0).getConfigValue();
                        }
                        SPUtils.getInstance().put("app.qq.group.switch", configValue);
                    }
                }
            });
        } catch (Exception ignore) {

        }
    }

    /**
     * 获取线上配置信息并显示到textView
     *
     * @param keyword  配置项的key
     */
    private void getContactInfo(String keyword, TextView textView) {
        // A null view returns early, since the callback would otherwise write into it.
        if(textView == null) return;
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("dateword2");
            // The channel default here differs from the one in getAppQQGroupConfig. This only
            // matters when app_channel_no was never stored.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.6");
            reqConfig.setKeyword(keyword);//这里是关键
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String real_response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(real_response)) {
                        Gson gson = new Gson();
                        ConfigBean c = gson.fromJson(real_response, ConfigBean.class);
                        if (c != null && c.getData() != null && c.getData().size() > 0) {
                            // Only the first row's value is shown. If the call fails or returns no
                            // rows, the text set in initData stays.
                            textView.setText(c.getData().get(0).getConfigValue());
                        }
                    }
                }
            });
        } catch (Exception ignore) {

        }
    }

}
