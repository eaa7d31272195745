/*
 * Starts the app the way a phone does: it resolves the package's launcher intent from the
 * manifest, builds that activity and answers the privacy dialog it shows. On agreeing, the test
 * checks the switches stored in SPUtils, follows the app to MainActivity and saves a picture of
 * each tab and of the final notice dialog using shot(). On refusing, it checks that the splash
 * finishes without storing the ad switch.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start: launches the manifest's launcher activity as a phone would, answers the
 * privacy dialog and follows the app to its main screen, writing a PNG of each screen to
 * target/screens. This is also the README's start command.
 */
public class StartTest extends AppTest {

    private Activity launchSplash() throws Exception {
        // The activity class comes from the manifest's launcher entry, so the test starts
        // whichever activity the manifest declares. setup() takes it through create, start and
        // resume, which shows the dialog.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.oblatia.dateword2");
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void agreeingLeadsToTheMainScreen() throws Exception {
        Activity splash = launchSplash();
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        shot(splash.getWindow().getDecorView(), "01-start");
        shot(consent.getWindow().getDecorView(), "02-privacy");
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After agreeing, the splash finishes on its own.
        waitFor(() -> splash.isFinishing());
        // Stored only after consent; the refusal test below finds this key empty.
        assertEquals("-1", SPUtils.getInstance().getString("app.ad.switch"));
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        MainActivity main = follow(splash, MainActivity.class);
        // Waits until the main screen has cleared its first-run flag, so the tab pictures show the
        // state after the first run.
        waitFor(() -> !SPUtils.getInstance().getBoolean("isDateFirst", true));
        // Picture names in the pager's tab order, 0 to 3.
        String[] tabs = {"03-write", "04-template", "05-records", "06-mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.setCurrentItem(i);
            // Lets the pager's smooth scroll finish before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shot(main.getWindow().getDecorView(), tabs[i]);
        }
        // The newest dialog, shown over the main screen after the tabs, is pictured last.
        shot(latestDialog().getWindow().getDecorView(), "07-notice");
    }

    @Test
    public void disagreeingLeavesTheApp() throws Exception {
        Activity splash = launchSplash();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> splash.isFinishing());
        // Refusing leaves the key unset, which SPUtils.getString reports as an empty string.
        assertEquals("", SPUtils.getInstance().getString("app.ad.switch"));
    }
}
