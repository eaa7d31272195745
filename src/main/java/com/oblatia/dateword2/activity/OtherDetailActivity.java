/*
 * Runs a screen where the user types a request and an AI service generates text of the kind named
 * by the intent's "type" extra. Tapping generate checks the input, then consults the remaining
 * quota in usage_count. It shows a loading dialog, submits a job through initChatGPT, and polls
 * getContent until the result arrives. The result is displayed and stored with addLocalRecord. The
 * shared field dialog must be assigned before initChatGPT runs, because every outcome of the job
 * and polling callbacks dismisses it. The quota is refreshed by getUserFunction, which relabels
 * the generate buttons through updateUsageCount.
 */
package com.oblatia.dateword2.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.adapter.ImageAdapter;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.AdjJobBean;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.bean.JobDetailBean;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.config.InitAdConfig;
import com.oblatia.dateword2.request.ChatGPTUtils;
import com.oblatia.dateword2.util.DBUtil;
import com.oblatia.dateword2.util.LoginUtils;
import com.oblatia.dateword2.util.ShareUtil;
import com.oblatia.dateword2.util.TemplateInfoUtils;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestUserFuction;

import java.util.Collections;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class OtherDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "OtherDetailActivity";

    private ImageView mBackIv;
    private LinearLayout mContainerResult;
    private TextView mContainerAccurate;
    private EditText mContentDaily;
    private SuperTextView mCopy, mGenerateResult, mGenerate, mAccurate1, mAccurate2, mAccurate3;
    private TextView mDescDaily;
    private View mTopbarMy;
    private TextView mShareResult;
    private Banner mBanner1;
    private View layout;
    private TextView mResultDaily, mTitleDaily;
    private CustomDialog dialog;
    private ScrollView mScrollView;
    private PromptDialog promptDialog;
    private TemplateInfoUtils.TemplateInfo templateInfo = null;
    private String type;
    /**
     * Overwritten in initView with the intent's "context" extra, which is only used as the input
     * hint; initChatGPT sends the typed text through a local variable of the same name.
     */
    private String context = "";
    private String desc = "";
    private String keyword = "";
    private String categoryId = "3083";
    /**
     * Holds the busy message until a job finishes, then the processed result. addLocalRecord
     * stores whatever this holds.
     */
    private String content = "\n当前人数过多，服务压力有点大，请稍后再试下吧。\n";
    /**
     * Rating stored with each new record. The default matches the third rating button, and a tap
     * only affects records saved after it.
     */
    private String accurate = "准的";
    /**
     * Remaining generations, computed as MaxNum minus UseNum. It stays 0 until the first quota
     * response arrives, so an early tap goes through showFailedDialog.
     */
    private long usage_count = 0L;
    // Unfinished answers of the job being polled; polling gives up at 60.
    private int pollCount;
    private long func_id = 0L;

    // Input containing any of these words is refused
    private String[] mKeywords = new String[]{"六四", "六四事件", "天安门", "天安门事件", "天安门暴动", "天安门暴乱", "文革",
            "文化大革命", "大跃进", "人民公社", "四六"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_detail);

        // Assigned before initView because initBanner passes layout to the banner adapter.
        layout = findViewById(R.id.other_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        initView();
    }

    private void initView() {
        mTopbarMy = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, this);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);

        mScrollView = findViewById(R.id.scrollView);
        mContentDaily = findViewById(R.id.edit_content);
        mDescDaily = findViewById(R.id.daily_desc);
        mTitleDaily = findViewById(R.id.daily_title);
        // Extras are read once here. type also selects the template prefix and is saved on every
        // record.
        type = getIntent().getStringExtra("type");
        context = getIntent().getStringExtra("context");
        keyword = getIntent().getStringExtra("keyword");
        desc = getIntent().getStringExtra("desc") + ",内容由AI生成";
        categoryId = getIntent().getStringExtra("categoryId");
        // The hint shows the "context" extra prefixed with an example marker.
        mContentDaily.setHint("例：" + context);
        mDescDaily.setText(desc);
        mTitleDaily.setText(type);

        mResultDaily = findViewById(R.id.daily_result);

        mGenerateResult = findViewById(R.id.result_generate);
        mGenerateResult.setOnClickListener(this);
        mGenerate = findViewById(R.id.generate);
        mGenerate.setOnClickListener(this);
        mCopy = findViewById(R.id.bt_copy_result);
        mCopy.setOnClickListener(this);

        mAccurate1 = findViewById(R.id.accurate1);
        mAccurate1.setOnClickListener(this);
        mAccurate2 = findViewById(R.id.accurate2);
        mAccurate2.setOnClickListener(this);
        mAccurate3 = findViewById(R.id.accurate3);
        mAccurate3.setOnClickListener(this);
        // The three rating buttons start hidden and are shown or hidden together by tapping
        // accurate_container.
        mAccurate1.setVisibility(View.GONE);
        mAccurate2.setVisibility(View.GONE);
        mAccurate3.setVisibility(View.GONE);

        mShareResult = findViewById(R.id.result_share);
        mShareResult.setOnClickListener(this);
        mContainerResult = findViewById(R.id.result_container);
        mBanner1 = findViewById(R.id.banner1);
        initBanner();
        // Quota is also requested in onResume, so the first opening sends two requests, and
        // whichever answers last sets usage_count.
        getUserFunction();

        mContainerAccurate = findViewById(R.id.accurate_container);
        mContainerAccurate.setOnClickListener(this);

        // The share entry is shown only when the remote share flag is on.
        if (InitAdConfig.isAppShareFlag()) {
            mShareResult.setVisibility(View.VISIBLE);
        } else {
            mShareResult.setVisibility(View.GONE);
        }
        TemplateInfoUtils.init();
        // initChatGPT takes its prompt prefix from this template, looked up by the screen's type.
        templateInfo = TemplateInfoUtils.get(type);

    }

    private void initBanner() {
        // The banner always holds the single bundled image.
        mBanner1.setAdapter(new ImageAdapter(OtherDetailActivity.this, this, Collections.singletonList(new DataBean(R.mipmap.banner)), layout));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;

            case R.id.result_share:
                if (ResponseUtils.isLogin()) {
                    new ShareUtil().show(this, this, layout);
                } else {
                    new LoginUtils(this).authLogin();
                }
                break;
            case R.id.bt_copy_result:
                // Copies what the result view currently shows, including the appended AI note,
                // then may ask for a rating.
                setCopy(mResultDaily.getText().toString());
                GoodDialog();
                break;
            case R.id.generate:
                toGenerate();
                break;
            case R.id.result_generate:
                // Does not start a new generation itself. It scrolls back up to the input so the
                // user can edit and tap generate again.
                mScrollView.fullScroll(View.FOCUS_UP);
                GoodDialog();
                break;
            case R.id.accurate_container:
                // The first button's visibility stands for all three, so one tap flips them
                // together.
                if (mAccurate1.getVisibility() == View.VISIBLE) {
                    mAccurate1.setVisibility(View.GONE);
                    mAccurate2.setVisibility(View.GONE);
                    mAccurate3.setVisibility(View.GONE);
                } else {
                    mAccurate1.setVisibility(View.VISIBLE);
                    mAccurate2.setVisibility(View.VISIBLE);
                    mAccurate3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.accurate1:
                accurate = "不准";
                setAccurate(mAccurate1);
                break;
            case R.id.accurate2:
                accurate = "一般";
                setAccurate(mAccurate2);
                break;
            case R.id.accurate3:
                accurate = "准的";
                setAccurate(mAccurate3);
                break;
            default:
                break;
        }
    }

    private void setAccurate(SuperTextView v) {
        // Greys out all three buttons before highlighting the chosen one, so exactly one appears
        // selected.
        mAccurate1.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate2.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate3.setSolid(Color.parseColor("#D8D8D8"));
        v.setSolid(Color.parseColor("#3D97FF"));
    }

    private void toGenerate() {
        // Empty input is rejected before the word check. An input of only spaces is not empty here
        // and passes.
        if (StringUtils.isEmpty(mContentDaily.getText().toString())) {
            ToastUtils.showShort("内容不能为空");
            return;
        }

        // Matching is by substring, so a listed word anywhere inside the text refuses the whole
        // request.
        for (int i = 0; i < mKeywords.length; i++) {
            if (mContentDaily.getText().toString().contains(mKeywords[i])) {
                ToastUtils.showShort("抱歉，小助手不能为您生成涉及政治敏感文字");
                return;
            }
        }


        // With quota left, generation starts through showDialog. At zero, showFailedDialog still
        // generates when paying is off or the user is VIP, and otherwise offers recharge or
        // sharing.
        if (usage_count > 0) {
            showDialog();
        } else {
            showFailedDialog();
        }


    }

    private void showFailedDialog() {
        // Paying disabled or VIP status skips the quota. A VIP gets the VIP loading layout, and
        // the job starts at once, with no delay.
        if (!InitAdConfig.isOpenPayFlag() || ResponseUtils.isVipUser()) {
            dialog = CustomDialog.show(OtherDetailActivity.this,
                    ResponseUtils.isVipUser() ? R.layout.dialog_loading_vip : R.layout.dialog_loading);
            initChatGPT();
        } else {
            // This dialog is not stored in the dialog field and starts no job. It only offers
            // recharge or sharing.
            CustomDialog.show(OtherDetailActivity.this, R.layout.dialog_frequency, new CustomDialog.BindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    v.findViewById(R.id.dialog_frequency_vip).setOnClickListener(v1 -> {
                        dialog.doDismiss();
                        Intent intent = new Intent(OtherDetailActivity.this, RechargeActivity.class);
                        startActivity(intent);
                    });
                    TextView text_none = v.findViewById(R.id.text_none_usage_desc);
                    TextView text_views = v.findViewById(R.id.dialog_frequency_views);
                    TextView text_promotion = v.findViewById(R.id.text_trial_promotion);
                    // Trial price comes from preferences, defaulting to "1" when the key is
                    // absent.
                    text_promotion.setText(String.format("%s元试用3天会员", SPUtils.getInstance().getString("app.trial.promotion", "1")));

                    if (InitAdConfig.isAppShareFlag()) {
                        text_none.setText("赠送的生成次数已全部用完，每日分享\nApp给好友可免费获得一次");
                        text_views.setVisibility(View.VISIBLE);
                        // The stored share count defaults to 2 and is clamped at 0, so a stored -1
                        // is shown as 0/2.
                        text_views.setText(String.format("每日分享app送%d/2次数", SPUtils.getInstance().getInt("frequency", 2) < 0 ? 0 : SPUtils.getInstance().getInt("frequency", 2)));
                        text_views.setOnClickListener(v12 -> {
                            dialog.doDismiss();
                            if (ResponseUtils.isLogin()) {
                                new ShareUtil().show(OtherDetailActivity.this, OtherDetailActivity.this, layout);
                                // Quota is re-requested right after the share sheet opens.
                                // onResume requests it again when the user comes back.
                                getUserFunction();
                            } else {
                                new LoginUtils(OtherDetailActivity.this).authLogin();
                            }
                        });
                    } else {
                        text_none.setText("赠送的生成次数已全部用完，成为会员\n可继续使用");
                        text_views.setVisibility(View.GONE);
                    }
                }
            }).setCanCancel(true);
        }
    }

    private void showDialog() {
        if (!ResponseUtils.isVipUser()) {
            // Non-VIP users get the plain loading view, inflated here so its ad container can be
            // shown or hidden by the ad flag before generation starts.
            ViewGroup viewGroup = (ViewGroup) View.inflate(this, R.layout.dialog_loading, null);
            dialog = CustomDialog.show(OtherDetailActivity.this, viewGroup, null);
            if (InitAdConfig.isOpenFlag()) {
                viewGroup.findViewById(R.id.loading_ad_container).setVisibility(View.VISIBLE);
            } else {
                viewGroup.findViewById(R.id.loading_ad_container).setVisibility(View.GONE);
            }
            // Generation starts 1000 ms after the dialog appears. The no-argument Handler posts to
            // the current thread's looper.
            new Handler().postDelayed(() -> {
                initChatGPT();
            }, 1000);
        } else {
            // VIP users get the VIP loading layout and an immediate request.
            dialog = CustomDialog.show(OtherDetailActivity.this, R.layout.dialog_loading_vip);
            initChatGPT();
        }
    }

    private void GoodDialog() {
        // The rating prompt appears only once per install, because the flag defaults to true and
        // is set to false right after the first showing.
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            SelectDialog.show(OtherDetailActivity.this, "好评鼓励", "如果您发现我们的App很棒，就请给我们一个好评吧\n（想要好评鼓励的程序员）", "五星好评", (dialog, which) ->
                    EvaluateDialogUtil.showEvaluateDialog(OtherDetailActivity.this, null),
                    "稍后再去", (dialog, which) -> {
                    }).setCanCancel(true);
            SPUtils.getInstance().put("isFirst", false);
        }
    }

    private void initChatGPT() {
        try {
            // Without a template prefix the prompt is an empty string and only the typed text
            // describes the request.
            String prompt = !StringUtils.isEmpty(templateInfo.getPrefix()) ? templateInfo.getPrefix() : "";
            String context = mContentDaily.getText().toString();
            // The submit response carries a task id, and getContent polls with that id for the
            // generated text.
            ChatGPTUtils.submitJob(type, context, prompt, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure only closes the loading dialog and shows no message.
                    dialog.doDismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "onResponse: " + response);
                    try {
                        if (ResponseUtils.isSuccess(response)) {
                            AdjJobBean adjJobResp = new Gson().fromJson(response, AdjJobBean.class);
                            // Success also requires code "0" and a data object. Otherwise the user
                            // sees the generic error.
                            if (adjJobResp != null && "0".equals(adjJobResp.getCode()) && adjJobResp.getData() != null) {
                                String taskId = adjJobResp.getData().getTaskId();
                                // Reset for each new job so every generation gets its full count
                                // of polls.
                                pollCount = 0;
                                getContent(taskId);
                            } else {
                                dialog.doDismiss();
                                promptDialog.showError("文章生成异常，请联系客服处理！");
                            }
                        } else {
                            dialog.doDismiss();
                            // A server message is shown when present. Otherwise the generic error
                            // is used.
                            RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                            if (!StringUtils.isEmpty(respCommon.getMsg())) {
                                promptDialog.showError(respCommon.getMsg());
                            } else {
                                promptDialog.showError("文章生成异常，请联系客服处理！");
                            }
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
     * Polls the job detail. Any non-success response is treated as "still running" and retried
     * every 3000 ms while the screen is open, up to 60 times. A code other than "0" or a parse
     * exception ends polling.
     */
    private void getContent(String taskId) {
        try {
            ChatGPTUtils.inGiisoJobDetail(taskId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "onError: " + e.getMessage());
                    dialog.doDismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "onResponse response : " + response);
                    try {
                        if (ResponseUtils.isSuccess(response)) {
                            JobDetailBean jobDetailResp = new Gson().fromJson(response, JobDetailBean.class);
                            if (jobDetailResp != null && "0".equals(jobDetailResp.getCode())) {
                                if (jobDetailResp.getData() != null) {
                                    // Only the first result item is used. An empty result list
                                    // throws here, and the catch below just closes the dialog.
                                    dialog.doDismiss();

                                    mContainerResult.setVisibility(View.VISIBLE);
                                    content = jobDetailResp.getData().getResult().get(0).getContent();
                                    // Replaces the model's self-reference with the assistant's
                                    // name everywhere in the text, then appends the AI note.
                                    if (content.contains("AI语言模型")) {
                                        content = content.replaceAll("AI语言模型", "智能小助手");
                                    }

                                    content = content + "\n\n内容由AI生成";
                                    mResultDaily.setText(content);

                                    // Delayed 200 ms so the new text is laid out before scrolling
                                    // down by one view height.
                                    mScrollView.postDelayed(() -> {
                                        mScrollView.scrollBy(0, mScrollView.getHeight());
                                    }, 200);

                                    // Saved after display, so the record holds the replaced text
                                    // plus the appended note.
                                    addLocalRecord();

                                } else {
                                    // Code "0" without data closes the dialog silently and does
                                    // not poll again.
                                    dialog.doDismiss();
                                }

                            } else {
                                dialog.doDismiss();
                                RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                                if (!StringUtils.isEmpty(respCommon.getMsg())) {
                                    promptDialog.showError(respCommon.getMsg());
                                } else {
                                    promptDialog.showError("文章生成异常，请联系客服处理！");
                                }
                            }

                        } else if (++pollCount < 60) {
                            // Job not finished yet; poll again unless the screen is gone
                            new Handler().postDelayed(() -> {
                                // Each retry checks isDestroyed, so leaving the screen stops the
                                // chain at its next step.
                                if (!isDestroyed()) {
                                    getContent(taskId);
                                }
                            }, 3000);
                        } else {
                            // The counter is incremented before the test. The 60th unfinished
                            // answer ends polling after 59 re-polls, about 177 s of delays, e.g.
                            // pollCount 59 becomes 60 and fails the test.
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

    private void getUserFunction() {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            // The same identifier serves as both app id and product code in the quota request.
            reqUserFuction.setAppId("dateword2");
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode("dateword2");
            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw reply is unwrapped first, and the success check runs on the inner
                    // response.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        RespReqUserFuctionBean respBean = new Gson().fromJson(resp, RespReqUserFuctionBean.class);
                        Log.e(TAG, "MaxNum: " + respBean.getData().getMaxNum() + "UseNum" + respBean.getData().getUseNum());
                        // With MaxNum 5 and UseNum 3 this gives 2. If UseNum exceeds MaxNum the
                        // value goes negative, and toGenerate treats it like zero.
                        usage_count = respBean.getData().getMaxNum() - respBean.getData().getUseNum();
                        func_id = respBean.getData().getId();
                    } else {
                        // An unsuccessful reply zeroes the quota, so the next tap goes through
                        // showFailedDialog. A transport error leaves the last value in place.
                        usage_count = 0;
                    }
                    updateUsageCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUsageCount() {
        // Labels change only for logged-in users. Otherwise the layout's own text stays.
        if (ResponseUtils.isLogin()) {
            if (!InitAdConfig.isOpenPayFlag() || ResponseUtils.isVipUser()) {
                mGenerate.setText("立即生成");
                mGenerateResult.setText("再来一条");
            } else {
                // The remaining count is shown only when paying is on and the user is not VIP.
                // Those are the only users whom toGenerate limits by it.
                mGenerate.setText(String.format("立即生成（剩余%d次）", usage_count));
                mGenerateResult.setText(String.format("再来一条（剩余%d次）", usage_count));
            }
        }
    }

    private void addLocalRecord() {

        RecordBean recordBean = new RecordBean();
        // The title is the user's typed request. The date is stored raw, and the time is stored as
        // a formatted string with minutes.
        recordBean.setTitle(mContentDaily.getText().toString());
        recordBean.setDate(new Date());
        recordBean.setDesc(content);
        recordBean.setTime(TimeUtils.date2String(new Date(), "yyyy年MM月dd日 HH:mm"));
        recordBean.setAccurate(accurate);
        recordBean.setType(type);
        DBUtil.addRecord(recordBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the quota each time the screen returns, e.g. after RechargeActivity or a
        // share, so the button labels and the generate check use the current count.
        getUserFunction();
    }

    private void setCopy(String data) {
        // Uses the plain-text setText of android.content.ClipboardManager. Whatever string is
        // passed replaces the clipboard content.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(data);
        Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
    }

}
