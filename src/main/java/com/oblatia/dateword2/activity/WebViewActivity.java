/*
 * Generic in-app web page screen. It takes a title and a page address from the launching intent.
 * If no address is given, it asks the remote config service for the value under the intent's
 * "configKey" and treats that value as the URL. A loading dialog covers the page until a page
 * finishes loading or the config request fails. When the intent's "from" extra is "class", a
 * script runs after each page load to hide several page sections.
 */
package com.oblatia.dateword2.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.util.EmptyUtils;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 通用H5界面
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView titleView;
    private String TAG = "WebViewActivity";
    private WebView webCommonView;
    private PromptDialog promptDialog;
    /**
     * Value of the "from" extra; onPageFinished compares it with "class" to decide whether to
     * inject the hiding script.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }

    private void initView() {
        this.ivBack = this.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Sets the custom top bar's height through StatusBarUtil, since the status bar colour here
        // is fully transparent.
        StatusBarUtil.setMyBarHeight(this.findViewById(R.id.my_topbar), this);
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);
        promptDialog = new PromptDialog(this);
        try {
            String title = this.getIntent().getStringExtra("title");
            String url = this.getIntent().getStringExtra("url");
            from = this.getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // An explicit "url" extra takes priority; only when it is empty does the screen look
            // the address up by "configKey".
            if (EmptyUtils.isNotEmpty(url)) {
                setData(url);
            }else {
                String configKey = getIntent().getStringExtra("configKey");
                getWebViewUrl(configKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示网页
     */
    private void setData(String url) {
        promptDialog.showLoading("加载中...");
        webCommonView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the loading dialog whenever any page finishes, including pages reached
                // later through links.
                promptDialog.dismiss();
                // Runs only for the "class" source. The script sets display to none on one element
                // found by class and several found by id; only the last two ids are checked for
                // existence before being hidden.
                if ("class".equals(from)) {
                    String JAVASCRIPT = "javascript:(function() { " +
                            "document.getElementsByClassName('rich_media_area_extra')[0].style.display='none'; " +
                            "document.getElementById('js_tags').style.display='none'; " +
                            "document.getElementById('activity-name').style.display='none'; " +
                            "document.getElementById('meta_content').style.display='none'; " +
                            "document.getElementById('page_bottom_area').style.display='none'; " +
                            "document.getElementById('content_bottom_area').style.display='none'; " +
                            "if(document.getElementById('qqmusic_main_239478655_0')){" +
                            "document.getElementById('qqmusic_main_239478655_0').style.display='none'; " +
                            "}" +
                            "if(document.getElementById('copyright_info')){" +
                            "document.getElementById('copyright_info').style.display='none'; " +
                            "}" +
                            "})()";
                    // Loading a "javascript:" URL runs the script against the page that is
                    // currently shown, without navigating away.
                    webCommonView.loadUrl(JAVASCRIPT);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error means such a page is not loaded at all, and
                // no prompt is shown to the user.
                handler.cancel();
            }
        });

        // 设置允许运行 javascript 脚本
        WebSettings settings = webCommonView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用，默认是false，不使用内置变焦机制。
        webCommonView.getSettings().setBuiltInZoomControls(true);
        // 不显示webview缩放按钮
        webCommonView.getSettings().setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setSupportZoom(true);//设置可以支持缩放
        // 设置允许在 WebView 使用 File 协议
        settings.setAllowFileAccess(true);
        // 设置启用或禁用 H5 的 DOM 存储 API 功能
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 是否使用缓存
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setBlockNetworkLoads(false);//设置可以访问http
        settings.setJavaScriptEnabled(true);//设置浏览器属性时支持js
        // With LOAD_CACHE_ELSE_NETWORK, a cached copy is used whenever one exists, even if it has
        // expired; the network is used only when nothing is cached.
        webCommonView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先缓存加载，H5网页加载
        settings.setDomStorageEnabled(true);
        webCommonView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Starts the exit transition; finish then closes the screen straight away, so the back
            // icon does not wait for the transition.
            supportFinishAfterTransition();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the screen through the transition-aware finish, even if the WebView has pages
        // in its history.
        supportFinishAfterTransition();
    }

    /**
     * Sends the configKey lookup and passes the first data item's configValue to setData as the
     * page address. On a network error, a null or empty data list, or an exception, the dialog is
     * dismissed and the WebView stays blank.
     */
    private void getWebViewUrl(String keyWord) {
        try {
            promptDialog.showLoading("加载中...");
            ReqConfig config = new ReqConfig();
            config.setAppId("dateword2");
            config.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            config.setAppCode("1.0.6");
            config.setKeyword(keyWord);
            RequestConfig.getData(config, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "resp:" + response);
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    ConfigBean bean = new Gson().fromJson(realResponse, ConfigBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        setData(bean.getData().get(0).getConfigValue());
                    }
                }
            });
        } catch (Exception e) {
            // Without this dismiss, a failure while building the request would leave the loading
            // dialog on screen.
            promptDialog.dismiss();
        }

    }
}
