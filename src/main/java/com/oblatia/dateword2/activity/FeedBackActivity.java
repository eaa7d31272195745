/*
 * Collects a contact and a comment, validates them, and posts them to a feedback endpoint together
 * with a device id, user token and channel. submitFeedBack checks that the contact is non-empty
 * and is a phone number or email, then that the comment is non-empty, showing an error dialog at
 * the first failure. Only when all checks pass does it schedule sendMsg 500 ms later. sendMsg
 * shows a loading dialog and sends the request; a response with code 0 clears both fields and
 * opens FeedBackResultActivity, and every other outcome shows a failure message. The more button
 * opens the same result screen directly.
 */
package com.oblatia.dateword2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.DeviceUuidFactory;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.EmptyUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.ValidUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "FeedBackActivity";

    private ImageView ivBack;
    private PromptDialog promptDialog;

    /**
     * Kept so the response callback can build an Intent, because inside the anonymous callback
     * this refers to the callback rather than the activity.
     */
    private Context context;

    private EditText feedbackContact;
    private EditText feedbackComment;
    private TextView feedbackSubmit;
    private TextView feedback_more_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);

        context = this;
        initView();
    }

    // 初始化控件
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        // 设置topBar高度
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        feedbackContact = findViewById(R.id.feedback_contact);
        feedbackComment = findViewById(R.id.feedback_comment);
        feedbackSubmit = findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);
        feedback_more_btn = findViewById(R.id.feedback_more_btn);
        feedback_more_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.feedback_submit:
                submitFeedBack();
                break;
            case R.id.feedback_more_btn:
                Intent intent = new Intent(this, FeedBackResultActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back uses the same transition-aware finish as the back icon.
        supportFinishAfterTransition();
    }

    /**
     * 提交反馈
     */
    private void submitFeedBack() {
        Log.d("submitFeedBack -- ", "=====");
        if (TextUtils.isEmpty(feedbackContact.getText())) {
            promptDialog.showError("联系方式不能为空");
            return;
        }
        String contact = feedbackContact.getText().toString();
        // The contact is accepted if either validator passes. For example, an email address with
        // no phone digits is still valid.
        if (!ValidUtils.isPhone(contact) && !ValidUtils.isEmail(contact)) {
            promptDialog.showError("请输入正确的联系方式");
            return;
        }
        if (TextUtils.isEmpty(feedbackComment.getText())) {
            promptDialog.showError("意见描述不能为空");
            return;
        }

        // The Handler is created on the main thread during the click, so sendMsg runs on the UI
        // thread half a second later.
        new Handler().postDelayed(() -> sendMsg(), 500);
    }

    /**
     * 发送反馈
     */
    private void sendMsg() {
        try {
            promptDialog.showLoading("提交中...");
            // 调接口
            ReqFeedBack reqFeedBack = new ReqFeedBack();
            reqFeedBack.setApp_id("dateword2");
            // Both fields are read again from the boxes here, since they could have changed during
            // the 500 ms delay.
            reqFeedBack.setPhone_num(feedbackContact.getText().toString());
            reqFeedBack.setFeed_back(feedbackComment.getText().toString());
            // String.valueOf renders whatever getDeviceUuid returns as text.
            reqFeedBack.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            reqFeedBack.setAppId("dateword2");
            reqFeedBack.setToken(ResponseUtils.getUserToken());
            reqFeedBack.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqFeedBack.setAppCode("1.0.6");

            RequsetFeedBack.addData(reqFeedBack, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The loading dialog is closed first on both the error and response paths,
                    // before any result message is shown.
                    promptDialog.dismiss();
                    promptDialog.showError("反馈失败");
                    Log.e(TAG, "errr:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "resp : " + response);
                    String real_response = ResponseBaseUtils.getRealResponse(response);
                    // An empty unwrapped response counts as failure. A non-empty one is parsed as
                    // a JSON object whose integer code field must be 0 for success.
                    if(!EmptyUtils.isEmpty(real_response)) {
                        JsonObject result = new Gson().fromJson(real_response, JsonObject.class);
                        if (result.get("code").getAsInt() == 0) {
                            promptDialog.showSuccess("反馈成功");
                            // 输入框清空
                            feedbackContact.setText("");
                            feedbackComment.setText("");
                            // Opens the result screen after a successful submit, with this
                            // activity staying underneath.
                            Intent intent = new Intent(context, FeedBackResultActivity.class);
                            startActivity(intent);
                        } else {
                            promptDialog.showError("反馈失败");
                        }
                    }else{
                        promptDialog.showError("反馈失败");
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending the request, replacing the loading dialog
            // shown above with the error.
            promptDialog.showError("反馈失败");
        }
    }

}
