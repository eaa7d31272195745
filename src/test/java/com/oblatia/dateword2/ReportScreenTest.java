/*
 * Drives the report-writing screen (DailyDetailActivity) under Robolectric against the test
 * backend. Each test signs in, opens the screen with a "type" extra, types into the content box,
 * presses generate, then waits until the result is saved through DBUtil or a toast appears.
 * settle() must run after the screen opens and after the type button is pressed, so the screen's
 * fetch of its server row has answered before any text is written. useUpQuota() sends the app's
 * own job request three times for the signed-in user, and
 * builtInWordsAreUsedWhenTheServerGivesNoWords briefly points "backend.url" at a closed port.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.activity.DailyDetailActivity;
import com.oblatia.dateword2.activity.RechargeActivity;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.request.ChatGPTUtils;
import com.oblatia.dateword2.util.DBUtil;
import com.oblatia.dateword2.util.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The report screen (DailyDetailActivity). */
public class ReportScreenTest extends AppTest {

    /**
     * The toast text expected whenever a blocked word is refused, whether the word came from the
     * server's list or the built-in one.
     */
    private static final String REFUSED = "抱歉，小助手不能为您生成涉及政治敏感文字";

    @Test
    public void chosenTypeIsWrittenWithTheServerPromptAndSaved() {
        signIn("13800000051");
        Activity screen = open("日报");
        // Lets the screen's start-up requests answer, so its server row is loaded before the type
        // button is pressed.
        settle();
        // The button sets the title and fetches the server's row for its type again.
        screen.findViewById(R.id.weekly_report).performClick();
        assertEquals("周报", text(screen, R.id.daily_title));
        // The click started a new fetch, which must be answered before writing so the 周报 prompt is
        // the one used.
        settle();

        write(screen, "完成了登录页。修复了两个缺陷");
        // The first query of the task answers "not finished"; the screen asks again until the text comes.
        waitFor(() -> DBUtil.getAllRecord().size() == 1);
        String shown = text(screen, R.id.daily_result);
        assertTrue(shown, shown.contains("请根据下面的内容帮我写一篇周报"));
        // Worked example: the input "完成了登录页。修复了两个缺陷" appears in the result as "完成了登录页修复了两个缺陷",
        // without the "。".
        assertTrue(shown, shown.contains("完成了登录页修复了两个缺陷"));
        RecordBean record = DBUtil.getAllRecord().get(0);
        // The saved title keeps the raw input, full stop included, while the description holds
        // exactly the text the screen shows.
        assertEquals("完成了登录页。修复了两个缺陷", record.getTitle());
        assertEquals(shown, record.getDesc());
        assertEquals("准的", record.getAccurate());
    }

    @Test
    public void emptyTextAndServerWordsAreRefusedAndBuiltInWordsLeftToTheServer() {
        signIn("13800000052");
        Activity screen = open("工作总结");
        assertEquals("工作总结", text(screen, R.id.daily_title));
        settle();

        write(screen, "");
        // An empty box is refused by a toast before any block-list check or request.
        waitFor(() -> "工作内容不能为空".equals(toastText()));
        // The server's row for 工作总结 blocks "赌博" (params2 "赌博，诈骗，毒品，色情"), also inside longer text.
        write(screen, "整理了反赌博宣传材料");
        waitFor(() -> REFUSED.equals(toastText()));
        // Nothing is saved for a refused text.
        assertTrue(DBUtil.getAllRecord().isEmpty());

        // With the server's words in force the built-in list is not used.
        ShadowToast.reset();
        write(screen, "参观天安门后写了游记");
        waitFor(() -> DBUtil.getAllRecord().size() == 1);
        // No toast at all: 天安门 is not checked here, because only the server's list is in force.
        assertNull(toastText());
    }

    @Test
    public void builtInWordsAreUsedWhenTheServerGivesNoWords() throws Exception {
        signIn("13800000053");
        // Keeps the configured backend address so it can be put back in the finally block.
        String backend = System.getProperty("backend.url", "http://127.0.0.1:18765");
        Activity screen;
        // Port 0 lets the system pick a free port, and closing the socket at once leaves an
        // address where nothing listens, so connections to it are refused. The try-with-resources
        // close afterwards has no further effect.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The screen opens while its report row cannot be fetched (the address refuses).
            System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort());
            closed.close();
            screen = open("日报");
            settle();
        } finally {
            // Restored even if opening fails, so the rest of this test and later tests reach the
            // real test backend.
            System.setProperty("backend.url", backend);
        }

        // With no server row, the built-in list applies, and it blocks 文化大革命.
        write(screen, "文化大革命历史学习");
        waitFor(() -> REFUSED.equals(toastText()));
        // A word only the server would block passes; with no quota known and pay off it still generates.
        ShadowToast.reset();
        write(screen, "整理了反赌博宣传材料");
        waitFor(() -> DBUtil.getAllRecord().size() == 1);
        assertNull(toastText());
    }

    @Test
    public void noQuotaWithPayOnAsksForVipAndVipStillGenerates() {
        // In these tests, the value "0" is what puts the screen in pay-on mode; the test below,
        // which leaves the switch unset, runs with pay off.
        SPUtils.getInstance().put("app.pay.switch", "0");
        String token = signIn("13800000054");
        // Must come after signIn, because the three requests spend the quota of whoever is signed
        // in; the label then reads 0 remaining.
        useUpQuota();
        Activity screen = open("日报");
        settle();
        assertEquals("立即生成（剩余0次）", text(screen, R.id.generate));

        write(screen, "完成了周会纪要");
        TextView offer = latestDialog().findViewById(R.id.text_trial_promotion);
        assertEquals("1元试用3天会员", offer.getText().toString());
        latestDialog().findViewById(R.id.dialog_frequency_vip).performClick();
        // Choosing VIP only starts RechargeActivity; no text is generated and nothing is saved.
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DBUtil.getAllRecord().isEmpty());

        // Makes the account VIP at the backend, then refreshes the user info and waits until the
        // app reports VIP before generating again.
        BackendServer.makeVip(token, "2099-01-01 00:00:00");
        LoginUtils.getUserInfo();
        waitFor(ResponseUtils::isVipUser);
        // The text from before is still in the box, so a bare click on generate retries the same
        // content.
        screen.findViewById(R.id.generate).performClick();
        waitFor(() -> DBUtil.getAllRecord().size() == 1);
        assertTrue(text(screen, R.id.daily_result).contains("完成了周会纪要"));
    }

    private static Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDetailActivity.class).putExtra("type", type);
        return launch(DailyDetailActivity.class, intent).get();
    }

    /**
     * Only starts generation; the result arrives asynchronously, so callers wait on the database
     * or a toast.
     */
    private static void write(Activity screen, String content) {
        ((EditText) screen.findViewById(R.id.edit_content)).setText(content);
        screen.findViewById(R.id.generate).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Spends the signed-in user's generations at the backend through the app's own request. */
    private static void useUpQuota() {
        // An array, so the anonymous callback can count answers from a variable the lambda below
        // can read.
        int[] answers = new int[1];
        for (int i = 0; i < 3; i++) {
            // Errors are ignored, so a failed request leaves the count below 3 and the wait below
            // never succeeds.
            ChatGPTUtils.submitJob("", "占用次数", "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    answers[0]++;
                }
            });
        }
        waitFor(() -> answers[0] == 3);
    }

    /** Runs the main looper until no request is in flight and every answer is delivered. */
    private static void settle() {
        // Checks the library's client for calls still running or queued. A null client means
        // nothing has been sent yet.
        waitFor(() -> {
            try {
                // The client is read by reflection from the static field "client". If the field
                // were renamed, the lookup would fail with the AssertionError below.
                Field field = OkHttpUtils.class.getDeclaredField("client");
                field.setAccessible(true);
                OkHttpClient client = (OkHttpClient) field.get(null);
                return client == null || client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // Runs the callbacks that the finished calls posted to the main looper, so their results
        // are on screen when settle returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
