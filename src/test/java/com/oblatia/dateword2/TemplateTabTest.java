/*
 * Checks the template tab, the second page of MainActivity. openTab builds the activity, shows
 * page 1 and finds the IndexFragment among the activity's fragments. titles() reads each grid row
 * from its laid-out view holder, and tap() clicks the row with a given title. next() takes the
 * activity the tab started, in order, and checks its class. The "app.daily.switch" value and
 * whether a user is signed in decide which entries appear and where a tap leads.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.activity.DailyDetailActivity;
import com.oblatia.dateword2.activity.FeedBackActivity;
import com.oblatia.dateword2.activity.LuckyPanMainActivity;
import com.oblatia.dateword2.activity.MainActivity;
import com.oblatia.dateword2.activity.OtherDetailActivity;
import com.oblatia.dateword2.fragment.IndexFragment;
import com.youth.banner.Banner;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The template tab (IndexFragment, MainActivity's second tab). */
public class TemplateTabTest extends AppTest {

    /**
     * Set by openTab; next() and the share check read started activities from it.
     */
    private MainActivity main;

    @Test
    public void gridsShowTheToolsAndATapOpensTheTool() {
        // "0" makes the work grid include the report entries 日报周报 and 工作总结: 8 titles here against
        // 6 in the signed-out test, where the switch is not set.
        SPUtils.getInstance().put("app.daily.switch", "0");
        signIn("13800000071");
        IndexFragment tab = openTab();
        // getRealCount gives the banner's own item count, which is 2.
        assertEquals(2, ((Banner) tab.getView().findViewById(R.id.banner1)).getRealCount());
        assertEquals(Arrays.asList("日报周报", "一键甩锅", "工作总结", "邮件助手", "小红书标题", "朋友圈文案", "阅读理解", "语言翻译"),
                titles(tab, R.id.work_rv));
        assertEquals(11, titles(tab, R.id.life_rv).size());

        tap(tab, R.id.work_rv, "邮件助手");
        Intent tool = next(OtherDetailActivity.class);
        assertEquals("邮件助手", tool.getStringExtra("type"));
        // The tool screen receives the grid entry's prompt, sample text, description and category
        // as string extras.
        assertEquals("用中文模拟写邮件给同事，内容是:", tool.getStringExtra("keyword"));
        assertEquals("宣传健康、环保;但领导，我不想加班!", tool.getStringExtra("context"));
        assertEquals("输入邮件的主题内容，小助手帮你写", tool.getStringExtra("desc"));
        assertEquals("3090", tool.getStringExtra("categoryId"));
    }

    @Test
    public void reportEntriesFollowTheSwitchAndSignedOutTapsAskToSignIn() {
        // Nobody is signed in here, and the daily switch is left unset.
        IndexFragment tab = openTab();
        assertEquals(Arrays.asList("一键甩锅", "邮件助手", "小红书标题", "朋友圈文案", "阅读理解", "语言翻译"),
                titles(tab, R.id.work_rv));
        tap(tab, R.id.life_rv, "哄女朋友");
        // Signed out, a tap opens the sign-in screen instead of the tool.
        next(LoginBaseActivity.class);
    }

    @Test
    public void signedInTapsOpenTheirScreensAndShareOffersTheStoredLink() {
        SPUtils.getInstance().put("app.daily.switch", "0");
        // The share button sends this stored address as the text of its share.
        SPUtils.getInstance().put("app.share.url", "http://127.0.0.1/share");
        signIn("13800000073");
        IndexFragment tab = openTab();

        tap(tab, R.id.work_rv, "日报周报");
        // The 日报周报 entry opens the report screen with type "日报", not with its grid title.
        assertEquals("日报", next(DailyDetailActivity.class).getStringExtra("type"));
        tap(tab, R.id.work_rv, "工作总结");
        assertEquals("工作总结", next(DailyDetailActivity.class).getStringExtra("type"));
        tap(tab, R.id.life_rv, "帮你做决定");
        next(LuckyPanMainActivity.class);
        tap(tab, R.id.life_rv, "向作者提需求");
        next(FeedBackActivity.class);

        tab.getView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://127.0.0.1/share", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private IndexFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 1);
        // The tab is found by type among the activity's fragments rather than by tag or id.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment) {
                return (IndexFragment) fragment;
            }
        }
        throw new AssertionError("no template tab");
    }

    /** Titles the grid shows, in order, each laid out by the tab's page and reached by scrolling it. */
    private static List<String> titles(IndexFragment tab, int grid) {
        RecyclerView list = tab.getView().findViewById(grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A holder is null when the row has not been laid out, so the assertion reports which
            // item is missing rather than failing later with a null.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull("item " + i + " not laid out", holder);
            // Each row must also be reachable by scrolling, as scrolledIntoSight checks.
            assertTrue("item " + i + " out of reach", scrolledIntoSight(holder.itemView));
            titles.add(((TextView) holder.itemView.findViewById(R.id.item_index_title)).getText().toString());
        }
        return titles;
    }

    private static void tap(IndexFragment tab, int grid, String title) {
        RecyclerView list = tab.getView().findViewById(grid);
        // indexOf gives -1 for a missing title, which fails with the title in the message.
        int position = titles(tab, grid).indexOf(title);
        if (position < 0) {
            fail("no " + title);
        }
        // The holder exists, because titles() has just checked every position.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The intent of the activity the tab started, which must be of the given type. */
    private Intent next(Class<? extends Activity> type) {
        // Robolectric hands out started intents one at a time in order, so each call checks the
        // activity started by the latest tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A missing intent is compared as null, so the failure names the expected class instead of
        // throwing a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
