/*
 * Opens three pages on their own and checks what each shows. The about page shows the app version
 * at once, then the contact email and number fetched from the backend, and its number row starts a
 * join link once its switch has loaded. The web page loads a given url directly or looks up a url
 * by config key. The VIP page lists three products, moves its highlight to the tapped row, leaves
 * the user unpaid after a pay attempt, and opens two agreement pages by config key.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.activity.AboutUsActivity;
import com.oblatia.dateword2.activity.RechargeActivity;
import com.oblatia.dateword2.activity.WebViewActivity;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The about-us page, the web page by url or config key, and the VIP page. */
public class PagesTest extends AppTest {

    /**
     * Uses the backend.url system property when it is set, and a local port otherwise.
     */
    private static final String BASE = System.getProperty("backend.url", "http://127.0.0.1:18765");

    /**
     * extras must come as key, value pairs: "title", "常见问题" becomes one string extra.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(type, intent).get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String loaded(WebViewActivity page) {
        // Reads the last url the web view was asked to load, which is null before any load.
        return shadowOf((WebView) page.findViewById(R.id.web_common_view)).getLastLoadedUrl();
    }

    @Test
    public void aboutUsShowsTheBackendsContact() {
        AboutUsActivity about = open(AboutUsActivity.class);
        View root = about.getWindow().getDecorView();
        // The version is shown as soon as the page opens, while the contact fields fill in only
        // after the backend answers.
        assertEquals("1.0.6", text(root, R.id.about_app_version));
        waitFor(() -> "service@backend.example".equals(text(root, R.id.about_contact_email))
                && "20002".equals(text(root, R.id.about_contact_qq)));
        // The click is made only after app.qq.group.switch has a value.
        waitFor(() -> !SPUtils.getInstance().getString("app.qq.group.switch").isEmpty());
        root.findViewById(R.id.about_contact_qq).performClick();
        String join = shadowOf(about).getNextStartedActivity().getDataString();
        // Only the tail from the last k%3D onward is compared, so the rest of the started link may
        // vary.
        assertEquals(join, "k%3DXq4bLs8TzR2mVw6Nk0Pj3Hd7Fc5Ga9Ye", join.substring(join.lastIndexOf("k%3D")));
    }

    @Test
    public void webPageLoadsItsUrlOrTheConfigValue() {
        WebViewActivity byUrl = open(WebViewActivity.class, "title", "常见问题", "url", BASE + "/pages/faq.html");
        assertEquals("常见问题", text(byUrl.getWindow().getDecorView(), R.id.web_view_title));
        assertEquals(BASE + "/pages/faq.html", loaded(byUrl));
        WebViewActivity byKey = open(WebViewActivity.class, "configKey", "app.user.agreement");
        // With only configKey given, the url comes from config, so the load happens later and has
        // to be waited for.
        waitFor(() -> (BASE + "/pages/agreement.html").equals(loaded(byKey)));
    }

    private static RechargeActivity vipPage() {
        RechargeActivity page = open(RechargeActivity.class);
        RecyclerView list = page.findViewById(R.id.recharge_rv);
        // Waits for three products and for the third row's view holder, so that row(page, 2) below
        // never returns null.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        return page;
    }

    private static View row(RechargeActivity page, int position) {
        return ((RecyclerView) page.findViewById(R.id.recharge_rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int titleColor(RechargeActivity page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.rechage_item_title)).getCurrentTextColor();
    }

    @Test
    public void vipPageListsProductsAndPaymentStaysUnpaid() {
        signIn("13800000005");
        RechargeActivity page = vipPage();
        assertEquals("连续包月", text(row(page, 0), R.id.rechage_item_title));
        assertEquals("年度会员", text(row(page, 2), R.id.rechage_item_title));
        // 0xFF50311D marks the selected row's title, and unselected titles use 0xFFE6CBBC. Tapping
        // row 2 swaps these two colours between rows 0 and 2.
        assertEquals(0xFF50311D, titleColor(page, 0));
        row(page, 2).performClick();
        waitFor(() -> titleColor(page, 2) == 0xFF50311D && titleColor(page, 0) == 0xFFE6CBBC);

        page.findViewById(R.id.recharge_pay).performClick();
        // The payment does not complete here, so the page stays open and the fetched user type
        // stays "0".
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        LoginUtils.getUserInfo();
        waitFor(() -> "0".equals(SPUtils.getInstance().getString("user_type")));
        assertFalse(ResponseUtils.isVipUser());

        // the newest start comes first
        page.findViewById(R.id.recharge_renewal_agreement).performClick();
        page.findViewById(R.id.recharge_service_agreement).performClick();
        // The keys are listed in the order the starts come out: service first, then renewal.
        for (String key : new String[]{"app.vip.service.protocol", "app.renewal.agreement"}) {
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(key, next.getStringExtra("configKey"));
        }
    }

    @Test
    public void productRowsShowSavingsAndHideThePriceOfSubscriptions() {
        RechargeActivity page = vipPage();
        // Row 0, a subscription, shows its saving and hides its price. Row 1 shows its price and
        // hides the second tag, and row 2 carries the recommended tag.
        assertEquals("立省12元", text(row(page, 0), R.id.rechage_item_tag));
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.rechage_item_price).getVisibility());
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.rechage_item_price).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.rechage_item_tag2).getVisibility());
        assertEquals("超值推荐", text(row(page, 2), R.id.rechage_item_tag));
    }
}
