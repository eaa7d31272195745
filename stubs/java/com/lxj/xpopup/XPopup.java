// Stand-in for XPopup (com.lxj.xpopup): builds list, confirm and image popups on Dialogs.
package com.lxj.xpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private boolean isClickThrough = false;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** Popups here always use the light look. */
        public Builder isDarkTheme(boolean isDarkTheme) {
            return this;
        }

        /** Every popup here is built anew and dropped on dismiss. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Touches outside the popup reach the screen below. */
        public Builder isClickThrough(boolean isClickThrough) {
            this.isClickThrough = isClickThrough;
            return this;
        }

        /** The view an attach list opens under. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public BasePopupView asBottomList(String title, String[] data, int[] iconIds,
                                          int checkedPosition, OnSelectListener selectListener) {
            AlertDialog dialog = listDialog(title, data, iconIds, checkedPosition, selectListener);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return new BasePopupView(dialog);
        }

        /** The two layout ids are ignored (0 = default rows). */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener,
                                          int bindLayoutId, int bindItemLayoutId) {
            AlertDialog dialog = listDialog(null, data, iconIds, -1, selectListener);
            if (atView != null) {
                int[] location = new int[2];
                atView.getLocationOnScreen(location);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = location[0];
                params.y = location[1] + atView.getHeight() / 2;
                dialog.getWindow().setAttributes(params);
            }
            return new BasePopupView(dialog);
        }

        /**
         * Unlike XPopup, the cancel listener here also runs when back or an outside tap cancels
         * the dialog. In XPopup's confirm popup, it runs only from the cancel button.
         */
        public BasePopupView asConfirm(String title, String content, String cancelBtnText, String confirmBtnText,
                                       OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                       boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(isEmpty(confirmBtnText) ? "确定" : confirmBtnText, (d, which) -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    })
                    .setOnCancelListener(d -> {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(isEmpty(cancelBtnText) ? "取消" : cancelBtnText, (d, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
            }
            AlertDialog dialog = builder.create();
            applyWindowFlags(dialog);
            return new BasePopupView(dialog);
        }

        /** A full-screen viewer of one image; a tap closes it. The save button is not offered. */
        public BasePopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite,
                                           int placeholderColor, int placeholderStroke, int placeholderRadius,
                                           boolean isShowSaveBtn, int bgColor, XPopupImageLoader imageLoader,
                                           OnImageViewerLongPressListener longPressListener) {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            BasePopupView popupView = new BasePopupView(dialog);
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(bgColor);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.loadImage(0, url, imageView);
            } else if (url instanceof Integer) {
                imageView.setImageResource((Integer) url);
            }
            imageView.setOnClickListener(v -> popupView.dismiss());
            imageView.setOnLongClickListener(v -> {
                if (longPressListener != null) {
                    longPressListener.onLongPressed(popupView, 0);
                }
                return true;
            });
            dialog.setContentView(root);
            return popupView;
        }

        private AlertDialog listDialog(String title, String[] data, int[] iconIds, int checkedPosition,
                                       OnSelectListener selectListener) {
            int iconSize = dp(24);
            int accent = 0xff3C88F7;
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    Drawable icon = null;
                    if (iconIds != null && position < iconIds.length) {
                        icon = ContextCompat.getDrawable(context, iconIds[position]);
                        if (icon != null) {
                            icon.setBounds(0, 0, iconSize, iconSize);
                        }
                    }
                    view.setCompoundDrawables(icon, null, null, null);
                    view.setCompoundDrawablePadding(dp(12));
                    view.setTextColor(position == checkedPosition ? accent : 0xff333333);
                    return view;
                }
            };
            // The list dialog closes itself after the choice.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setAdapter(adapter, (d, which) -> {
                        if (selectListener != null) {
                            selectListener.onSelect(which, data[which]);
                        }
                    })
                    .create();
            applyWindowFlags(dialog);
            return dialog;
        }

        private void applyWindowFlags(Dialog dialog) {
            Window window = dialog.getWindow();
            if (!hasShadowBg) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (isClickThrough) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }

        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }

        private static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }
    }
}
