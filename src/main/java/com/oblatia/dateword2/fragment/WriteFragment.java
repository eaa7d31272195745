/*
 * A report-writing screen: the user enters a job and rough content, picks a period from daily to
 * annual, and gets generated report text from a server. A Generate tap runs toGenerate, which
 * checks the input and the remaining quota. It then opens a loading dialog, submits the task in
 * initChatGPT, and polls it through getContent until text arrives or 60 queries pass. The finished
 * text is shown, saved as a local record, and can be copied or shared. The fields type,
 * usage_count and dialog are shared between the click handlers and the network callbacks;
 * getUserFunction refreshes the quota at start, on resume and after a share.
 */
package com.oblatia.dateword2.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.oblatia.dateword2.activity.RechargeActivity;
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
import com.oblatia.dateword2.util.SensitiveWordUtils;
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

/**
 * Every clickable view registered in initView reports to this listener, so all taps are routed
 * through the single onClick switch keyed by view id.
 */
public class WriteFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "WriteFragment";
    /**
     * Inflated root view; it is also handed to the banner adapter and to ShareUtil for the trial
     * share.
     */
    private View mView;
    private Banner mBanner1;
    private TextView clearText;
    private TextView shareForTrial;
    private TextView textResult;
    private TextView resultShare;
    private SuperTextView btGenerate;
    private SuperTextView btGenerateResult;
    private SuperTextView btCopyResult;
    private SuperTextView mReportDaily, mReportWeekly, mReportMonthly, mReportQuarterly, mReportAnnual;
    private SuperTextView mAccurate1, mAccurate2, mAccurate3;
    private LinearLayout mContainerResult;
    /**
     * Same root as mView, cast in initView; the result-share button and the quota dialog pass it
     * to ShareUtil.
     */
    private LinearLayout layout;
    private ScrollView mScrollView;
    /**
     * The loading or quota dialog opened most recently; network callbacks dismiss whatever this
     * field points to when they run, not the dialog that was open when the request started.
     */
    private CustomDialog dialog;
    private EditText mContentEdit, mJobEdit;
    private PromptDialog promptDialog;
    /**
     * job and content are captured in toGenerate; type is the text of the selected period button,
     * set by setSolid, and initChatGPT reads its first character.
     */
    private String job, content, type;
    /**
     * Holds a busy message until a result arrives; each successful poll overwrites it, and
     * addLocalRecord stores it.
     */
    private String resultContent = "\n当前人数过多，服务压力有点大，请稍后再试下吧。\n";
    /**
     * Rating label saved with each record; the default equals the label set by the third rating
     * option.
     */
    private String accurate = "准的";
    /**
     * Remaining generations, computed as maxNum minus useNum by getUserFunction and reset to 0 on
     * a failed quota reply; toGenerate branches on whether it is above zero.
     */
    private long usage_count;
    // Unfinished answers of the task being polled; polling gives up at 60.
    private int pollCount;
    private long func_id;
    /**
     * Looked up once in initView by a fixed key; its prefix is used as a format string that
     * receives the job and then the period word.
     */
    private TemplateInfoUtils.TemplateInfo templateInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_write, container, false);
        View v = mView.findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(v, getContext());
        // Created once and reused for every error message shown by the submit and poll callbacks.
        promptDialog = new PromptDialog(getActivity());

        initView(mView);

        return mView;
    }

    private void initView(View view) {
        // The root is cast to LinearLayout, so the layout's top element must be one, or a
        // ClassCastException follows.
        layout = (LinearLayout) view;
        mBanner1 = view.findViewById(R.id.banner1);
        mContainerResult = view.findViewById(R.id.result_container);
        mScrollView = view.findViewById(R.id.scrollView);

        clearText = view.findViewById(R.id.bt_clear_text);
        // Underlining is done through the Paint flag rather than through spanned text.
        clearText.getPaint().setUnderlineText(true);
        clearText.setOnClickListener(this);
        shareForTrial = view.findViewById(R.id.bt_share_for_trial);
        shareForTrial.getPaint().setUnderlineText(true);
        shareForTrial.setOnClickListener(this);

        mReportDaily = view.findViewById(R.id.daily_report);
        mReportDaily.setOnClickListener(this);
        mReportWeekly = view.findViewById(R.id.weekly_report);
        mReportWeekly.setOnClickListener(this);
        mReportMonthly = view.findViewById(R.id.monthly_report);
        mReportMonthly.setOnClickListener(this);
        mReportQuarterly = view.findViewById(R.id.quarterly_report);
        mReportQuarterly.setOnClickListener(this);
        mReportAnnual = view.findViewById(R.id.annual_report);
        mReportAnnual.setOnClickListener(this);

        textResult = view.findViewById(R.id.daily_result);
        resultShare = view.findViewById(R.id.result_share);
        resultShare.setOnClickListener(this);

        mContentEdit = view.findViewById(R.id.edit_content);
        mJobEdit = view.findViewById(R.id.edit_job);

        btGenerate = view.findViewById(R.id.bt_generate);
        btGenerate.setOnClickListener(this);
        btGenerateResult = view.findViewById(R.id.result_generate);
        btGenerateResult.setOnClickListener(this);

        btCopyResult = view.findViewById(R.id.bt_copy_result);
        btCopyResult.setOnClickListener(this);

        mAccurate1 = view.findViewById(R.id.accurate1);
        mAccurate1.setOnClickListener(this);
        mAccurate2 = view.findViewById(R.id.accurate2);
        mAccurate2.setOnClickListener(this);
        mAccurate3 = view.findViewById(R.id.accurate3);
        mAccurate3.setOnClickListener(this);
        view.findViewById(R.id.accurate_container).setOnClickListener(this);

        if (!ResponseUtils.isVipUser()) {
            shareForTrial.setVisibility(View.VISIBLE);
        } else {
            shareForTrial.setVisibility(View.GONE);
        }

        // This runs after the VIP check and sets shareForTrial in both branches, so the app share
        // flag decides its final visibility.
        if (InitAdConfig.isAppShareFlag()) {
            shareForTrial.setVisibility(View.VISIBLE);
            resultShare.setVisibility(View.VISIBLE);
        } else {
            shareForTrial.setVisibility(View.GONE);
            resultShare.setVisibility(View.GONE);
        }

        initBanner();
        // Must be set before any generation, because initChatGPT dereferences templateInfo without
        // a null check.
        templateInfo = TemplateInfoUtils.get("周报日报编写");

        // 默认选中日报
        setSolid(mReportDaily);

        // Fetches the quota on first creation so the button labels show the remaining count;
        // onResume repeats the fetch.
        getUserFunction();
    }

    private void initBanner() {
        // The banner gets a one-item list holding a single local image.
        mBanner1.setAdapter(new ImageAdapter(getActivity(), getContext(),
                Collections.singletonList(new DataBean(R.mipmap.banner)), mView));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.daily_report:
                setSolid(mReportDaily);
                break;
            case R.id.weekly_report:
                setSolid(mReportWeekly);
                break;
            case R.id.monthly_report:
                setSolid(mReportMonthly);
                break;
            case R.id.quarterly_report:
                setSolid(mReportQuarterly);
                break;
            case R.id.annual_report:
                setSolid(mReportAnnual);
                break;
            // Sharing needs a logged-in user; otherwise the login flow starts instead, and the
            // share is not resumed after login.
            case R.id.bt_share_for_trial:
                if (ResponseUtils.isLogin()) {
                    ShareUtil shareUtil = new ShareUtil();
                    shareUtil.show(getActivity(), getContext(), mView);
                } else {
                    new LoginUtils(getActivity()).authLogin();
                }
                break;
            // Each rating option sets the label that addLocalRecord stores and then highlights
            // itself through setAccurate.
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
            // Toggles all three rating options together, using the visibility of the first one as
            // the current state.
            case R.id.accurate_container:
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
            // Copies the visible result, including the appended AI notice, then offers the
            // one-time rating prompt.
            case R.id.bt_copy_result:
                setCopy(textResult.getText().toString());
                GoodDialog();
                break;
            case R.id.result_share:
                if (ResponseUtils.isLogin()) {
                    new ShareUtil().show(getActivity(), getActivity(), layout);
                } else {
                    new LoginUtils(getActivity()).authLogin();
                }
                break;
            // Generation needs login; the login branch does not start generation afterwards.
            case R.id.bt_generate:
                if (ResponseUtils.isLogin()) {
                    toGenerate();
                } else {
                    new LoginUtils(getActivity()).authLogin();
                }
                break;
            // Scrolls back to the top of the form and does not start a new generation itself.
            case R.id.result_generate:
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                GoodDialog();
                break;
            // There is no break here; control falls into default, which only breaks.
            case R.id.bt_clear_text:
                mContentEdit.setText("");
            default:
                break;
        }
    }

    private void setCopy(String s) {
        // Uses the framework ClipboardManager.setText, which places plain text on the clipboard.
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(s);

        ToastUtils.showShort("复制成功，可以发给朋友们了。");
    }

    /**
     * Checks run in order: empty job, empty content, then the sensitive-word test; the first that
     * fails shows a toast and stops. With usage_count at 0 the quota path is taken, and that path
     * can still generate (see showFailedDialog).
     */
    private void toGenerate() {
        job = mJobEdit.getText().toString();
        content = mContentEdit.getText().toString();
        if (StringUtils.isEmpty(job)) {
            ToastUtils.showShort("请输入您的职业");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入大致内容");
            return;
        }
        if (SensitiveWordUtils.isSensitiveContent(mContentEdit.getText().toString())) {
            ToastUtils.showShort("抱歉，小助手不能为您生成涉及政治敏感文字");
            return;
        }
        if (usage_count > 0) {
            showDialog();
        } else {
            showFailedDialog();
        }
    }

    private void showFailedDialog() {
        // With the pay flag off, or for a VIP, generation proceeds even at zero quota. For
        // example, pay off and usage_count 0 still reaches initChatGPT with the plain loading
        // layout.
        if (!InitAdConfig.isOpenPayFlag() || ResponseUtils.isVipUser()) {
            dialog = CustomDialog.show(getActivity(), ResponseUtils.isVipUser() ? R.layout.dialog_loading_vip : R.layout.dialog_loading);
            initChatGPT();
        } else {
            // Otherwise a quota dialog is shown with recharge and share actions, and no generation
            // starts.
            dialog = CustomDialog.show(getActivity(), R.layout.dialog_frequency,
                    (dialog, view) -> {
                        view.findViewById(R.id.dialog_frequency_vip).setOnClickListener(v -> {
                            dialog.doDismiss();
                            startActivity(new Intent(getActivity(), RechargeActivity.class));
                        });
                        TextView textNoneUsageDesc = view.findViewById(R.id.text_none_usage_desc);
                        TextView dialogFrequencyViews = view.findViewById(R.id.dialog_frequency_views);
                        TextView textTrialPromotion = view.findViewById(R.id.text_trial_promotion);
                        // The trial price comes from preferences under app.trial.promotion,
                        // defaulting to "1" when it is absent.
                        textTrialPromotion.setText(String.format("%s元试用3天会员"
                                , SPUtils.getInstance().getString("app.trial.promotion", "1")));
                        if (InitAdConfig.isAppShareFlag()) {
                            textNoneUsageDesc.setText("赠送的生成次数已全部用完，每日分享\nApp给好友可免费获得一次");
                            dialogFrequencyViews.setVisibility(View.VISIBLE);
                            // A negative stored frequency is shown as 0, and a missing one
                            // defaults to 2; a stored -1 therefore displays as 0/2.
                            dialogFrequencyViews.setText(String.format("每日分享app送%d/2次数",
                                    (SPUtils.getInstance().getInt("frequency", 2) < 0) ? 0
                                            : SPUtils.getInstance().getInt("frequency", 2)));
                            dialogFrequencyViews.setOnClickListener(v -> {
                                dialog.doDismiss();
                                if (ResponseUtils.isLogin()) {
                                    new ShareUtil().show(getActivity(), getActivity(), layout);
                                    // Re-queries the quota right after opening the share UI so the
                                    // count and labels can refresh.
                                    getUserFunction();
                                } else {
                                    new LoginUtils(getActivity()).authLogin();
                                }
                            });
                        } else {
                            textNoneUsageDesc.setText("赠送的生成次数已全部用完，成为会员\n可继续使用");
                            dialogFrequencyViews.setVisibility(View.GONE);
                        }
                    });
            dialog.setCanCancel(true);
        }
    }

    private void showDialog() {
        // Non-VIP users see the plain loading layout and wait one second before submitting; VIPs
        // get their own layout and an immediate submit.
        if (!ResponseUtils.isVipUser()) {
            ViewGroup viewGroup = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_loading, null);
            dialog = CustomDialog.show(getActivity(), viewGroup, null);
            // The no-argument Handler binds to the calling thread's looper, here the main thread,
            // so initChatGPT runs on the UI thread.
            new Handler().postDelayed(() -> {
                initChatGPT();
            }, 1000);
        } else {
            dialog = CustomDialog.show(getActivity(), R.layout.dialog_loading_vip);
            initChatGPT();
        }
    }

    private void initChatGPT() {
        try {

            String template;
            // A null or empty prefix becomes "", and formatting "" yields an empty prompt prefix.
            if (StringUtils.isEmpty(templateInfo.getPrefix())) {
                template = "";
            } else {
                template = templateInfo.getPrefix();
            }
            // 根据报告类型首字生成时间描述，如“每日”“每周”“月度”
            String time;
            // Only the first character of the button text is inspected. Text starting with 周 gives
            // 每周, and text starting with 季 gives 季度; any other first character gives an empty
            // period word.
            switch (type.charAt(0)) {
                case '日':
                case '周':
                    time = "每" + type.charAt(0);
                    break;
                case '月':
                case '年':
                case '季':
                    time = type.charAt(0) + "度";
                    break;
                default:
                    time = "";
            }
            // String.format ignores surplus arguments, so a template without two specifiers still
            // formats; a specifier that does not fit a String argument throws, and the outer catch
            // only prints it.
            String prefix = String.format(template, job, time);

            // Sends the period text, the user's content and the formatted prefix; the answer
            // arrives on the callback.
            ChatGPTUtils.submitJob(type, content, prefix, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport error closes the loading dialog without showing any message.
                    dialog.doDismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "onResponse: " + response);
                    try {
                        if (ResponseUtils.isSuccess(response)) {

                            AdjJobBean adjJobBean = new Gson().fromJson(response, AdjJobBean.class);
                            // Code "0" is the only success code. Only then is a task id taken for
                            // polling; anything else closes the loading dialog with an error.
                            if (adjJobBean != null && "0".equals(adjJobBean.getCode())) {
                                if (adjJobBean.getData() != null) {
                                    String taskId = adjJobBean.getData().getTaskId();
                                    // pollCount restarts at 0 so each new task gets its own budget
                                    // of 60 queries.
                                    pollCount = 0;
                                    getContent(taskId);
                                    return;
                                }
                            }
                            dialog.doDismiss();
                            promptDialog.showError("文章生成异常，请联系客服处理！");
                        } else {
                            dialog.doDismiss();
                            // For a non-success reply, the server's msg is shown when present,
                            // otherwise a generic failure text.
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
     * Issues one detail query for the task. A successful reply with code "0" and data renders the
     * result; a non-success reply schedules another query or gives up.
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
                        // A non-success reply here is treated as "not finished yet" rather than as
                        // an error.
                        if (ResponseUtils.isSuccess(response)) {
                            JobDetailBean jobDetailBean = new Gson().fromJson(response, JobDetailBean.class);
                            if (jobDetailBean != null && "0".equals(jobDetailBean.getCode())) {
                                if (jobDetailBean.getData() != null) {
                                    dialog.doDismiss();
                                    mContainerResult.setVisibility(View.VISIBLE);
                                    // Takes only the first result item; an empty or null list
                                    // throws, and the catch below closes the dialog.
                                    resultContent = jobDetailBean.getData().getResult().get(0).getContent();
                                    if (resultContent.contains("AI语言模型")) {
                                        // replaceAll treats its first argument as a regex, and
                                        // these characters have no special meaning, so the phrase
                                        // is replaced literally everywhere.
                                        resultContent = resultContent.replaceAll("AI语言模型", "智能小助手");
                                    }
                                    // The appended notice becomes part of resultContent, so it is
                                    // also saved in the record and copied.
                                    resultContent = resultContent + "\n\n内容由AI生成";
                                    textResult.setText(resultContent);
                                    // The 200 ms delay lets the new text lay out before scrolling
                                    // down by one viewport height to bring the result into view.
                                    mScrollView.postDelayed(() -> mScrollView.scrollBy(0, mScrollView.getHeight()), 200);

                                    // Runs after resultContent is final, so the stored description
                                    // matches what is displayed.
                                    addLocalRecord();
                                } else {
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
                            // 任务未完成，稍后重新查询（页面已关闭则不再查询）
                            new Handler().postDelayed(() -> {
                                if (isAdded()) {
                                    getContent(taskId);
                                }
                            }, 3000);
                        } else {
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
     * Labels change only for a logged-in user, and the count is shown only when payment is on and
     * the user is not a VIP. For example, count 2 gives 立即生成（剩余2次）.
     */
    private void updateUsageCount() {
        if (ResponseUtils.isLogin()) {
            if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                btGenerate.setText(String.format("立即生成（剩余%d次）", usage_count));
                btGenerateResult.setText(String.format("再来一条（剩余%d次）", usage_count));
            } else {
                btGenerate.setText("立即生成");
                btGenerateResult.setText("再来一条");
            }
        }
    }

    /**
     * The record's title is the raw content input and its desc the final result; it stores both a
     * Date and a formatted time string, plus a fixed type label.
     */
    private void addLocalRecord() {
        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(mContentEdit.getText().toString());
        recordBean.setDate(new Date());
        recordBean.setDesc(resultContent);
        recordBean.setTime(TimeUtils.date2String(new Date(), "yyyy年MM月dd日 HH:mm"));
        recordBean.setAccurate(accurate);
        recordBean.setType("日报周报");
        DBUtil.addRecord(recordBean);
    }

    /**
     * Requests the quota with a fixed app id and product code plus the user token. For example,
     * maxNum 5 and useNum 3 leave usage_count at 2.
     */
    private void getUserFunction() {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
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
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespReqUserFuctionBean respReqUserFuctionBean = new Gson().fromJson(realResponse, RespReqUserFuctionBean.class);
                        Log.e(TAG, "MaxNum: " + respReqUserFuctionBean.getData().getMaxNum() + "UseNum" + respReqUserFuctionBean.getData().getUseNum());
                        usage_count = (respReqUserFuctionBean.getData().getMaxNum() - respReqUserFuctionBean.getData().getUseNum());
                        func_id = respReqUserFuctionBean.getData().getId();
                    } else {
                        // A failed reply leaves no quota, so the next Generate tap takes the
                        // showFailedDialog path.
                        usage_count = 0L;
                    }
                    updateUsageCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set synchronously on every call from the stored frequency, before the quota reply
        // arrives, clamping negatives to 0 with a default of 2.
        shareForTrial.setText(String.format("今日分享好友获得：%d次", (SPUtils.getInstance().getInt("frequency", 2) < 0) ? 0
                : SPUtils.getInstance().getInt("frequency", 2)));

    }

    /**
     * The prompt appears at most once per install, on the first copy or "again" tap while the
     * isFirst preference is still true.
     */
    private void GoodDialog() {
        boolean isFirst = SPUtils.getInstance().getBoolean("isFirst", true);
        if (isFirst) {
            String content = "如果您发现我们的App很棒，就请给我们一个好评吧\n（想要好评鼓励的程序员）";

            SelectDialog.show(getActivity(), "好评鼓励", content, "五星好评",
                    (dialog, which) -> {
                        EvaluateDialogUtil.showEvaluateDialog(getActivity(), null);
                    }, "稍后再去",
                    (dialog, which) -> {
                    }).setCanCancel(true);
            // The flag is cleared as soon as the dialog is shown, whichever button is pressed or
            // if it is cancelled.
            SPUtils.getInstance().put("isFirst", false);
        }
    }

    /**
     * Only visual: it paints all three options grey, then the chosen one blue; the caller sets the
     * label that is saved.
     */
    private void setAccurate(SuperTextView mAccurate) {
        mAccurate1.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate2.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate3.setSolid(Color.parseColor("#D8D8D8"));
        mAccurate.setSolid(Color.parseColor("#3D97FF"));

    }

    /**
     * Resets all five period buttons, highlights the chosen one and stores its text in type. That
     * text is what submitJob receives, and its first character drives the period word.
     */
    private String setSolid(SuperTextView superTextView) {
        // 先重置所有报告类型按钮的样式，再高亮选中的按钮
        mReportDaily.setSolid(Color.parseColor("#ffffff"));
        mReportWeekly.setSolid(Color.parseColor("#ffffff"));
        mReportMonthly.setSolid(Color.parseColor("#ffffff"));
        mReportQuarterly.setSolid(Color.parseColor("#ffffff"));
        mReportAnnual.setSolid(Color.parseColor("#ffffff"));

        mReportDaily.setTextColor(Color.parseColor("#3D3D3D"));
        mReportWeekly.setTextColor(Color.parseColor("#3D3D3D"));
        mReportMonthly.setTextColor(Color.parseColor("#3D3D3D"));
        mReportQuarterly.setTextColor(Color.parseColor("#3D3D3D"));
        mReportAnnual.setTextColor(Color.parseColor("#3D3D3D"));


        if (superTextView != null) {
            superTextView.setSolid(Color.parseColor("#3C88F7"));
            superTextView.setTextColor(Color.parseColor("#ffffff"));
        }
        type = superTextView.getText().toString();
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the quota each time the screen resumes, for example on returning from
        // RechargeActivity.
        getUserFunction();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);

    }


}
