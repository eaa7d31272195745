/*
 * Drives MainActivity's write tab under Robolectric, with the SPUtils switches and a signed-in
 * token set up before the screen opens. Each test opens the screen through openMain, finds the
 * WriteFragment's view with writeTab and enters job and content with fill. It then checks dialogs,
 * toasts, DBUtil's records and the backend quota. The quota comes from remaining, which uses call:
 * call hands a StringCallback to one of the app's request classes and blocks in waitFor until it
 * answers, with an error counting as an empty body.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.activity.MainActivity;
import com.oblatia.dateword2.activity.RechargeActivity;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.fragment.WriteFragment;
import com.oblatia.dateword2.request.ChatGPTUtils;
import com.oblatia.dateword2.util.DBUtil;
import com.oblatia.dateword2.util.LoginUtils;
import com.oblatia.dateword2.util.TemplateInfoUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.backend.BackendServer;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;

/**
 * Writing a report on the first tab of the main screen: checks, quota and VIP paths,
 * generation with polling, the saved record, copy, rating and share.
 */
public class WriteReportTest extends AppTest {

    /**
     * Kept so a test can pause and resume the screen, which makes the tab fetch its quota label
     * again.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void generatesAReportAndSavesIt() {
        // Set before openMain so the screen reads them when it starts; with pay at "0", payment
        // does not hold a generation back, as the refusal test notes.
        SPUtils.getInstance().put("app.pay.switch", "0");
        SPUtils.getInstance().put("app.share.switch", "0");
        signIn("13800000001");
        main = openMain();
        View w = writeTab(main.get());
        TextView generate = w.findViewById(R.id.bt_generate);
        // A new account starts with three uses, as remaining shows in the refusal test; the label
        // arrives asynchronously, so the test waits for it before clicking.
        waitFor(() -> "立即生成（剩余3次）".contentEquals(generate.getText()));

        // Content split at the full stop comes back numbered, and the last part gains a full stop:
        // "完成了需求评审。修复了三个问题" gives "1. 完成了需求评审。\n2. 修复了三个问题。".
        fill(w, "产品经理", "完成了需求评审。修复了三个问题");
        w.findViewById(R.id.weekly_report).performClick();
        // The container toggles accurate1, hiding it and then showing it again, before accurate1
        // itself is clicked; the saved record later carries "不准" as its accuracy.
        w.findViewById(R.id.accurate_container).performClick();
        assertEquals(View.GONE, w.findViewById(R.id.accurate1).getVisibility());
        w.findViewById(R.id.accurate_container).performClick();
        assertEquals(View.VISIBLE, w.findViewById(R.id.accurate1).getVisibility());
        w.findViewById(R.id.accurate1).performClick();
        generate.performClick();
        // Checked at once, because the loading dialog closes as soon as the result lands.
        Dialog loading = latestDialog();
        assertTrue(shows(loading, "小助手正在努力生成中，请稍候…"));

        TextView result = w.findViewById(R.id.daily_result);
        // Generation is submitted and then polled, so only a filled result view shows that it is
        // done.
        waitFor(() -> result.length() > 0);
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, w.findViewById(R.id.result_container).getVisibility());
        String text = result.getText().toString();
        assertTrue(text, text.contains("你是一名产品经理，请帮我写一篇每周工作报告，内容如下"));
        assertTrue(text, text.contains("1. 完成了需求评审。\n2. 修复了三个问题。"));
        assertTrue(text, text.endsWith("\n\n内容由AI生成"));
        // One record per generation: the title is the content as typed, unnumbered, and desc is
        // the whole shown text, AI notice included.
        List<RecordBean> records = DBUtil.getAllRecord();
        assertEquals(1, records.size());
        assertEquals("完成了需求评审。修复了三个问题", records.get(0).getTitle());
        assertEquals(text, records.get(0).getDesc());
        assertEquals("日报周报", records.get(0).getType());
        assertEquals("不准", records.get(0).getAccurate());

        // the backend counted the generation: the label shows it when the screen comes back
        main.pause().resume();
        // The count drops from 3 to 2 once the resumed tab fetches the quota again.
        waitFor(() -> "立即生成（剩余2次）".contentEquals(generate.getText()));

        // Copying puts the whole text on the clipboard, shows a toast and opens a rating dialog
        // whose positive button reads "五星好评".
        w.findViewById(R.id.bt_copy_result).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", toastText());
        AlertDialog rating = (AlertDialog) latestDialog();
        assertEquals("五星好评", rating.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // After the negative button, a second copy opens no new dialog, as the unchanged count of
        // shown dialogs proves.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        int shown = ShadowDialog.getShownDialogs().size();
        w.findViewById(R.id.bt_copy_result).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Must run before the share click, since it registers the stream for the uri that the
        // share's insert will get.
        Uri image = nextImage(main.get(), new ByteArrayOutputStream());
        w.findViewById(R.id.result_share).performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void refusesWithoutSignInOrWithBadInput() {
        // No one is signed in yet, so generate starts LoginBaseActivity with a "resultKey" extra.
        main = openMain();
        View w = writeTab(main.get());
        w.findViewById(R.id.bt_generate).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("resultKey", login.getStringExtra("resultKey"));

        // Signs in with the screen already open; every case reuses the same view, and fill
        // replaces both fields each time.
        String token = signIn("13800000002");
        int shown = ShadowDialog.getShownDialogs().size();
        // Each row holds the job, the content and the expected toast: an empty job, empty content,
        // then content refused as politically sensitive.
        String[][] cases = {
                {"", "完成了需求评审", "请输入您的职业"},
                {"产品经理", "", "请输入大致内容"},
                {"产品经理", "今天参观了天安门", "抱歉，小助手不能为您生成涉及政治敏感文字"}};
        for (String[] c : cases) {
            fill(w, c[0], c[1]);
            w.findViewById(R.id.bt_generate).performClick();
            assertEquals(c[2], toastText());
        }
        // pay is off here, so any generation would have gone ahead: none did
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The full 3 is left, so no refused case reached the backend's count.
        assertEquals(3, remaining(token));
    }

    @Test
    public void quotaAtZeroAsksForVipUnlessTheUserIsOne() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        SPUtils.getInstance().put("app.share.switch", "0");
        String token = signIn("13800000003");
        // Three jobs sent straight through ChatGPTUtils use up the quota before the screen opens,
        // so the label reads zero.
        for (int i = 0; i < 3; i++) {
            call(cb -> ChatGPTUtils.submitJob("日报", "整理文档", "", cb));
        }
        main = openMain();
        View w = writeTab(main.get());
        TextView generate = w.findViewById(R.id.bt_generate);
        waitFor(() -> "立即生成（剩余0次）".contentEquals(generate.getText()));

        fill(w, "教师", "批改作业");
        generate.performClick();
        // At zero the click opens the quota dialog, offering the trial membership and daily
        // shares, instead of generating.
        Dialog quota = latestDialog();
        assertEquals("1元试用3天会员", text(quota, R.id.text_trial_promotion));
        assertEquals("每日分享app送2/2次数", text(quota, R.id.dialog_frequency_views));
        // The VIP button closes the dialog and starts RechargeActivity; nothing is generated, so
        // the quota stays 0.
        quota.findViewById(R.id.dialog_frequency_vip).performClick();
        assertFalse(quota.isShowing());
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, remaining(token));

        // The backend marks the token VIP and getUserInfo refreshes the app's copy; waiting for
        // isVipUser before resuming lets the tab show the label without a count.
        BackendServer.makeVip(token, "2099-01-01 00:00:00");
        LoginUtils.getUserInfo();
        waitFor(ResponseUtils::isVipUser);
        main.pause().resume();
        waitFor(() -> "立即生成".contentEquals(generate.getText()));
        w.findViewById(R.id.quarterly_report).performClick();
        generate.performClick();
        assertTrue(shows(latestDialog(), "会员专属通道，正在快速生成…"));
        TextView result = w.findViewById(R.id.daily_result);
        waitFor(() -> result.length() > 0);
        assertTrue(result.getText().toString().contains("你是一名教师，请帮我写一篇季度工作报告"));
        // The quota goes from 0 to -1: the backend still counts a VIP generation, though it no
        // longer blocks it.
        assertEquals(-1, remaining(token));
    }

    @Test
    public void aGenerationPastTheQuotaIsRefusedAndSavesNothing() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        String token = signIn("13800000004");
        main = openMain();
        View w = writeTab(main.get());
        TextView generate = w.findViewById(R.id.bt_generate);
        waitFor(() -> "立即生成（剩余3次）".contentEquals(generate.getText()));
        // the uses are spent while the tab still counts three left
        for (int i = 0; i < 3; i++) {
            call(cb -> ChatGPTUtils.submitJob("日报", "整理文档", "", cb));
        }
        fill(w, "教师", "批改作业");
        // The tab still shows three left, so it submits; the backend refuses, and the app toasts,
        // closes the loading dialog and saves nothing.
        generate.performClick();
        waitFor(() -> "生成次数已用完".equals(toastText()));
        assertFalse(latestDialog().isShowing());
        assertTrue(DBUtil.getAllRecord().isEmpty());
        assertEquals(0, remaining(token));
    }

    /** Fetches the report template first, as StartActivity does, then opens the main screen. */
    static ActivityController<MainActivity> openMain() {
        TemplateInfoUtils.init();
        // init loads the template asynchronously; waiting until get returns it makes it ready
        // before MainActivity starts.
        waitFor(() -> TemplateInfoUtils.get("周报日报编写") != null);
        return launch(MainActivity.class, null);
    }

    /**
     * Throws AssertionError when no WriteFragment is attached, which fails the test plainly.
     */
    static View writeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WriteFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no write tab");
    }

    /**
     * Robolectric has no media store: the image the activity inserts next (ShareUtil, through
     * MediaStore.Images.Media.insertImage) is written to out. Robolectric numbers a resolver's
     * inserts one by one, so a probe insert tells the next uri.
     */
    static Uri nextImage(Activity activity, ByteArrayOutputStream out) {
        ContentResolver resolver = activity.getContentResolver();
        Uri probe = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // The probe took an id, so the next insert on this resolver gets the following one: a
        // probe id of 5 means the image lands at 6. Any other insert before the share would shift
        // it.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(probe) + 1);
        shadowOf(resolver).registerOutputStream(next, out);
        return next;
    }

    /** Makes a backend call through the app's request classes and waits for the body. */
    static String call(Consumer<StringCallback> request) {
        // One slot lets the anonymous callback hand the body back; null means no answer yet, and
        // an error stores "" so the wait still ends.
        String[] body = new String[1];
        request.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                body[0] = "";
            }

            @Override
            public void onResponse(String response, int id) {
                body[0] = response;
            }
        });
        waitFor(() -> body[0] != null);
        return body[0];
    }

    /** The backend's remaining quota of the token: maxNum - useNum. */
    static long remaining(String token) {
        ReqUserFuction req = new ReqUserFuction();
        req.setToken(token);
        JsonObject data = new Gson().fromJson(call(cb -> RequestUserFuction.getUserFunction(req, cb)), JsonObject.class)
                .getAsJsonObject("data");
        // A new account gives 3; each counted generation lowers it by one, and it can go below
        // zero, as the VIP test's -1 shows.
        return data.get("maxNum").getAsLong() - data.get("useNum").getAsLong();
    }

    private static void fill(View w, String job, String content) {
        ((EditText) w.findViewById(R.id.edit_job)).setText(job);
        ((EditText) w.findViewById(R.id.edit_content)).setText(content);
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text views whose text contains the string, ignoring case, and
        // the dialog must also still be showing.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return dialog.isShowing() && !found.isEmpty();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
