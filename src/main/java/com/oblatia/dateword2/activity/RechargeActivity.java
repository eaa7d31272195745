/*
 * VIP purchase screen: onCreate sets up the bars, the click listeners and two lists, then
 * loadProducts fetches the products and selects the first one. Tapping a product sets chosen, and
 * the pay button posts its id to /vip/pay in the shared appId and token body. On success it shows
 * a message, asks LoginUtils to refresh user info and closes. The agreement buttons open
 * WebViewActivity with a title and a config key. The products list and chosen are shared by the
 * click handler and the network callbacks.
 */
package com.oblatia.dateword2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.adapter.PayListAdapter;
import com.oblatia.dateword2.adapter.RechageListAdapter;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * The VIP page: products from the backend, recent purchases, the agreement links and the pay
 * button. Payment goes through the backend; only a completed answer with code "0" counts as paid.
 */
public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The adapter was given this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<RechageBean> products = new ArrayList<>();
    private RechageListAdapter rechageListAdapter;
    /**
     * The product that pay sends; it is null before products load or after an empty load, and then
     * pay shows an error instead of sending a request.
     */
    private RechageBean chosen;
    private PromptDialog promptDialog;

    // The data part of the /vip/products answer.
    private static class ProductsAnswer {
        List<RechageBean> data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // The top bar grows by the status bar height because setStatusBar lays content out under
        // the status bar.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        promptDialog = new PromptDialog(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.recharge_renewal_agreement).setOnClickListener(this);
        findViewById(R.id.recharge_service_agreement).setOnClickListener(this);
        findViewById(R.id.recharge_pay).setOnClickListener(this);

        RecyclerView productRv = findViewById(R.id.recharge_rv);
        productRv.setLayoutManager(new GridLayoutManager(this, 3));
        rechageListAdapter = new RechageListAdapter(products);
        productRv.setAdapter(rechageListAdapter);
        rechageListAdapter.setOnItemClickListener((adapter, view, position) -> {
            rechageListAdapter.setPos(position);
            // position indexes products directly, so the adapter's rows and this list must stay in
            // the same order.
            chosen = products.get(position);
        });

        RecyclerView payRv = findViewById(R.id.recharge_pay_rv);
        payRv.setLayoutManager(new LinearLayoutManager(this));
        // No click handler is set on this list, so it only displays rows and has no effect on what
        // pay sends.
        payRv.setAdapter(new PayListAdapter(DataBean.getPayList(10)));

        loadProducts();
    }

    /**
     * Each call returns a new map, so pay can add productId without changing what loadProducts
     * sends. The token is read at call time, so a sign-in made after the screen opened is used.
     */
    private Map<String, String> baseBody() {
        Map<String, String> body = new HashMap<>();
        body.put("appId", "dateword2");
        body.put("token", ResponseUtils.getUserToken());
        return body;
    }

    private void loadProducts() {
        BaseRequest.post("/vip/products", baseBody(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                promptDialog.showError("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                String result = ResponseBaseUtils.getRealResponse(response);
                // A failed or unparsable answer leaves the earlier list and choice as they were
                // and shows no message.
                if (!ResponseUtils.isSuccess(result)) {
                    return;
                }
                ProductsAnswer answer = new Gson().fromJson(result, ProductsAnswer.class);
                // The list is cleared first so that a repeated load does not duplicate products; a
                // missing data field leaves it empty.
                products.clear();
                if (answer != null && answer.data != null) {
                    products.addAll(answer.data);
                }
                // The adapter marks the first row as chosen at the start.
                chosen = products.isEmpty() ? null : products.get(0);
                rechageListAdapter.setPos(0);
            }
        });
    }

    private void pay() {
        if (chosen == null) {
            promptDialog.showError("请选择会员套餐");
            return;
        }
        promptDialog.showLoading("支付中...");
        Map<String, String> body = baseBody();
        body.put("productId", chosen.getId());
        BaseRequest.post("/vip/pay", body, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                promptDialog.showError("支付未完成");
            }

            @Override
            public void onResponse(String response, int id) {
                String result = ResponseBaseUtils.getRealResponse(response);
                RespCommon answer = null;
                // Parsing is wrapped because the answer may not be JSON; answer then stays null,
                // and the else branch shows the default message.
                try {
                    answer = new Gson().fromJson(result, RespCommon.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All three checks must pass: success is true, the answer parsed and its code is
                // "0". An answer with success true but any other code counts as not paid and shows
                // its msg.
                if (ResponseUtils.isSuccess(result) && answer != null && "0".equals(answer.getCode())) {
                    promptDialog.showSuccess("开通成功");
                    // Refreshes user info, so the stored VIP state is fetched again after paying.
                    LoginUtils.getUserInfo();
                    finish();
                } else {
                    String msg = answer == null ? null : answer.getMsg();
                    // The backend's msg is shown when present; a null or empty msg falls back to
                    // the default failure text.
                    promptDialog.showError(StringUtils.isEmpty(msg) ? "支付未完成" : msg);
                }
            }
        });
    }

    private void openPage(String title, String configKey) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        // The title and config key travel as extras named "title" and "configKey".
        intent.putExtra("configKey", configKey);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.recharge_renewal_agreement:
                openPage("会员续费协议", "app.renewal.agreement");
                break;
            case R.id.recharge_service_agreement:
                openPage("会员服务协议", "app.vip.service.protocol");
                break;
            case R.id.recharge_pay:
                pay();
                break;
            default:
                break;
        }
    }
}
