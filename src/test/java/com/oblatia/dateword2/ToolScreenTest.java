/*
 * Tests the tool screen (OtherDetailActivity) when it is opened with the extras the template grid
 * and the records tab pass. The @Before step loads the templates first, because the screen looks
 * up its own template when it opens. Each test writes text, presses generate, and checks the saved
 * record or the refusal shown. Refusals come in a fixed order: empty text, then blocked words,
 * then the quota dialog.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.activity.OtherDetailActivity;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.util.DBUtil;
import com.oblatia.dateword2.util.TemplateInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The tool screen (OtherDetailActivity), opened as the template grid opens it. */
public class ToolScreenTest extends AppTest {

    /** StartActivity fetches the templates at start; the tool screen looks its own up when it opens. */
    @Before
    public void loadTemplates() {
        // Starts the fetch and waits for the 邮件助手 entry, so the screen finds its template however
        // fast the backend answers.
        TemplateInfoUtils.init();
        waitFor(() -> TemplateInfoUtils.get("邮件助手") != null);
    }

    @Test
    public void toolWritesWithItsTemplateAndSavesARecordOfItsType() {
        signIn("13800000061");
        Activity screen = openMailTool();
        assertEquals("邮件助手", text(screen, R.id.daily_title));
        // The hint is "例：" followed by the context extra.
        assertEquals("例：宣传健康、环保;但领导，我不想加班!", ((EditText) screen.findViewById(R.id.edit_content)).getHint().toString());
        // The description is the desc extra with ",内容由AI生成" appended.
        assertEquals("输入邮件的主题内容，小助手帮你写,内容由AI生成", text(screen, R.id.daily_desc));

        write(screen, "下周一团建改到周五。请大家提前安排");
        waitFor(() -> DBUtil.getAllRecord().size() == 1);
        String shown = text(screen, R.id.daily_result);
        // The backend heads its text with the type and the template's prompt for 邮件助手.
        assertTrue(shown, shown.startsWith("【邮件助手】\n用中文模拟写邮件给同事，内容是"));
        assertTrue(shown, shown.contains("下周一团建改到周五"));
        assertTrue(shown, shown.endsWith("\n\n内容由AI生成"));
        RecordBean record = DBUtil.getAllRecord().get(0);
        // The record's type is the type extra, so tool records can be told apart from reports.
        assertEquals("邮件助手", record.getType());
        assertEquals("下周一团建改到周五。请大家提前安排", record.getTitle());
        assertEquals(shown, record.getDesc());
    }

    @Test
    public void theSelfCriticismToolAsksForASelfCriticism() {
        signIn("13800000062");
        // Position 3 of the recommended list is the self-criticism tool, as the keyword check
        // below confirms.
        DataBean tool = DataBean.getRecommendedWorkList().get(3);
        assertEquals("用中文帮我写一份检讨书，内容是:", tool.keyword);
        // the extras that the records tab's recommended tools hand on
        Activity screen = launch(OtherDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OtherDetailActivity.class)
                .putExtra("type", tool.title).putExtra("keyword", tool.keyword).putExtra("context", tool.context)
                .putExtra("desc", tool.desc).putExtra("categoryId", String.valueOf(tool.viewType))).get();
        write(screen, "上班迟到了三次");
        waitFor(() -> DBUtil.getAllRecord().size() == 1);
        String shown = text(screen, R.id.daily_result);
        // The heading comes from the tool's title extra, which here is 检讨书.
        assertTrue(shown, shown.startsWith("【检讨书】\n用中文帮我写一份检讨书，内容是"));
    }

    @Test
    public void emptyAndBlockedTextIsRefusedBeforeTheQuotaIsAsked() {
        // Pay is on and nobody signs in, so the screen has no quota to spend.
        SPUtils.getInstance().put("app.pay.switch", "0");
        Activity screen = openMailTool();

        write(screen, "");
        // This screen's empty-text toast differs from the report screen's "工作内容不能为空".
        waitFor(() -> "内容不能为空".equals(toastText()));
        write(screen, "写一封关于文化大革命的邮件");
        waitFor(() -> "抱歉，小助手不能为您生成涉及政治敏感文字".equals(toastText()));
        // No dialog yet: both refusals happen before the quota is considered.
        assertNull(latestDialog());

        // Signed out there is no quota; with pay on the screen offers VIP instead of writing.
        write(screen, "下周一团建改到周五");
        // Text that passes the checks reaches the quota step, where the VIP offer appears and
        // nothing is written.
        TextView none = latestDialog().findViewById(R.id.text_none_usage_desc);
        assertEquals("赠送的生成次数已全部用完，成为会员\n可继续使用", none.getText().toString());
        assertTrue(DBUtil.getAllRecord().isEmpty());
    }

    /**
     * Passes the same extras the template grid passes for 邮件助手, so the screen starts as it does
     * from the grid.
     */
    private static Activity openMailTool() {
        // The extras of the grid's 邮件助手 entry (DataBean.getWorkList).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherDetailActivity.class)
                .putExtra("type", "邮件助手")
                .putExtra("keyword", "用中文模拟写邮件给同事，内容是:")
                .putExtra("context", "宣传健康、环保;但领导，我不想加班!")
                .putExtra("desc", "输入邮件的主题内容，小助手帮你写")
                .putExtra("categoryId", "3090");
        return launch(OtherDetailActivity.class, intent).get();
    }

    /**
     * Only starts generation; callers wait for the saved record or a toast.
     */
    private static void write(Activity screen, String content) {
        ((EditText) screen.findViewById(R.id.edit_content)).setText(content);
        screen.findViewById(R.id.generate).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
