// Stand-in for PromptDialog (me.leefeng.promptlibrary): a loading dialog, and Toasts for error/success/info texts.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog loadingDialog;
    private TextView loadingText;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Prompts here are not animated. */
    public void setViewAnimDuration(long duration) {
    }

    public void showLoading(String text) {
        runOnMain(() -> {
            if (loadingDialog == null) {
                int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(pad, pad, pad, pad);
                layout.addView(new ProgressBar(activity));
                loadingText = new TextView(activity);
                loadingText.setPadding(pad, 0, 0, 0);
                layout.addView(loadingText);
                loadingDialog = new Dialog(activity);
                loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(layout);
                loadingDialog.setCancelable(false);
            }
            loadingText.setText(text);
            if (!loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
            }
        });
    }

    /**
     * The library shows error, success and info texts as its own prompt with an icon over the
     * activity, while this stub shows all three as the same plain short Toast.
     */
    public void showError(String text) {
        showToast(text);
    }

    public void showSuccess(String text) {
        showToast(text);
    }

    public void showInfo(String text) {
        showToast(text);
    }

    /** Closes the loading dialog; like the library's, which works on its views, on the main thread only. */
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("Only the original thread that created a view hierarchy can touch its views.");
        }
        closeLoading();
    }

    // One prompt at a time: a message replaces the loading dialog.
    private void showToast(String text) {
        runOnMain(() -> {
            closeLoading();
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        });
    }

    private void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
