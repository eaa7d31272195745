/*
 * Builds the profile tab from fragment_my and sends the clicks of eight rows to one handler.
 * refresh reads the sign-in state, the VIP end date and the FAQ and filing switches again from
 * ResponseUtils and SPUtils. It runs on every onResume and after sign-out, so the screen shows
 * changes made elsewhere. A click either starts another activity, starts sign-in through
 * LoginUtils, or asks for sign-out in a dialog. A switch counts as on only when its value is
 * exactly "0".
 */
package com.oblatia.dateword2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.activity.AboutUsActivity;
import com.oblatia.dateword2.activity.ArticleDetailActivity;
import com.oblatia.dateword2.activity.FeedBackActivity;
import com.oblatia.dateword2.activity.RechargeActivity;
import com.oblatia.dateword2.activity.WebViewActivity;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.LoginUtils;

/**
 * The "我的" tab: sign-in and VIP state, feedback, about, the agreement pages, the FAQ and filing
 * line (each shown by its config switch), and sign-out.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * These views are bound in onCreateView and are null before it, which refresh guards against.
     */
    private TextView mUserName;
    private TextView mVipState;
    private View mFaq;
    private TextView mFiling;
    private View mLogout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        mUserName = view.findViewById(R.id.my_user_name);
        mVipState = view.findViewById(R.id.my_vip_state);
        mFaq = view.findViewById(R.id.my_faq);
        mFiling = view.findViewById(R.id.my_filing);
        mLogout = view.findViewById(R.id.my_logout);
        // Every id here must exist in the layout, or setOnClickListener would throw on the null
        // that findViewById returns.
        int[] ids = {R.id.my_user_name, R.id.my_vip_state, R.id.my_feedback, R.id.my_about,
                R.id.my_user_agreement, R.id.my_privacy, R.id.my_faq, R.id.my_logout};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sign-in and payment happen in other screens, so the state is read again here.
        refresh();
    }

    private void refresh() {
        // All view fields are set together in onCreateView, so checking one of them covers the
        // rest.
        if (mUserName == null) {
            return;
        }
        boolean login = ResponseUtils.isLogin();
        String name = ResponseUtils.getUserName();
        // There are three cases: signed out shows the sign-in prompt, signed in with an empty name
        // shows a generic label, and otherwise the name is shown.
        mUserName.setText(!login ? "未登录，点击登录" : (name.isEmpty() ? "已登录" : name));
        if (ResponseUtils.isVipUser()) {
            // ResponseUtils keeps the end date under this key ("yyyy-MM-dd HH:mm:ss").
            String end = SPUtils.getInstance().getString("user_end_date", "");
            // Only the first ten characters, the yyyy-MM-dd part, are kept from a full stored
            // value; a shorter value is shown whole.
            mVipState.setText("会员有效期至 " + (end.length() > 10 ? end.substring(0, 10) : end));
        } else {
            mVipState.setText("开通会员");
        }
        // Sign-out is offered only while signed in.
        mLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        // The FAQ row follows the same "0"-means-on rule as InitAdConfig, read fresh on each
        // refresh.
        mFaq.setVisibility("0".equals(SPUtils.getInstance().getString("app.frequently.switch")) ? View.VISIBLE : View.GONE);
        if ("0".equals(SPUtils.getInstance().getString("app.filing.switch"))) {
            // The name and number are joined with one space and rebuilt each refresh, so a changed
            // config shows on the next resume.
            mFiling.setText(SPUtils.getInstance().getString("bei_an_name") + " " + SPUtils.getInstance().getString("bei_an_number"));
            mFiling.setVisibility(View.VISIBLE);
        } else {
            mFiling.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user_name:
            case R.id.my_vip_state:
                // The VIP page is for a signed-in user: sign-in comes first.
                if (!ResponseUtils.isLogin()) {
                    // Tapping either row while signed out starts sign-in; once signed in, the name
                    // row does nothing.
                    new LoginUtils(getActivity()).authLogin();
                } else if (v.getId() == R.id.my_vip_state) {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }
                break;
            case R.id.my_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.my_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.my_user_agreement:
                // The agreement pages get a config key instead of a URL; YsDialog uses the same
                // keys.
                openPage("用户协议", "app.user.agreement");
                break;
            case R.id.my_privacy:
                openPage("隐私政策", "app.privacy.policy");
                break;
            case R.id.my_faq:
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // The FAQ address is read from the saved html_url value at the moment of the
                // click.
                intent.putExtra("sourceLink", SPUtils.getInstance().getString("html_url"));
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
            case R.id.my_logout:
                SelectDialog.show(getContext(), "温馨提示", "确定退出登录吗？", "确定", (dialog, which) -> {
                    // Only the confirm button signs out, and refresh then hides the sign-out row
                    // and resets the texts without waiting for the next onResume.
                    ResponseUtils.loginOut();
                    refresh();
                }, "取消", (dialog, which) -> {
                }).setCanCancel(true);
                break;
            default:
                break;
        }
    }

    /**
     * Both agreement rows use this method; the target page gets a title and the key it resolves
     * itself.
     */
    private void openPage(String title, String configKey) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("configKey", configKey);
        startActivity(intent);
    }
}
