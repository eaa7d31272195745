/*
 * Drives the main activity: its four tabs, the notice shown until accepted, the report entry, the
 * exit question, sign-in results and the mine tab's rows. main() builds a fresh activity and keeps
 * its controller, so a test can pause, stop, restart and resume it to make the mine tab redraw
 * from stored state. Sign-in goes through signIn, or in one test through the real login screen,
 * whose result is handed back to the main activity by hand. VIP state comes from the backend's
 * user info, fetched by LoginUtils and read back through ResponseUtils.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.oblatia.dateword2.activity.*;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.fragment.*;
import com.oblatia.dateword2.util.LoginUtils;
import com.zsxf.framework.backend.BackendServer;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, sign-in with user info and sign-out, and the mine tab. */
public class MainScreenTest extends AppTest {

    private static final String BASE = System.getProperty("backend.url", "http://127.0.0.1:18765");
    /**
     * Set by each main() call; the mine-tab test drives its lifecycle steps through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    private FragmentPagerAdapter pager() {
        return (FragmentPagerAdapter) ((EasyNavigationBar) main.findViewById(R.id.EasyNavigationBar)).getViewPager().getAdapter();
    }

    private View mineTab() {
        // With show_tip false no notice dialog opens, as the first test shows, so nothing covers
        // the tab.
        SPUtils.getInstance().put("show_tip", false);
        main().setCurrentItem(3);
        waitFor(() -> true);
        // Drains every activity the screen started on its own, so that tap reads only what its own
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the screen started by itself
        }
        // Index 3 is the MyFragment tab, following the tab order checked in the first test.
        return pager().getItem(3).getView();
    }

    /** Taps a view and returns the intent it started, checking the target screen. */
    private Intent tap(View root, int id, Class<? extends Activity> expected) {
        root.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // If the click starts nothing, next is null and the test fails here.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        // The message is matched with contains, so callers pass only part of it.
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).contains(message));
        return dialog;
    }

    @Test
    public void mainScreenHasFourTabsAndTheNoticeComesOnce() {
        main();
        Class<?>[] tabs = {WriteFragment.class, IndexFragment.class, ClassFragment.class, MyFragment.class};
        assertEquals(4, pager().getCount());
        for (int i = 0; i < tabs.length; i++) {
            assertSame(tabs[i], pager().getItem(i).getClass());
        }
        // Accepting the notice stores show_tip as false. After the recorded dialogs are reset, a
        // second main screen must show no dialog at all.
        dialog("不得利用我们的功能从事违法活动").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !SPUtils.getInstance().getBoolean("show_tip", true));
        ShadowDialog.reset();
        main();
        assertNull(latestDialog());
    }

    @Test
    public void reportEntryByItsSwitchBackAsksAndSameVersionOffersNothing() {
        SPUtils.getInstance().put("show_tip", false);
        // While app.jubao.switch is unwritten the report entry stays hidden; once it is "0" and a
        // user is signed in, a new main screen shows it.
        assertEquals(View.GONE, main().findViewById(R.id.reply).getVisibility());
        SPUtils.getInstance().put("app.jubao.switch", "0");
        signIn("13900000001");
        View reply = main().findViewById(R.id.reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        tap(reply, R.id.reply, FeedBackActivity.class);
        // btn_deleted hides the entry on the current screen.
        main.findViewById(R.id.btn_deleted).performClick();
        assertEquals(View.GONE, reply.getVisibility());

        // the update check (backend 1.0.6, app 1.0.6) went out with the user info; wait past that
        waitFor(() -> "0".equals(SPUtils.getInstance().getString("user_type")));
        int[] steps = {0};
        // The condition counts its own evaluations, so waitFor checks it at least five times,
        // giving a late update dialog time to appear before the null check.
        waitFor(() -> ++steps[0] >= 5);
        assertNull(latestDialog());

        main.onBackPressed();
        // Answering no to the exit question must close the dialog and keep the activity running.
        dialog("您确定退出应用吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !latestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void signInResultWithoutATokenChangesNothing() {
        SPUtils.getInstance().put("show_tip", false);
        String other = signIn("13900000002");
        String token = signIn("13900000003");
        // 2457 is the request code the mine tab uses for login. An empty token, a cancelled result
        // with no data and a result for another code must all leave the last signed-in token
        // stored.
        main().onActivityResult(2457, Activity.RESULT_OK, new Intent().putExtra("resultKey", ""));
        main.onActivityResult(2457, Activity.RESULT_CANCELED, null);
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultKey", other));
        assertEquals(token, ResponseUtils.getUserToken());
    }

    @Test
    public void signInFromTheMineTabThenVipThenSignOut() {
        View mine = mineTab();
        mine.findViewById(R.id.my_user_name).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2457, asked.requestCode);
        assertEquals("resultKey", asked.intent.getStringExtra("resultKey"));
        // Pausing and stopping main stands in for leaving it for the login screen; the later
        // restart and resume make the tab redraw.
        controller.pause().stop();

        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, asked.intent).setup().get();
        // The form is the first child of the content view. Child 1 is the phone field and child 2
        // the button, found by position only.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("13800000001");
        form.getChildAt(2).performClick();
        waitFor(login::isFinishing);
        Intent result = shadowOf(login).getResultIntent();
        // The login result is delivered by hand to the waiting request, so that main's
        // onActivityResult stores the token.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), result);
        String token = result.getStringExtra("resultKey");
        assertEquals(token, ResponseUtils.getUserToken());
        // A user_type of "0" shows that the user info has arrived for a signed-in user who is not
        // a VIP.
        waitFor(() -> "0".equals(SPUtils.getInstance().getString("user_type")));
        controller.restart().resume();
        assertEquals("已登录", text(mine, R.id.my_user_name));
        assertEquals("开通会员", text(mine, R.id.my_vip_state));

        // makeVip gives the user a VIP end date on the test backend, and getUserInfo fetches again
        // so that isVipUser turns true.
        BackendServer.makeVip(token, "2099-01-01 00:00:00");
        LoginUtils.getUserInfo();
        waitFor(ResponseUtils::isVipUser);
        // The pause and resume make the tab redraw, and it shows only the day part of the end
        // date.
        controller.pause().resume();
        assertEquals("会员有效期至 2099-01-01", text(mine, R.id.my_vip_state));

        mine.findViewById(R.id.my_logout).performClick();
        dialog("确定退出登录吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the sign-out clears both the login state and the VIP state, and the tab then
        // hides its sign-out row.
        waitFor(() -> !ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("未登录，点击登录", text(mine, R.id.my_user_name));
        assertEquals(View.GONE, mine.findViewById(R.id.my_logout).getVisibility());
    }

    @Test
    public void vipNeedsTypeOneAndAnEndDateNotPassed() {
        String token = signIn("13800000002");
        // With an end date already passed, type "1" alone is not VIP; with type "0", a future end
        // date is not VIP either, so both conditions are needed.
        BackendServer.makeVip(token, "2000-01-01 00:00:00");
        LoginUtils.getUserInfo();
        waitFor(() -> "1".equals(SPUtils.getInstance().getString("user_type")));
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setUserType("0");
        ResponseUtils.setExpiresDate("2099-01-01 00:00:00");
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void mineTabRowsOpenTheirPages() {
        // Writing "0" to the frequently and filing switches shows the FAQ row, which opens
        // html_url, and the filing row, which joins the name and number with a space.
        SPUtils.getInstance().put("app.frequently.switch", "0");
        SPUtils.getInstance().put("html_url", BASE + "/pages/faq.html");
        SPUtils.getInstance().put("app.filing.switch", "0");
        SPUtils.getInstance().put("bei_an_name", "示例信息");
        SPUtils.getInstance().put("bei_an_number", "备案号示例");
        View mine = mineTab();
        tap(mine, R.id.my_feedback, FeedBackActivity.class);
        tap(mine, R.id.my_about, AboutUsActivity.class);
        // The agreement rows pass a config key, not a URL, to the web page.
        assertEquals("app.user.agreement", tap(mine, R.id.my_user_agreement, WebViewActivity.class).getStringExtra("configKey"));
        assertEquals("app.privacy.policy", tap(mine, R.id.my_privacy, WebViewActivity.class).getStringExtra("configKey"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_faq).getVisibility());
        assertEquals(BASE + "/pages/faq.html", tap(mine, R.id.my_faq, ArticleDetailActivity.class).getStringExtra("sourceLink"));
        assertEquals("示例信息 备案号示例", text(mine, R.id.my_filing));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_filing).getVisibility());
    }

    @Test
    public void switchesOffHideFaqAndFilingAndTheVipRowNeedsSignIn() {
        // "-1" hides the FAQ row, and with its switch unwritten the filing row is hidden too.
        SPUtils.getInstance().put("app.frequently.switch", "-1");
        View mine = mineTab();
        assertEquals(View.GONE, mine.findViewById(R.id.my_faq).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.my_filing).getVisibility());
        // The VIP row leads to login while signed out and to the recharge page after signIn.
        tap(mine, R.id.my_vip_state, LoginBaseActivity.class);
        signIn("13800000004");
        tap(mine, R.id.my_vip_state, RechargeActivity.class);
    }
}
