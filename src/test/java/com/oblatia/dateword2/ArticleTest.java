/*
 * Checks that the article screen shows only the article block of a served page. The first test
 * presses the start screen's dialog button, waits for the FAQ link to be stored under html_url,
 * and opens the article screen with that link and a title. It then expects the editor to hold the
 * article block without its share and follow sections, and the loading dialog to be closed. The
 * second test opens a link with no page behind it and expects no html, the default title and a
 * closed loading dialog. Both tests read the backend base from the backend.url system property and
 * fall back to a local port.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.activity.ArticleDetailActivity;
import com.oblatia.dateword2.activity.StartActivity;
import com.oblatia.dateword2.view.RichEditor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The article page shows the "article" part of a served page, without share and QR blocks. */
public class ArticleTest extends AppTest {

    /**
     * Sends the link and title as the sourceLink and title extras, which the article screen reads
     * to pick its page and heading.
     */
    private static ArticleDetailActivity open(String link, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("sourceLink", link).putExtra("title", title);
        return launch(ArticleDetailActivity.class, intent).get();
    }

    @Test
    public void theFaqLinkFromTheConfigShowsTheArticle() {
        // html_url is only written after the start screen's first dialog is accepted, so the wait
        // below depends on this click.
        launch(StartActivity.class, null);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !SPUtils.getInstance().getString("html_url").isEmpty());
        String link = SPUtils.getInstance().getString("html_url");
        assertEquals(System.getProperty("backend.url", "http://127.0.0.1:18765") + "/pages/faq.html", link);

        ArticleDetailActivity activity = open(link, "常见问题");
        // The dialog is taken right after launch, so it is the loading dialog that is shown while
        // the page is fetched.
        Dialog loading = latestDialog();
        RichEditor editor = activity.findViewById(R.id.rich_Editor);
        waitFor(() -> shownHtml(editor) != null);
        assertEquals("常见问题", ((TextView) activity.findViewById(R.id.txt_show_title)).getText().toString());
        String html = shownHtml(editor);
        // The shown html must begin with the article div, which shows that the rest of the served
        // page was cut away.
        assertTrue(html, html.startsWith("<div class=\"article\">"));
        assertTrue(html, html.contains("每天可以生成几次？"));
        assertTrue(html, html.contains("可以查看、复制、编辑和删除"));
        assertFalse(html, html.contains("分享到"));
        assertFalse(html, html.contains("扫码关注"));
        assertFalse(loading.isShowing());
    }

    @Test
    public void aMissingPageShowsNothingAndClosesTheLoading() {
        String base = System.getProperty("backend.url", "http://127.0.0.1:18765");
        ArticleDetailActivity activity = open(base + "/pages/none.html", null);
        Dialog loading = latestDialog(); // the only dialog of this test
        waitFor(() -> !loading.isShowing());
        // shownHtml returns null when the editor never received a loadDataWithBaseURL call, so a
        // failed fetch must load nothing at all.
        assertNull(shownHtml(activity.findViewById(R.id.rich_Editor)));
        // With a null title extra, the heading keeps its default text.
        assertEquals("文章详情", ((TextView) activity.findViewById(R.id.txt_show_title)).getText().toString());
    }

    /** The html the editor shows inside its page body, or null before it shows any. */
    private static String shownHtml(RichEditor editor) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(editor).getLastLoadDataWithBaseURL();
        // Keeps the text between the end of the opening body tag and the last closing body tag;
        // for "<html><body class=x>A</body></html>", indexOf("<body") finds the tag, the next '>'
        // closes it, and the result is "A".
        return page == null ? null : page.data.substring(page.data.indexOf('>', page.data.indexOf("<body")) + 1, page.data.lastIndexOf("</body>"));
    }
}
