/*
 * Window helpers that each screen calls in onCreate: transparencyBar or setStatusBar make content
 * draw under the status bar, and setMyBarHeight then pushes the top bar down by the bar's height
 * so its content is not hidden. setNavbarColor only paints the navigation bar. Calling
 * setMyBarHeight twice on the same view adds the height twice.
 */
package com.oblatia.dateword2.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Screens draw under the status bar; their top bars grow by its height (setMyBarHeight).
 */
public class StatusBarUtil {

    /** Transparent status bar, content laid out under it. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the draw-backgrounds flag is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The new flags are ORed onto the existing ones, so other system UI settings stay as they
        // were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** White navigation bar. */
    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.WHITE);
    }

    /** Status bar in the given colour, with dark icons for a light bar. */
    public static void setStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag exists only from API 23; older versions keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Grows a top bar by the status bar's height: a fixed height and the top padding. */
    public static void setMyBarHeight(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        int barHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is grown; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left
        // alone, and the padding alone makes room. Example: a 48px bar with a 24px status bar
        // becomes 72px tall with 24px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += barHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + barHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        // The platform dimen is looked up by name; if it is missing, 0 comes back and
        // setMyBarHeight changes nothing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
