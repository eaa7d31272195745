/*
 * Abstract base for Robolectric tests on a 360x640dp xhdpi phone with native graphics. Before each
 * test it starts and resets the backend server, clears the shared preferences and the record
 * table, so no saved state passes between tests. Its helpers drive the main looper (waitFor,
 * showTab, toastText), sign in through the real login request, follow activities that were
 * started, and read back dialogs, toasts and PNG screenshots. Subclasses call them from the test
 * thread.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.oblatia.dateword2.Entity.DBManager;
import com.oblatia.dateword2.activity.MainActivity;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.backend.BackendServer;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.request.RequestLogin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

/**
 * Base of the app's tests: a Robolectric phone with the backend stand-in answering over HTTP.
 * Every test runs in one sandbox (same graphics mode), so the backend's state is the one the
 * test sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendServer.start();
        // reset follows start so each test begins with the server's state cleared, whatever an
        // earlier test did to it.
        BackendServer.reset();
        // Sign-in, consent and switch values saved by a previous test are wiped here so they
        // cannot change this one.
        SPUtils.getInstance().clear();
        DBManager.getInstance().getmDaoSession().getRecordBeanDao().deleteAll();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The loop runs up to 300 rounds of 100 ms of looper time, which is 30 s of simulated
        // time, plus about 3 s of real sleep.
        for (int i = 0; i < 300; i++) {
            // Advancing the shadow clock runs every posted or delayed main-thread task that falls
            // due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets work on other threads, such as HTTP calls, make progress
                // between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The test fails after the last round instead of hanging.
        fail("condition not reached");
    }

    /** Signs in with a phone number at the backend and keeps the token, as the sign-in screen does. */
    protected static String signIn(String phone) {
        ReqLoginBean req = new ReqLoginBean();
        req.setAppId("dateword2");
        req.setPhone(phone);
        // null means no answer yet; onError sets an empty string, so a failed login also ends the
        // wait.
        String[] token = new String[1];
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                token[0] = "";
            }

            @Override
            public void onResponse(String response, int id) {
                // The data field of the login answer is taken as the token.
                token[0] = new Gson().fromJson(response, RespLoginBean.class).getData();
            }
        });
        waitFor(() -> token[0] != null);
        // The token is stored through ResponseUtils, so later requests that read getUserToken use
        // it.
        ResponseUtils.setUserToken(token[0]);
        return token[0];
    }

    /** Starts the activity that the given activity asked for, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The test fails when no activity was started or a different class was, comparing class
        // names from the intent's component.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + next);
        }
        // The same intent is passed on so the new activity sees its extras; setup drives it
        // through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The text of the latest toast, also when it shows a view of its own (utilcode's ToastUtils). */
    protected static String toastText() {
        // Idling first lets a toast that was only posted to the looper be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view carries no plain text, so the first TextView found in that
        // view is used.
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : textIn(toast.getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The search is depth-first and returns the first TextView's text, or null when the tree
        // has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Shows a tab of the main screen as the phone does: the pager's smooth scroll runs its course in a drawn frame. */
    protected static void showTab(MainActivity main, int position) {
        main.setCurrentItem(position);
        // One second of looper time gives the pager's smooth scroll room to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = main.getWindow().getDecorView();
        // Drawing the window into an off-screen bitmap of its size produces that frame without a
        // real display.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Asks the page that holds the view to scroll it into sight, as a finger would; true when it then shows whole. */
    protected static boolean scrolledIntoSight(View view) {
        // The rectangle is the whole view in its own coordinates, and true asks for an immediate
        // jump instead of an animated scroll.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        // The result is true only when the view is on screen and its full height is visible, so a
        // partly clipped view returns false.
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Writes a PNG of what the view shows to target/screens/NAME.png. */
    protected static void shot(View view, String name) throws Exception {
        // The size is at least 1x1 because createBitmap rejects zero sizes, as for a view not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored because it is also false when the folder already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
