/*
 * Hosts the app's four tabs, built from parallel title, icon and fragment lists in an
 * EasyNavigationBar. onCreate sets the layout and dialog styles, then runs startup steps: device
 * upload, login refresh, first-launch date, daily reset of "frequency" and the update check. After
 * that it requests a screen ad for non-VIP users and shows a one-time legal tip. Back asks for
 * confirmation and ends the process. Login results arriving in onActivityResult store the returned
 * token, and onDestroy detaches the interstitial ad's listeners.
 */
package com.oblatia.dateword2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.anythink.interstitial.api.ATInterstitial;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.next.easynavigation.view.EasyNavigationBar;
import com.umeng.socialize.UMShareAPI;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.DeviceUtils;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.config.InitAdConfig;
import com.oblatia.dateword2.fragment.ClassFragment;
import com.oblatia.dateword2.fragment.MyFragment;
import com.oblatia.dateword2.fragment.IndexFragment;
import com.oblatia.dateword2.fragment.WriteFragment;
import com.oblatia.dateword2.util.LoginUtils;
import com.oblatia.dateword2.util.PlatFormAdUtil;
import com.oblatia.dateword2.util.UploadInfoUtil;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private EasyNavigationBar mEasyNavigationBar;
    private final String[] tabText = {"写作","模板","记录","我的"};
    private final int[] normalIcon = new int[]{
            R.mipmap.home_page_n,
            R.mipmap.template_n,
            R.mipmap.take_notes_n,
            R.mipmap.my_n};

    private final int[] selectIcon = new int[]{R.mipmap.home_page_s,
            R.mipmap.template_s,
            R.mipmap.take_notes_s,
            R.mipmap.my_s};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        DialogSettings.use_blur = true; //开启模糊效果
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1; //设置小试图的主题（亮|暗）--即提示弹窗主题
        DialogSettings.dialog_theme = 0; //设置对话框的主题（亮|暗）

        this.context = this;
        this.activity = this;

        // This is called from onCreate, which runs on the UI thread, so runOnUiThread executes the
        // block at once instead of queueing it. An exception in any step skips the steps after it,
        // including checkUpdate.
        runOnUiThread(()->{
            try{
                //上传设备信息
                DeviceUtils.addDevice(this);
                ResponseUtils.updateLogin();
                // Only on the first launch is today's date stored and the flag cleared, which
                // gives the daily check below a date to compare against.
                boolean firstFlag = SPUtils.getInstance().getBoolean("isDateFirst", true);//判断是否首次记录日期
                if (firstFlag) {
                    ResponseUtils.setTodayDate(new Date());
                    SPUtils.getInstance().put("isDateFirst", false);
                }
                // When isNewDay() is true, the stored "frequency" count is dropped and the date is
                // reset to today.
                if(ResponseUtils.isNewDay()){
                    SPUtils.getInstance().remove("frequency");
                    ResponseUtils.setTodayDate(new Date());
                }
                LogUtils.d(ResponseUtils.getUserToken());
                checkUpdate();
            }catch (Exception e){

            }
        });

        try{
            // The screen ad is requested only when the ad switch is on and the user is not VIP.
            // Any exception is printed, and onCreate goes on to showTip.
            if(InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()){
                PlatFormAdUtil.getScreenAd(this, "", false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        showTip();
    }

    private void showTip(){
        // The tip shows on every launch until one of its buttons is tapped, because only the two
        // button handlers store show_tip as false.
        if(SPUtils.getInstance().getBoolean("show_tip", true)){
            SelectDialog.show(this,"温馨提示", "请您务必遵守相关法律法规，不得利用我们的功能从事违法活动！",
                    "我已了解", (dialog, which) -> {
                SPUtils.getInstance().put("show_tip", false);
            }, "我已了解", (dialog, which) -> {
                SPUtils.getInstance().put("show_tip", false);
            }).setCanCancel(true);
        }
    }

    private ATInterstitial mInterstitialAd;
    private Context context;
    private Activity activity;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView(){
        mEasyNavigationBar = findViewById(R.id.EasyNavigationBar);
        fragments = new ArrayList<>();
        if(fragments.isEmpty()){

            // Fragments are added in the same order as tabText, normalIcon and selectIcon, so page
            // 0 is "写作" with WriteFragment. setCurrentItem uses these same indices.
            fragments.add(new WriteFragment());
            fragments.add(new IndexFragment());
            fragments.add(new ClassFragment());
            fragments.add(new MyFragment());
        }

        mEasyNavigationBar.defaultSetting()
                .titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(20)
                .tabTextSize(10)
                .tabTextTop(2)
                .normalTextColor(Color.parseColor("#999999"))
                .selectTextColor(Color.parseColor("#3C88F7"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .smoothScroll(true)//切换时的动画
                .canScroll(true)//是否滚动
                .mode(0)
                .build();

        // With four pages, a limit of 3 keeps every other page alive alongside the current one, so
        // tabs are not recreated when switching.
        mEasyNavigationBar.getViewPager().setOffscreenPageLimit(3);
        LinearLayout replyLayout = findViewById(R.id.reply);
        // The feedback entry shows only when the stored switch equals "0"; a missing value hides
        // it.
        if("0".equals(SPUtils.getInstance().getString("app.jubao.switch"))){
            replyLayout.setVisibility(View.VISIBLE);
        }else{
            replyLayout.setVisibility(View.GONE);
        }
        replyLayout.setOnClickListener((v)->{
            startActivity(new Intent(this, FeedBackActivity.class));
        });
        // Hiding the entry here is not stored, so it shows again the next time the activity is
        // created while the switch is "0".
        findViewById(R.id.btn_deleted).setOnClickListener((v)->{
            replyLayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void onBackPressed() {
        // Exit needs confirmation. On 确定 the activity finishes and System.exit(0) ends the whole
        // process, while 取消 only closes the dialog.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？","确定", (dialog, which) -> {
            super.onBackPressed();
            System.exit(0);
        }, "取消", (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * Switches tabs by page index, in the order of fragments.
     */
    public void setCurrentItem(int position){
        mEasyNavigationBar.getViewPager().setCurrentItem(position);
    }

    private void checkUpdate(){
        ReqVersion version = new ReqVersion();
        version.setAppId("dateword2");
        // The channel falls back to "Umeng" when none is stored; the app code sent is the fixed
        // "1.0.6".
        version.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        version.setAppCode("1.0.6");
        version.setPackageName("com.oblatia.dateword2");
        UpdateChecker.getInstance(this, version).checkForUpdates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, before the request code is checked.
        UMShareAPI.get ( this ).onActivityResult ( requestCode, resultCode, data);
        // Only a result for request code 2457 that carries data is handled. A non-empty
        // "resultKey" extra becomes the user token, after which user info is fetched and
        // UploadInfoUtil.check runs with 2. An empty token changes nothing.
        if(requestCode == 2457 &&data!=null){
            try{
                //获取返回参数
                String token = data.getStringExtra( "resultKey");
                if(!StringUtils.isEmpty(token)){
                    ResponseUtils.setUserToken(token);
                    LoginUtils.getUserInfo();
                    UploadInfoUtil.check(this,2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放插屏广告 防止内存泄露
        if(mInterstitialAd!=null){
            mInterstitialAd. setAdSourceStatusListener ( null);
            mInterstitialAd.setAdDownloadListener ( null );
            mInterstitialAd.setAdListener ( null );
        }
    }
}
