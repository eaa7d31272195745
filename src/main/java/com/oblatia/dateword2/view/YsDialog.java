/*
 * Shows the consent dialog with two tappable links to the agreement pages, or skips it when
 * consent was saved earlier. Agreeing stores a flag under KEY_AGREE and calls success. Refusing
 * calls error and stores nothing, so the dialog comes back next time. The listener gets exactly
 * one call per showYsDialog, either directly or from one of the two buttons, because the dialog
 * cannot be cancelled.
 */
package com.oblatia.dateword2.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.activity.WebViewActivity;

/**
 * Privacy consent shown before anything else starts. The answer "agree" is remembered, so the
 * dialog is shown only until the user agrees once.
 */
public class YsDialog {

    private static final String KEY_AGREE = "ys_agree";

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        // A saved agreement calls success at once, before any view is built.
        if (SPUtils.getInstance().getBoolean(KEY_AGREE, false)) {
            listener.success();
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("感谢您的信任与使用！请您在使用前仔细阅读");
        appendLink(activity, text, "用户协议", "app.user.agreement");
        text.append("和");
        appendLink(activity, text, "隐私政策", "app.privacy.policy");
        text.append("，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述条款。");

        TextView message = new TextView(activity);
        // This converts 20dp to pixels for the current screen, for example 60px at density 3.0;
        // the top padding is half of that.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad / 2, pad, 0);
        message.setTextSize(15);
        message.setText(text);
        // Without a LinkMovementMethod the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SPUtils.getInstance().put(KEY_AGREE, true);
                    listener.success();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.error())
                .show();
    }

    // Appends "《title》" that opens the page stored under configKey.
    private static void appendLink(Activity activity, SpannableStringBuilder text, String title, String configKey) {
        // The span runs from the length before appending to the length after, so it covers both
        // brackets and the title.
        int start = text.length();
        text.append("《").append(title).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Sends the same title and configKey extras that MyFragment's agreement rows send
                // to WebViewActivity.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("configKey", configKey);
                activity.startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
