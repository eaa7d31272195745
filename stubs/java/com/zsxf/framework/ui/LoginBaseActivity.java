// Stand-in for the maker's framework (com.zsxf.framework): the sign-in screen. The user enters a mobile number; the
// backend (/login) answers with a token, which goes back to the caller under the extra named by
// the intent's "resultKey".
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.util.ValidUtils;

import okhttp3.Call;

public class LoginBaseActivity extends AppCompatActivity {
    private EditText phoneEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad * 3, pad, pad);

        TextView title = new TextView(this);
        title.setText("手机号登录");
        title.setTextSize(22);
        root.addView(title);

        phoneEdit = new EditText(this);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        root.addView(loginButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        if (!ValidUtils.isPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqLoginBean req = new ReqLoginBean();
        req.setAppId(getIntent().getStringExtra("myAppId"));
        req.setChannelNo(getIntent().getStringExtra("channelNo"));
        req.setLoginMode("1");
        req.setPhone(phone);
        loginButton.setEnabled(false);
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loginButton.setEnabled(true);
                Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                loginButton.setEnabled(true);
                Gson gson = new Gson();
                try {
                    JsonObject body = gson.fromJson(response, JsonObject.class);
                    boolean ok = body != null && body.has("success") && body.get("success").getAsBoolean();
                    if (ok) {
                        String token = gson.fromJson(body, RespLoginBean.class).getData();
                        if (token != null && !token.isEmpty()) {
                            setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), token));
                            finish();
                            return;
                        }
                    }
                    RespCommon common = gson.fromJson(body, RespCommon.class);
                    String msg = common != null && common.getMsg() != null && !common.getMsg().isEmpty() ? common.getMsg() : "登录失败";
                    Toast.makeText(LoginBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (RuntimeException e) {
                    Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
