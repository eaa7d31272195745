/*
 * Tests the write tab's share link, which builds a share image, opens the system chooser, asks the
 * backend for a reward and keeps a daily count under the SPUtils key "frequency".
 * WriteReportTest's helpers open MainActivity and the write tab. nextImage prepares where the next
 * share image is stored and captures the bytes written, so it must be called before every click.
 * The field main is set by each test through openMain before share() uses it.
 */
package com.oblatia.dateword2;

import static com.oblatia.dateword2.WriteReportTest.nextImage;
import static com.oblatia.dateword2.WriteReportTest.openMain;
import static com.oblatia.dateword2.WriteReportTest.remaining;
import static com.oblatia.dateword2.WriteReportTest.writeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.activity.MainActivity;
import com.oblatia.dateword2.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Sharing the app for a reward (ShareUtil, from the write tab's "今日分享好友获得" link):
 * the system chooser with the drawn share image, the backend reward and the daily count.
 */
public class ShareRewardTest extends AppTest {
    // helpers shared with WriteReportTest: openMain, writeTab, nextImage, toast, remaining

    private ActivityController<MainActivity> main;

    @Test
    public void sharingTheAppAddsAGeneration() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        SPUtils.getInstance().put("app.share.switch", "0");
        signIn("13800000011");
        main = openMain();
        View w = writeTab(main.get());
        TextView link = w.findViewById(R.id.bt_share_for_trial);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The first share of a day starts from a count of 2.
        assertEquals("今日分享好友获得：2次", link.getText().toString());

        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Must come before the click: each share writes one image, and the captured bytes let the
        // test decode it below.
        Uri imageUri = nextImage(main.get(), image);
        link.performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.get().getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // the share view is drawn at the size of the write tab
        Bitmap shared = BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size());
        // The drawn image has the width and height of the write tab's view.
        assertEquals(w.getWidth(), shared.getWidth());
        assertEquals(w.getHeight(), shared.getHeight());

        // the reward raised the backend's quota: the screen shows it when it comes back
        waitFor(() -> "次数添加成功".equals(toastText()));
        // Pausing and resuming makes the tab read the quota again. After the reward it shows 4,
        // and the day's count has dropped from 2 to 1.
        main.pause().resume();
        TextView generate = w.findViewById(R.id.bt_generate);
        waitFor(() -> "立即生成（剩余4次）".contentEquals(generate.getText()));
        assertEquals("今日分享好友获得：1次", link.getText().toString());
    }

    @Test
    public void rewardsStopBelowZeroUntilANewDay() {
        SPUtils.getInstance().put("app.share.switch", "0");
        String token = signIn("13800000012");
        main = openMain();
        View w = writeTab(main.get());
        TextView link = w.findViewById(R.id.bt_share_for_trial);

        // the last share of the day (count 1 -> 0) is still rewarded
        SPUtils.getInstance().put("frequency", 1);
        share(link);
        waitFor(() -> "次数添加成功".equals(toastText()));
        // remaining(token) asks the backend itself, so this checks that the reward was really
        // granted there.
        assertEquals(4, remaining(token));

        // below zero no reward is asked for
        share(link);
        // Worked example: 1 -> 0 was rewarded, and 0 -> -1 is stored but not rewarded.
        assertEquals(-1, SPUtils.getInstance().getInt("frequency"));
        // Gives any reward request that might have been sent time to arrive before the quota is
        // checked again.
        runFor(10);
        assertEquals(4, remaining(token));
        main.pause().resume();
        // The label reads 0 while the stored count is -1.
        assertEquals("今日分享好友获得：0次", link.getText().toString());

        // a new day resets the count, and sharing is rewarded again
        ResponseUtils.setTodayDate(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        share(link);
        // That share starts the new day and removes "frequency" entirely, rather than decrementing
        // it.
        assertFalse(ResponseUtils.isNewDay());
        assertFalse(SPUtils.getInstance().contains("frequency"));
        runFor(10);
        // Read only after the wait, so the comparison below counts just the next share's reward.
        long before = remaining(token);
        // Clears the earlier toast, so the wait below can only be satisfied by a new reward.
        ShadowToast.reset();
        share(link);
        // With the key gone, a share stores 1, as the day's first share did in the first test (2
        // -> 1).
        assertEquals(1, SPUtils.getInstance().getInt("frequency"));
        waitFor(() -> "次数添加成功".equals(toastText()));
        assertEquals(before + 1, remaining(token));
    }

    @Test
    public void anImageTheStoreRefusesIsNotShared() {
        signIn("13800000013");
        main = openMain();
        View w = writeTab(main.get());
        Uri imageUri = nextImage(main.get(), new ByteArrayOutputStream());
        // Writing to the image's address now throws SecurityException, so saving the share image
        // fails.
        shadowOf(main.get().getContentResolver()).registerOutputStreamSupplier(imageUri, () -> {
            throw new SecurityException("no storage permission");
        });
        w.findViewById(R.id.bt_share_for_trial).performClick();
        waitFor(() -> "分享图片保存失败".equals(toastText()));
        // When the save fails, no chooser is started.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // nor is it counted for a reward
        assertFalse(SPUtils.getInstance().contains("frequency"));
    }

    /**
     * A fresh image target is prepared each time, because every click writes a new image.
     */
    private void share(TextView link) {
        nextImage(main.get(), new ByteArrayOutputStream());
        link.performClick();
    }

    /**
     * The condition passes only on its steps-th evaluation, so waitFor keeps going for that many
     * rounds before returning.
     */
    private static void runFor(int steps) {
        int[] n = {0};
        waitFor(() -> ++n[0] >= steps);
    }
}
