// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog.v2): an AlertDialog showing a given layout or view.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CustomDialog {
    private final AlertDialog alertDialog;

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    private CustomDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public static CustomDialog show(Context context, int layoutId) {
        return show(context, layoutId, null);
    }

    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        return show(context, LayoutInflater.from(context).inflate(layoutId, null), bindView);
    }

    public static CustomDialog show(Context context, View rootView, BindView bindView) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(rootView)
                .setCancelable(false)
                .create();
        CustomDialog customDialog = new CustomDialog(dialog);
        if (bindView != null) {
            bindView.onBind(customDialog, rootView);
        }
        dialog.show();
        return customDialog;
    }

    public CustomDialog setCanCancel(boolean canCancel) {
        alertDialog.setCancelable(canCancel);
        return this;
    }

    public void doDismiss() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
