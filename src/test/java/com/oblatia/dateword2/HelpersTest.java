/*
 * Calls the app's static helpers directly, checking one helper per test on plain input and on an
 * edge case. The helpers are escaping, date formatting, bitmap saving, permission checks, sharing,
 * the ad reward fallback, AES encoding, template lookup, blocked-word search, and the lists and
 * colours used by the home screens. Some helpers read switches through SPUtils, so the tests write
 * a switch and then call the helper again to see the change.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.util.AdUtils;
import com.oblatia.dateword2.util.BitMapUtils;
import com.oblatia.dateword2.util.DateUtils;
import com.oblatia.dateword2.util.Escape;
import com.oblatia.dateword2.util.PermissionUtilss;
import com.oblatia.dateword2.util.SensitiveWordUtils;
import com.oblatia.dateword2.util.TemplateInfoUtils;
import com.oblatia.dateword2.util.UploadInfoUtil;
import com.oblatia.dateword2.util.WxShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The app's public helpers. */
public class HelpersTest extends AppTest {

    @Test
    public void escapeRoundTripsEveryKindOfCharacter() {
        String text = "a1 广州%،é/";
        String escaped = Escape.escape(text);
        // Letters and digits stay as they are, and space, percent and slash become % with two
        // lowercase hex digits. Characters above 255 become %u with four hex digits, while é,
        // which is below 256, is kept.
        assertEquals("a1%20%u5e7f%u5dde%25%u060cé%2f", escaped);
        assertEquals(text, Escape.unescape(escaped));
    }

    @Test
    public void dateFormatsWithTheGivenOrDefaultPattern() {
        // Fixing the default zone to UTC makes time zero format as midnight of the first epoch
        // day; in another zone the day could differ.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Date date = new Date(0);
        assertEquals("1970-01-01", DateUtils.dataToString(date, "yyyy-MM-dd"));
        // An empty pattern falls back to a date-and-time pattern with seconds, and a null date
        // gives an empty string rather than throwing.
        assertEquals("1970-01-01 00:00:00", DateUtils.dataToString(date, ""));
        assertEquals("", DateUtils.dataToString(null, "yyyy"));
    }

    @Test
    public void bitmapIsSavedOnlyIntoAnExistingImagesFolder() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        // The images folder does not exist yet, so the first save leaves no file; saveBitmap does
        // not create the folder.
        BitMapUtils.saveBitmap("a.jpg", bitmap, RuntimeEnvironment.getApplication());
        assertFalse(new File(dir, "a.jpg").exists());
        dir.mkdirs();
        BitMapUtils.saveBitmap("a.jpg", bitmap, RuntimeEnvironment.getApplication());
        assertTrue(new File(dir, "a.jpg").length() > 0);
    }

    @Test
    public void permissionCheckAnswersAtOnceWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        boolean[] allowed = new boolean[1];
        // With the permission already granted, the callback runs during check itself, so the flag
        // is set without any wait.
        PermissionUtilss.check(PermissionUtilss.permissions, allow -> allowed[0] = allow);
        assertTrue(allowed[0]);
    }

    @Test
    public void wechatShareNeedsTheWechatApp() {
        // No messaging app is installed in the test environment, so shareWeb only toasts that it
        // is missing.
        WxShareUtils.shareWeb(RuntimeEnvironment.getApplication(), "wx_app", "http://127.0.0.1/", "t", "c", null);
        waitFor(() -> "您还没有安装微信".equals(toastText()));
    }

    @Test
    public void videoRewardIsGrantedWhenNoAdIsServed() {
        boolean[] rewarded = new boolean[1];
        // A null first argument and no served ad still end in the reward callback, so the user is
        // not left without the reward.
        AdUtils.getPlatformAdVideo(null, RuntimeEnvironment.getApplication(), "test", () -> rewarded[0] = true);
        waitFor(() -> rewarded[0]);
    }

    @Test
    public void uploadInfoEncodesWithAesAndSkipsOtherChannels() throws Exception {
        String key = "MDEyMzQ1Njc4OWFiY2RlZg==";
        // The result must be Base64 text that decrypts, as AES/ECB/PKCS5Padding under the
        // sixteen-byte key below, back to the input bytes.
        String encoded = UploadInfoUtil.encode("imei".getBytes("UTF-8"), key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes("UTF-8"), "AES"));
        assertEquals("imei", new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encoded)), "UTF-8"));
        // A key string too short to serve as an AES key makes encode return an empty string
        // instead of throwing.
        assertEquals("", UploadInfoUtil.encode("imei".getBytes("UTF-8"), "short"));
        // Only the "oppo" channel reports; any other returns before touching the activity.
        UploadInfoUtil.check(null, 2);
    }

    @Test
    public void templatesAreFetchedOnceAndFoundByTitle() {
        // init starts the fetch, and get returns null until the data arrives, hence the wait.
        TemplateInfoUtils.init();
        waitFor(() -> TemplateInfoUtils.get("周报日报编写") != null);
        TemplateInfoUtils.TemplateInfo info = TemplateInfoUtils.get("周报日报编写");
        // The prefix is a format string that takes two arguments, here a role and a frequency.
        assertTrue(String.format(info.getPrefix(), "工程师", "每日").contains("工程师"));
        assertTrue(TemplateInfoUtils.get("邮件助手").getPrefix().contains("邮件"));
        // A title with no template gives null.
        assertNull(TemplateInfoUtils.get("没有这个模板"));
    }

    @Test
    public void blockedWordsAreFoundInsideLongerText() {
        assertTrue(SensitiveWordUtils.isSensitiveContent("关于文化大革命的总结"));
        assertFalse(SensitiveWordUtils.isSensitiveContent("本周完成了需求评审"));
    }

    @Test
    public void listsFollowTheirSwitchesAndColoursAreHex() {
        // Before app.daily.switch is written, the work list has six entries; writing "0" puts 日报周报
        // first and brings the list to eight.
        List<DataBean> work = DataBean.getWorkList();
        assertEquals(6, work.size());
        SPUtils.getInstance().put("app.daily.switch", "0");
        assertEquals("日报周报", DataBean.getWorkList().get(0).title);
        assertEquals(8, DataBean.getWorkList().size());
        assertEquals(2, DataBean.getRecommendedLifeList().size());
        // The life list gains AI配图 as its third entry once its switch is "0".
        SPUtils.getInstance().put("app.jump_to.ai_pic.switch", "0");
        assertEquals("AI配图", DataBean.getRecommendedLifeList().get(2).title);
        assertEquals(19, DataBean.getAllList().size());
        assertEquals(2, DataBean.getBannerList().size());
        assertEquals(3, DataBean.getPayList(3).size());
        // Each colour is # followed by six uppercase hex digits, and the list holds as many
        // colours as asked for, so zero gives an empty list.
        List<String> colours = DataBean.getColors(20);
        assertEquals(20, colours.size());
        for (String colour : colours) {
            assertTrue(colour, colour.matches("#[0-9A-F]{6}"));
        }
        assertArrayEquals(new Object[0], DataBean.getColors(0).toArray());
    }
}
