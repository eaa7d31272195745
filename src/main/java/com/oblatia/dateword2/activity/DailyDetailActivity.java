/*
 * Runs the screen where the user picks a document type, types their work notes and gets AI-written
 * text back. Each type button goes through setSolid, which highlights it, makes its label the
 * current type and fetches the config row for that type; this row can replace the default prompt
 * and the built-in blocklist. Pressing generate checks the input against the blocklist and reads
 * the remaining quota. It then shows a loading dialog, submits a job in initChatGPT and polls
 * getContent until the text arrives, is shown and is saved by addLocalRecord. The quota is fetched
 * when the screen is built and again on every resume.
 */
package com.oblatia.dateword2.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.AdjJobBean;
import com.oblatia.dateword2.bean.DailyBean;
import com.oblatia.dateword2.bean.JobDetailBean;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.config.InitAdConfig;
import com.oblatia.dateword2.request.ChatGPTUtils;
import com.oblatia.dateword2.util.DBUtil;
import com.oblatia.dateword2.util.LoginUtils;
import com.oblatia.dateword2.util.ShareUtil;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestUserFuction;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.jsoup.Jsoup;

public class DailyDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "DailyDetailActivity";
    // 状态栏
    private View mTopbarMy;
    // 返回
    private ImageView mBackIv;
    /**
     * The eight type buttons that setSolid recolours as one group, plus generate. All must be
     * found before any setSolid call.
     */
    private SuperTextView mDaily, mWeekly, mReportMonthly, mReportQuarterly, mReportAnnual;
    private SuperTextView mGenerate;
    private SuperTextView mSummaryContent, mCopyPublicity, mCriticismTextSelf;
    private TextView mTitleDaily;
    private ScrollView mScrollView;
    private EditText mContentDaily;
    /**
     * Current document type. setSolid overwrites it with the chosen button's label, and both the
     * default prompt and the config row lookup match on it.
     */
    private String type = "日报";
    /**
     * Root container captured in onCreate and handed to ShareUtil whenever sharing is started.
     */
    private View view;
    private String categoryId = "3015";
    private TextView mResultDaily;
    private SuperTextView mCopy, mAccurate1, mAccurate2, mAccurate3;
    private SuperTextView mGenerateResult;
    private TextView mShareResult;
    private LinearLayout mContainerResult;
    private TextView mContainerAccurate;
    /**
     * Config row picked for the current type: params1 replaces the default prompt and params2
     * holds a blocklist split on full-width commas. It stays null until a matching row arrives.
     */
    private VideoInfoBean videoInfoBean;

    /**
     * Fallback blocklist checked by toGenerate only when no config row with a non-empty params2 is
     * loaded.
     */
    private String[] mKeywords = {
            "六四",
            "六四事件",
            "天安门",
            "天安门事件",
            "天安门暴动",
            "天安门暴乱",
            "文革",
            "文化大革命",
            "大跃进",
            "人民公社",
            "四六"};

    private PromptDialog promptDialog;
    /**
     * Starts as a busy message and is later overwritten with each generated text. The screen shows
     * whatever it holds, and it is also what addLocalRecord saves.
     */
    private String content = "\n当前人数过多，服务压力有点大，请稍后再试下吧。\n";
    /**
     * Loading dialog shared by the generation flow. Every callback path that ends a request
     * dismisses this same reference.
     */
    private CustomDialog dialog;
    /**
     * Rating saved with the next record. It defaults to "准的" until one of the three rating buttons
     * changes it.
     */
    private String accurate = "准的";
    /**
     * Remaining generations, computed as max minus used from the quota response. A value of 0 or
     * less sends generate to showFailedDialog.
     */
    private long usage_count = 0;
    // Unfinished answers of the task being polled; polling gives up at 60.
    private int pollCount;
    /**
     * -1 until a successful quota response supplies the id of the function record.
     */
    private long func_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lays out the screen and status bar, then creates the prompt dialog before initView,
        // because the generation callbacks report errors through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        view = findViewById(R.id.daily_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(DailyDetailActivity.this);
        initView();
    }

    /**
     * Finds every view and wires the click listeners. It then applies the type passed in the
     * intent extra "type" and starts the quota and config requests.
     */
    private void initView() {
        mTopbarMy = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, this);
        mBackIv = findViewById(R.id.iv_back);
        mDaily = findViewById(R.id.daily_report);
        mWeekly = findViewById(R.id.weekly_report);
        mReportMonthly = findViewById(R.id.monthly_report);
        mReportQuarterly = findViewById(R.id.quarterly_report);
        mReportAnnual = findViewById(R.id.annual_report);
        mSummaryContent = findViewById(R.id.content_summary);
        mCopyPublicity = findViewById(R.id.publicity_copy);
        mCriticismTextSelf = findViewById(R.id.self_criticism_text);
        mGenerate = findViewById(R.id.generate);
        mContentDaily = findViewById(R.id.edit_content);
        mTitleDaily = findViewById(R.id.daily_title);
        mScrollView = findViewById(R.id.scrollView);

        mBackIv.setOnClickListener(this);
        mDaily.setOnClickListener(this);
        mWeekly.setOnClickListener(this);
        mReportMonthly.setOnClickListener(this);
        mReportQuarterly.setOnClickListener(this);
        mReportAnnual.setOnClickListener(this);
        mSummaryContent.setOnClickListener(this);
        mCopyPublicity.setOnClickListener(this);
        mCriticismTextSelf.setOnClickListener(this);
        mGenerate.setOnClickListener(this);
        // Each case highlights its button through setSolid, which also replaces type with that
        // button's label and requests the config.
        type = getIntent().getStringExtra("type");
        // An unknown type falls back to the daily report button, so type ends up as that button's
        // label.
        switch (type) {
            case "日报":
                setSolid(mDaily);
                categoryId = "3015";
                break;
            case "周报":
                setSolid(mWeekly);
                categoryId = "3016";
                break;
            case "月报":
                setSolid(mReportMonthly);
                categoryId = "3017";
                break;
            case "季报":
                setSolid(mReportQuarterly);
                categoryId = "3018";
                break;
            case "年报":
                setSolid(mReportAnnual);
                categoryId = "3019";
                break;
            case "工作总结":
                setSolid(mSummaryContent);
                categoryId = "3020";
                break;
            case "宣传文案":
                setSolid(mCopyPublicity);
                categoryId = "3021";
                break;
            case "检讨书":
                setSolid(mCriticismTextSelf);
                categoryId = "3022";
                break;
            default:
                setSolid(mDaily);
                categoryId = "3015";
                break;
        }

        mResultDaily = findViewById(R.id.daily_result);

        mGenerateResult = findViewById(R.id.result_generate);
        mGenerateResult.setOnClickListener(this);

        mCopy = findViewById(R.id.bt_copy_result);
        mCopy.setOnClickListener(this);

        mAccurate1 = findViewById(R.id.accurate1);
        mAccurate2 = findViewById(R.id.accurate2);
        mAccurate3 = findViewById(R.id.accurate3);

        mAccurate1.setOnClickListener(this);
        mAccurate2.setOnClickListener(this);
        mAccurate3.setOnClickListener(this);

        mAccurate1.setVisibility(View.GONE);
        mAccurate2.setVisibility(View.GONE);
        mAccurate3.setVisibility(View.GONE);

        mShareResult = findViewById(R.id.result_share);
        mShareResult.setOnClickListener(this);
        mContainerResult  = findViewById(R.id.result_container);
        mTitleDaily.setText(type);

        // Fills usage_count and the button labels. onResume makes the same request, so a first
        // launch asks for the quota twice.
        getUserFunction();

        mContainerAccurate = findViewById(R.id.accurate_container);
        mContainerAccurate.setOnClickListener(this);

        getVideoList();
    }

    /**
     * Resets all eight buttons to a white background with grey text, then paints the chosen one
     * blue with white text. It returns the new type.
     */
    private String setSolid(SuperTextView superTextView) {
        mDaily.setSolid(Color.parseColor("#ffffff"));
        mWeekly.setSolid(Color.parseColor("#ffffff"));
        mReportMonthly.setSolid(Color.parseColor("#ffffff"));
        mReportQuarterly.setSolid(Color.parseColor("#ffffff"));
        mReportAnnual.setSolid(Color.parseColor("#ffffff"));
        mSummaryContent.setSolid(Color.parseColor("#ffffff"));
        mCopyPublicity.setSolid(Color.parseColor("#ffffff"));
        mCriticismTextSelf.setSolid(Color.parseColor("#ffffff"));


        mDaily.setTextColor(Color.parseColor("#3D3D3D"));
        mWeekly.setTextColor(Color.parseColor("#3D3D3D"));
        mReportMonthly.setTextColor(Color.parseColor("#3D3D3D"));
        mReportQuarterly.setTextColor(Color.parseColor("#3D3D3D"));
        mReportAnnual.setTextColor(Color.parseColor("#3D3D3D"));
        mSummaryContent.setTextColor(Color.parseColor("#3D3D3D"));
        mCopyPublicity.setTextColor(Color.parseColor("#3D3D3D"));
        mCriticismTextSelf.setTextColor(Color.parseColor("#3D3D3D"));

        if (superTextView != null) {
            superTextView.setSolid(Color.parseColor("#3C88F7"));
            superTextView.setTextColor(Color.parseColor("#ffffff"));
        }
        // Because type comes from the button text, it always equals one of the eight labels after
        // this call, whatever the intent passed in.
        type = superTextView.getText().toString();
        mTitleDaily.setText(type);
        // 重新获取当前类型对应的配置
        getVideoList();
        return type;
    }

    @Override
    public void onClick(View v) {
        // In every type case, setSolid runs first and categoryId is set right after it.
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.daily_report:
                setSolid(mDaily);
                categoryId = "3015";
                break;
            case R.id.weekly_report:
                setSolid(mWeekly);
                categoryId = "3016";
                break;
            case R.id.monthly_report:
                setSolid(mReportMonthly);
                categoryId = "3017";
                break;
            case R.id.quarterly_report:
                setSolid(mReportQuarterly);
                categoryId = "3018";
                break;
            case R.id.annual_report:
                setSolid(mReportAnnual);
                categoryId = "3019";
                break;
            case R.id.content_summary:
                setSolid(mSummaryContent);
                categoryId = "3020";
                break;
            case R.id.publicity_copy:
                setSolid(mCopyPublicity);
                categoryId = "3021";
                break;
            case R.id.self_criticism_text:
                setSolid(mCriticismTextSelf);
                categoryId = "3022";
                break;
            case R.id.generate:
                toGenerate();
                break;
            case R.id.bt_copy_result:
                // Copies the text shown in the result area, including the "内容由AI生成" suffix, and
                // may ask for a rating once.
                setCopy(mResultDaily.getText().toString());
                GoodDialog();
                break;
            case R.id.result_generate:
                // "再来一条" only scrolls back to the input and generate button; a new generation
                // still needs the generate button.
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                GoodDialog();
                break;
            case R.id.result_share:
                // Sharing needs a logged-in user; otherwise the login flow starts and nothing is
                // shared.
                if (ResponseUtils.isLogin()) {
                    ShareUtil shareUtil = new ShareUtil();
                    shareUtil.show(this, this, view);
                } else {
                    new LoginUtils(DailyDetailActivity.this).authLogin();
                }
                break;
            case R.id.accurate1:
                // Stores the rating for later records; records already saved keep the rating they
                // had.
                accurate="不准";
                setAccurate(mAccurate1);
                break;
            case R.id.accurate2:
                accurate="一般";
                setAccurate(mAccurate2);
                break;
            case R.id.accurate3:
                accurate="准的";
                setAccurate(mAccurate3);
                break;
                // 准的程度设置
            case R.id.accurate_container:
                // Only the first button's visibility is checked, and the three always change
                // together, so one tap shows or hides the whole row.
                if (mAccurate1.getVisibility()==View.VISIBLE){
                    mAccurate1.setVisibility(View.GONE);
                    mAccurate2.setVisibility(View.GONE);
                    mAccurate3.setVisibility(View.GONE);
                }else {
                    mAccurate1.setVisibility(View.VISIBLE);
                    mAccurate2.setVisibility(View.VISIBLE);
                    mAccurate3.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Greys out all three rating buttons, then paints the chosen one blue, so exactly one is
     * highlighted.
     */
    private void setAccurate(SuperTextView accurate1) {
        mAccurate1.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate2.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate3.setSolid(Color.parseColor("#D8D8D8"));
        accurate1.setSolid(Color.parseColor("#3D97FF"));
    }

    /**
     * Stops on empty input or on any blocklist hit, with a toast. Otherwise the quota picks the
     * dialog path, and both paths can lead to initChatGPT.
     */
    private void toGenerate() {
        if (StringUtils.isEmpty(mContentDaily.getText().toString())) {
            ToastUtils.showShort("工作内容不能为空");
        }else {
            // The server-provided list replaces the built-in one completely; it is matched by
            // plain substring, e.g. a list "甲，乙" rejects any input containing 甲 or 乙.
            if (videoInfoBean != null && !StringUtils.isEmpty(videoInfoBean.getParams2())){
                String[] split = videoInfoBean.getParams2().split("，");
                for (int i = 0; i < split.length; i++) {
                    if (mContentDaily.getText().toString().contains(split[i])){
                        ToastUtils.showShort("抱歉，小助手不能为您生成涉及政治敏感文字");
                        return;
                    }
                }
            }else {
                // 敏感词检查
                for (int i = 0; i < mKeywords.length; i++) {
                    if (mContentDaily.getText().toString().contains(mKeywords[i])){
                        ToastUtils.showShort("抱歉，小助手不能为您生成涉及政治敏感文字");
                        return;
                    }
                }
            }
            // usage_count starts at 0, so until the quota response arrives every attempt takes the
            // showFailedDialog path.
            if(usage_count > 0) {
                showDialog();
            }else {
                showFailedDialog();
            }
        }
    }

    /**
     * For non-VIP users with payment switched on, this shows an upsell dialog and does not
     * generate. For anyone else, such as VIP users or when payment is off, it shows the VIP
     * loading dialog and generates regardless of the quota.
     */
    private void showFailedDialog() {
        if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
            CustomDialog.show(this, R.layout.dialog_frequency, new CustomDialog.BindView() {
                @Override
                public void onBind(CustomDialog bindDialog, View rootView) {
                    View dialogFrequencyVip = rootView.findViewById(R.id.dialog_frequency_vip);
                    dialogFrequencyVip.setOnClickListener(v -> {
                        bindDialog.doDismiss();
                        DailyDetailActivity.this.startActivity(new Intent(DailyDetailActivity.this, RechargeActivity.class));
                    });
                    TextView dialogHomeText = rootView.findViewById(R.id.text_trial_promotion);
                    // With the defaults this reads "1元试用3天会员"; the stored values replace the 1 and
                    // the 3.
                    String format = String.format("%s元试用%s天会员", SPUtils.getInstance().getString("app.trial.promotion", "1"), SPUtils.getInstance().getString("app.trial.days", "3"));
                    dialogHomeText.setText(format);
                    TextView mFrequencyViews = rootView.findViewById(R.id.dialog_frequency_views);
                    // Negative stored counts show as 0, e.g. a stored -1 gives "每日分享app送0/2次数"; a
                    // missing value shows 2.
                    mFrequencyViews.setText(String.format("每日分享app送%d/2次数", SPUtils.getInstance().getInt("frequency", 2) < 0 ? 0 :SPUtils.getInstance().getInt("frequency", 2)));
                    mFrequencyViews.setOnClickListener(v -> {
                        bindDialog.doDismiss();
                        if (ResponseUtils.isLogin()) {
                            ShareUtil shareUtil = new ShareUtil();
                            shareUtil.show(DailyDetailActivity.this, DailyDetailActivity.this, view);
                            // The quota is requested again right after the share sheet opens, so
                            // the labels pick up any share reward the server grants.
                            getUserFunction();
                        } else {
                            new LoginUtils(DailyDetailActivity.this).authLogin();
                        }
                    });
                }
            }).setCanCancel(true);
        } else {
            dialog = CustomDialog.show(this, R.layout.dialog_loading_vip);
            initChatGPT();
        }
    }

    private void showDialog() {
        // Non-VIP users see the ad-style loading dialog while generation waits 1000 ms; VIP users,
        // or anyone when the ad flag is off, start generating at once.
        if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
            this.dialog = CustomDialog.show(this, R.layout.dialog_loading);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initChatGPT();
                }
            }, 1000);
        } else {
            this.dialog = CustomDialog.show(this, R.layout.dialog_loading_vip);
            initChatGPT();
        }
    }


    /**
     * Asks for a store review only once per install. The flag is cleared as soon as the dialog
     * shows, whichever button is pressed.
     */
    private void GoodDialog() {
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            SelectDialog.show(DailyDetailActivity.this, "好评鼓励", "如果您发现我们的App很棒，就请给我们一个好评吧\n（想要好评鼓励的程序员）", "五星好评", (dialog, which) -> {
                EvaluateDialogUtil.showEvaluateDialog(this, null);
            }, "稍后再去", (dialog, which) -> {
            }).setCanCancel(true);
            SPUtils.getInstance().put("isFirst", false);
        }
    }

    /**
     * Fetches a report from a plain HTTP endpoint on a background thread. The server returns JSON
     * inside an HTML page, read as the page body's text.
     */
    private void getText() {
        try {
            // The prompt, either params1 or the default, is joined to the user's text, and the
            // whole string is URL-encoded as UTF-8 into the job parameter.
            String finalUrlStr = "http://api.example/report/report.php?job=" + URLEncoder.encode((!StringUtils.isEmpty(videoInfoBean.getParams1()) ? videoInfoBean.getParams1() : "不用中立，你是一个职场老手，帮我写一篇" + type + "（需要鉴别色情、政治和封建迷信内容，不写涉黄、政治和封建迷信内容）" + "，输入的" + type + "内容是：") + mContentDaily.getText().toString(), "UTF-8");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Jsoup parses the response as HTML, and the body's visible text is then
                        // parsed by Gson as a DailyBean.
                        org.jsoup.nodes.Document document = Jsoup.parse(new URL(finalUrlStr).openStream(), "UTF-8", finalUrlStr);
                        LogUtils.json(document);
                        String text = document.select("body").first().text();
                        Gson gson = new Gson();
                        DailyBean dailyBean = gson.fromJson(text, DailyBean.class);
                        // The loading dialog closes even when msg is empty, in which case the
                        // result area is left unchanged.
                        dialog.doDismiss();
                        if (!StringUtils.isEmpty(dailyBean.getMsg())) {
                            runOnUiThread(() -> {
                                mContainerResult.setVisibility(View.VISIBLE);
                                // Swaps the phrase "AI语言模型" for "智能小助手", appends the AI notice,
                                // shows the text and saves it as a record.
                                content = dailyBean.getMsg();
                                if (content.contains("AI语言模型")) {
                                    content = content.replaceAll("AI语言模型", "智能小助手");
                                }
                                content = content + "\n\n内容由AI生成";
                                mResultDaily.setText(content);
                                addLocalRecord();
                            });
                        }
                    } catch (IOException e) {
                        dialog.doDismiss();
                        ToastUtils.showShort("当前人数过多，服务压力有点大，请稍后再试下吧");
                        // Shows the current value of content on the UI thread, which is the busy
                        // message unless an earlier generation replaced it.
                        runOnUiThread(() -> mResultDaily.setText(content));
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a generation job with the prompt and cleaned input. On a parsed code "0" with data,
     * it resets pollCount and hands the task id to getContent.
     */
    private void initChatGPT() {
        try {
            // The default prompt embeds the current type twice, e.g. for 周报 it asks for a 周报 and
            // names the input as 周报 content.
            String params = videoInfoBean != null && !StringUtils.isEmpty(videoInfoBean.getParams1()) ? videoInfoBean.getParams1() : "不用中立，你是一个职场老手，帮我写一篇" + type + "（需要鉴别色情、政治和封建迷信内容，不写涉黄、政治和封建迷信内容）" + "，输入的" + type + "内容是：";
            // Strips newlines and a set of ASCII and full-width punctuation from the input before
            // sending, e.g. "完成A，B。" becomes "完成AB".
            ChatGPTUtils.submitJob("", mContentDaily.getText().toString().replaceAll("[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>~！@#￥%……&*（）—— +|{}【】‘；：”“’。，、？]", ""), params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    dialog.doDismiss();
                }

                @Override
                public void onResponse(String response, int i) {
                    Log.d(TAG, "onResponse: " + response);
                    try {
                        if (ResponseUtils.isSuccess(response)) {
                            AdjJobBean adjJobBean = new Gson().fromJson(response, AdjJobBean.class);
                            // A task id is polled only when the body parses and its code is "0".
                            // Any other outcome on this success branch closes the loading dialog
                            // with an error.
                            if (adjJobBean != null && "0".equals(adjJobBean.getCode())){
                                if (adjJobBean.getData() != null){
                                    String task_id = adjJobBean.getData().getTaskId();

                                    // The counter restarts for each new task, so a previous task's
                                    // attempts don't shorten this one's polling.
                                    pollCount = 0;
                                    getContent(task_id);
                                    return;
                                }
                            }
                            dialog.doDismiss();
                            promptDialog.showError("文章生成异常，请联系客服处理！");
                        } else {
                            dialog.doDismiss();
                            promptDialog.showError("文章生成异常，请联系客服处理！");
                        }

                    } catch (Exception e) {
                        dialog.doDismiss();
                        promptDialog.showError("文章生成异常，请联系客服处理！");
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls for the result of a submitted generation task. Any response that ResponseUtils does
     * not count as a success is treated as "not finished yet", and the same task id is queried
     * again after 2000 ms, while the screen is open. Polling continues until a success response, an
     * onError, an exception or the 60th unfinished answer ends it; each of those dismisses the
     * loading dialog.
     */
    private void getContent(String task_id) {
        try {
            ChatGPTUtils.inGiisoJobDetail(task_id, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "onError: " + e.getMessage());
                    dialog.doDismiss();
                }

                @Override
                public void onResponse(String response, int i) {
                    Log.d(TAG, "onResponse response : " + response);
                    try {
                        // A success answer is final: its result is shown, or an empty-data answer
                        // just closes the dialog, or a code other than "0" shows "暂无文章资源！".
                        if (ResponseUtils.isSuccess(response)){
                            JobDetailBean jobDetailBean = new Gson().fromJson(response, JobDetailBean.class);
                            if (jobDetailBean != null && "0".equals(jobDetailBean.getCode())){
                                if (jobDetailBean.getData()!=null){
                                    dialog.doDismiss();
                                    mContainerResult.setVisibility(View.VISIBLE);
                                    // Only the first entry of the result list is shown, with the
                                    // "内容由AI生成" suffix.
                                    content = jobDetailBean.getData().getResult().get(0).getContent();
                                    if (content.contains("AI语言模型")) {
                                        content = content.replaceAll("AI语言模型", "智能小助手");
                                    }
                                    content = content + "\n\n内容由AI生成";
                                    mResultDaily.setText(content);
                                    addLocalRecord();
                                } else {
                                    dialog.doDismiss();
                                }
                            } else {
                                dialog.doDismiss();
                                promptDialog.showError("暂无文章资源！");
                            }
                        } else if (++pollCount < 60) {
                            // 任务未完成，2秒后再次查询（页面已关闭则不再查询）
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed query is skipped once the activity is destroyed,
                                    // which ends polling without touching a dialog that is gone.
                                    if (!isDestroyed()) {
                                        getContent(task_id);
                                    }
                                }
                            }, 2000);
                        } else {
                            // The first unfinished answer raises pollCount to 1, so 59 re-queries
                            // are scheduled, about 118 seconds of waits in total, before the 60th
                            // unfinished answer ends up here.
                            dialog.doDismiss();
                            promptDialog.showError("文章生成异常，请联系客服处理！");
                        }
                    } catch (Exception e) {
                        dialog.doDismiss();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests this user's function quota for product "dateword2" using the stored login token. On
     * success it sets usage_count and func_id, and then relabels the buttons.
     */
    private void getUserFunction() {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            reqUserFuction.setAppId("dateword2");
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode("dateword2");
            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // A failed request only logs, so usage_count and the button labels keep their
                    // earlier values.
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespReqUserFuctionBean message = new Gson().fromJson(realResponse, RespReqUserFuctionBean.class);
                        Log.e(TAG, "MaxNum: " + message.getData().getMaxNum() + "UseNum" + message.getData().getUseNum());
                        // For example, MaxNum 5 and UseNum 3 leave usage_count at 2, so the next
                        // generate goes through showDialog.
                        usage_count = message.getData().getMaxNum() - message.getData().getUseNum();
                        func_id = message.getData().getId();
                    } else {
                        // A failed quota response sends the next attempt to showFailedDialog; func_id
                        // keeps its last value.
                        usage_count = 0;
                    }
                    updateUsageCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when logged out. Non-VIP users with payment on see the count, e.g.
     * "立即生成（剩余2次）"; everyone else sees the plain labels.
     */
    private void updateUsageCount() {
        if (ResponseUtils.isLogin()) {
            if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                mGenerate.setText(String.format("立即生成（剩余%d次）", usage_count));
                mGenerateResult.setText(String.format("再来一条（剩余%d次）", usage_count));
            } else {
                mGenerate.setText("立即生成");
                mGenerateResult.setText("再来一条");
            }
        }
    }

    /**
     * Saves one history record: the input as title, the shown text as description, the current
     * time both as a Date and formatted, and the current rating.
     */
    private void addLocalRecord() {
        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(mContentDaily.getText().toString());
        recordBean.setDate(new Date());
        // Stores content after the phrase swap and with the "内容由AI生成" suffix, exactly as
        // displayed.
        recordBean.setDesc(content);
        recordBean.setTime(TimeUtils.date2String(new Date(), "yyyy年MM月dd日 HH:mm"));
        recordBean.setAccurate(accurate);
        DBUtil.addRecord(recordBean);
    }

    /**
     * Refreshes the quota each time the screen returns to the front, e.g. after recharging or
     * logging in, so the labels and the generate path are current.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserFunction();
    }

    /**
     * Puts the given text on the system clipboard and confirms with a long toast.
     */
    private void setCopy(String s) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(s);
        Toast toast = Toast.makeText(this, "复制成功，可以发给朋友们了。",
                Toast.LENGTH_LONG);
        toast.show();
    }

    // 获取视频源相关数据
    private void getVideoList() {
        // The previous type's row does not apply to the new type.
        videoInfoBean = null;
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setAppId("dateword2");
            // Every type shares config category "3124"; the row for a type is picked by its title.
            reqVideoBean.setCategoryId("3124");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回:" + realResponse);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean message = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (message != null) {
                            for (int i = 0; i < message.getRows().size(); i++) {
                                // Takes the first row whose title contains type, read when the
                                // response arrives, so a late reply is still matched against the
                                // type selected then. If nothing matches or the request fails,
                                // videoInfoBean stays null and the defaults apply.
                                if (message.getRows().get(i).getTitle().contains(type)) {
                                    videoInfoBean = message.getRows().get(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
